package pvcs.vm.param;

import java.util.Vector;

/**
 * This class represents the set of options and data for VM's move-to-promotion-group command.
 *
 */
public class MoveToPromoGroupCmdOptions extends VmCmdOptions implements Cloneable {

    private String m_fromGroup;
    private String m_toGroup;
    private int m_okToReplaceOtherRevision;
    private boolean m_recursive;
    private Vector m_completedCollection;

    /**
     * Creates a new MoveToPromoGroupCmdOptions object with an empty
     * from and to group, and with okToReplaceOtherRevision set to
     * 2 (YES).  recursive is set to true.
     */
    public MoveToPromoGroupCmdOptions() {
        // 2 matches the YES value used by ModifyArchivesCmdOptions.
        this("", "", 2, true);
    }

    /**
     * Creates a MoveToPromoGroupCmdOptions object using the given
     * arguments.
     *
     * @param fromGroupName name of promotion group to move FROM
     * @param toGroupName name of promotion group to move TO
     * @param okToReplace either YES or NO
     * @param recursive either true or false.
     */
    public MoveToPromoGroupCmdOptions(String fromGroupName, String toGroupName, int okToReplace,
        boolean recursive) {
        m_fromGroup = fromGroupName;
        m_toGroup = toGroupName;
        m_okToReplaceOtherRevision = okToReplace;
        m_recursive = recursive;
    }
    /**
     * Copy constructor.
     */
    public MoveToPromoGroupCmdOptions(MoveToPromoGroupCmdOptions mtpg) {
        super(mtpg);
        m_fromGroup = mtpg.m_fromGroup;
        m_toGroup = mtpg.m_toGroup;
        m_okToReplaceOtherRevision = mtpg.m_okToReplaceOtherRevision;
        m_recursive = mtpg.m_recursive;
        // The copy shares the completed collection, so archives marked through either object are
        // seen by both.
        m_completedCollection = mtpg.m_completedCollection;
    }

    /**
     * Returns the 'from' group.
     */
    public String getFromGroup() {
        return m_fromGroup;
    }

    /**
     * Set the 'from' group.
     */
    public void setFromGroup(String fromGroup) {
        m_fromGroup = fromGroup;
    }

    /**
     * Returns the 'to' group.
     */
    public String getToGroup() {
        return m_toGroup;
    }

    /**
     * Set the 'to' group.
     */
    public void setToGroup(String toGroup) {
        m_toGroup = toGroup;
    }

    /**
     * Returns the replace value.
     */
    public int getOkToReplaceOtherRevision() {
        return m_okToReplaceOtherRevision;
    }

    /**
     * Set the replace value.
     */
    public void setOkToReplaceOtherRevision(int value) {
        m_okToReplaceOtherRevision = value;
    }

    /**
     * Returns recursive flag
     */
    public boolean getRecursive() {
        return m_recursive;
    }

    /**
     * Sets recursive flag
     */
    public void setRecursive(boolean value) {
        m_recursive = value;
    }

    public void beginCommand() {
        // Must be called before hasOccurred or setOccurred, which otherwise throw
        // NullPointerException on a null collection.
        m_completedCollection = new Vector(10);
    }
    public boolean hasOccurred(VmsArchive arch) {
        // Uses the archives' equals method; the lookup is a linear scan of the list.
        return m_completedCollection.contains(arch);
    }
    public void setOccurred(VmsArchive arch) {
        // No duplicate check; callers test hasOccurred first to record each archive only once.
        m_completedCollection.addElement(arch);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("MoveToPromoGroupCmdOptions(");
        buf.append("\nfromGroup = ").append(m_fromGroup).append(",\n");
        buf.append("toGroup = ").append(m_toGroup).append(",\n");
        buf.append("okToReplaceOtherRevision = ").append(m_okToReplaceOtherRevision).append(",\n");
        buf.append("recursive = ").append(m_recursive).append(")");
        return buf.toString();
    }

    /**
     * Returns a new copy of this instance.
     */
    public synchronized Object clone() {
        return new MoveToPromoGroupCmdOptions(this);
    }

}
