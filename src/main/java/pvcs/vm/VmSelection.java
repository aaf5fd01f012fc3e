package pvcs.vm;

import pvcs.suite.PvcsEntity;

/**
 * A selected entity, possibly selected through a version label or a
 * promotion group.
 */
public class VmSelection
{
    /**
     * Kind of selection made through a version label.
     */
    public static int VERSION_LABEL = 0;

    /**
     * Kind of selection made through a promotion group.
     */
    public static int PROMOTION_GROUP = 1;


    /**
     * A plain selection of an entity, with no version label or promotion group. Both kind flags
     * stay false, so getName returns the entity's own name.
     */
    public VmSelection(PvcsEntity entity)
    {
        this.m_entity = entity;
    }


    /**
     * A whichKind that is neither VERSION_LABEL nor PROMOTION_GROUP leaves both flags false.
     * kindName is then ignored by getName, and the entity's name is used instead.
     */
    public VmSelection(PvcsEntity entity,
                       int whichKind,
                       String kindName)
    {
        this.m_entity          = entity;
        // The flags are compared against the current values of the static fields. Those fields are
        // not final, so reassigning them elsewhere would change how whichKind is interpreted.
        this.m_isVersionLabel  = ((whichKind == VERSION_LABEL)  ? true : false);
        this.m_isPromotionGroup = ((whichKind == PROMOTION_GROUP) ? true : false);

        this.m_name = kindName;
    }


    public PvcsEntity getEntity()
    {
        return m_entity;
    }


    /**
     * Retrieves the name of this selection. This name is the
     * version label or the promotion group name, or otherwise
     * the name of the selected entity.
     *
     * @return the name of this selection.
     */
    public String getName()
    {
        // When the selection came through a label or a group, the stored name is returned and may
        // be null. Otherwise m_entity must not be null, or this call throws.
        return ((!m_isVersionLabel && !m_isPromotionGroup) ? m_entity.getName() : m_name);
    }


    /**
     * The type checks below, and the getters paired with them, all dereference m_entity or pass it
     * on, so each one depends on a non-null entity.
     */
    public boolean isProjectDatabase()
    {
        return m_entity.isA(VmTypeManager.VM_ROOT_ATTRID);
    }

    public VmProjectRoot getProjectDatabase()
    {
        return VmTypeManager.getVmProjectRoot(m_entity);
    }


    public boolean isProject()
    {
        return m_entity.isA(VmTypeManager.VM_PROJECT_ATTRID);
    }

    public VmProject getProject()
    {
        return VmTypeManager.getVmProject(m_entity);
    }

    public boolean isFolder()
    {
        return m_entity.isA(VmTypeManager.VM_FOLDER_ATTRID);
    }

    public VmFolder getFolder()
    {
        return VmTypeManager.getVmFolder(m_entity);
    }

    public boolean isVersionedItem()
    {
        return m_entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID);
    }

    public VmVersionedItem getVersionedItem()
    {
        return VmTypeManager.getVmVersionedItem(m_entity);
    }


    public boolean isRevision()
    {
        return m_entity.isA(VmTypeManager.REVISIONITEM_ATTRID);
    }

    public VmRevisionItem getRevision()
    {
        return VmTypeManager.getVmRevisionItem(m_entity);
    }


    public boolean isVersionLabel()
    {
        return m_isVersionLabel;
    }

    /**
     * A label selection refers to a revision, so this returns the same object as getRevision. It
     * does not check isVersionLabel first.
     */
    public VmRevisionItem getVersionLabelRevision()
    {
        return getRevision();
    }


    public boolean isPromotionGroup()
    {
        return m_isPromotionGroup;
    }

    /**
     * Same as getRevision; it does not check isPromotionGroup first.
     */
    public VmRevisionItem getPromotionGroupRevision()
    {
        return getRevision();
    }


    /**
     * Stored as given, with no range check. The value is separate from the version label and
     * promotion group flags, and it defaults to 0.
     */
    public void setHowSelected(int howSelected)
    {
        this.m_howSelected = howSelected;
    }

    public int getHowSelected()
    {
        return m_howSelected;
    }


    /**
     * Debugging output. m_name and m_howSelected are not included.
     */
    public String toString()
    {
        StringBuffer returnValue = new StringBuffer();
        returnValue.append(getClass().getName());
        returnValue.append("(\n");
        returnValue.append("entity = ");
        returnValue.append(m_entity);
        returnValue.append(",\n");
        returnValue.append("m_isPromotionGroup = ");
        returnValue.append(m_isPromotionGroup);
        returnValue.append(",\n");
        returnValue.append("m_isVersionLabel = ");
        returnValue.append(m_isVersionLabel);
        returnValue.append(")\n");

        return returnValue.toString();
    }


    protected PvcsEntity m_entity;

    /**
     * Identify which kind of selection is represented by this object.
     */
    protected boolean m_isVersionLabel = false;
    /**
     * The constructors never set both flags to true, because the two kind constants have different
     * values.
     */
    protected boolean m_isPromotionGroup = false;

    /**
     * The version label or promotion group name of the selection.
     *
     * @see #getName()
     */
    protected String m_name;

    /**
     * Indicates how the selection was made.
     */
    protected int m_howSelected;
}
