package pvcs.vm;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;
import pvcs.suite.ParentPlusStringId;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.io.EntityIo;
import pvcs.vm.param.SetChangeDescriptionCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmsContext;

/**
 * Item wrapper that forwards all revision data to the bound VmRevision; initRevisionItem must run
 * before any other call or they throw NullPointerException.
 */
public class RevisionItem extends EntityIo implements VmRevisionItem
{
	protected VmRevision m_revision;

	public String toDetailString()
	{
		return m_revision.toDetailString();
	}

	public Vector getRefs()
	{
		Vector v = new Vector(1);
		v.addElement(getVmRevision());
		return v;
	}

	public void setAttribute(PvcsTypeId type, Object value) throws PvcsLockedByOtherException
	{
		m_revision.getPvcsAttributeHelper().setAttribute(type, value);
	}

	/**
	 * Sets the foundation cached attribute of this entity
	 */

	public void setFoundationAttribute(PvcsTypeId type, Object value) throws PvcsLockedByOtherException
	{
		m_revision.getPvcsAttributeHelper().setFoundationAttribute(type, value);
	}

	public PvcsId newId()
	{
		return genId();
	}
	/**
	 * Last Date of Modification of Tainted attributes
	 */

	public long lastModifiedAttributes()
	{
		return m_revision.getPvcsAttributeHelper().lastModifiedAttributes();
	}

	/**
	 * Last Date of Caching Attributes
	 */

	public long lastCachedAttributes()
	{
		return m_revision.getPvcsAttributeHelper().lastCachedAttributes();
	}

	/**
	 * Clears cached attributes
	 */
	public void invalidateAttributes()
	{
		m_revision.getPvcsAttributeHelper().invalidateAttributes();
	}

	public void loadAttributes()
	{
		m_revision.getPvcsAttributeHelper().loadAttributes();
	}


	/**
	 * Generates an id from the parent's id and the revision name
	 */
	public PvcsId genId()
	{
		// The id is the parent's id plus the revision name, so two revisions with the same name
		// under one parent get equal ids.
		return new ParentPlusStringId(getParent().getId(), m_revision.getName());
	}

	/**
	 * Binds this item to the revision it wraps
	 */
	public void initRevisionItem(VmRevision revision)
	{
		m_revision = revision;
	}

	public VmRevision getVmRevision()
	{
		return m_revision;
	}

    public VmVersionedItem getVmVersionedItem()
    {
		PvcsEntity e = getParent();

		// Walks up until a versioned item is found; an ancestor chain without one ends in
		// NullPointerException.
		while (!e.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
				e = e.getParent();

		return VmTypeManager.getVmVersionedItem(e);
	}

	/**
	 * Gets the change description attached to this revision.
	 */
	public String getChangeDescription()
	{
		return m_revision.getChangeDescription();
	}

	/**
	 * Gets the date the revision intially checked in
	 */
	public Date getCheckInDate()
	{
		return m_revision.getCheckInDate();
	}

	/**
	 * Gets the date the revision was last modified. i.e. locked, labeled, promo-gped etc
	 */
	public Date getModDate()
	{
		return m_revision.getModDate();
	}

	/**
	 * Gets who created the revision
	 */
	public String getAuthor()
	{
		return m_revision.getAuthor();
	}

	/**
	 * Gets the number of locks held (ie this is a count of the number of lock infos)
	 */
	public int getLockCount()
	{
		return m_revision.getLockCount();
	}

	/**
	 * Gets the tree level for this revision
	 */
	public int getRevisionTreeLevel()
	{
		return m_revision.getRevisionTreeLevel();
	}

	/**
	 * Labels assigned to this revision.
	 * type 1 selects the floating labels, 2 the version labels, 3 both
	 */
	public Enumeration getVersionLabels(int type)
	{
		switch (type)
		{
			case 1	: { return m_revision.getVersionFloatingLabels(); }
			case 2	: { return m_revision.getVersionLabels(); }
			case 3	:
			{
				Enumeration normal = m_revision.getVersionLabels();
				Enumeration floating = m_revision.getVersionFloatingLabels();
				// When one side is empty the other enumeration is returned directly and no copy is
				// made.
				if (!floating.hasMoreElements())
					return normal;
				if (!normal.hasMoreElements())
					return floating;
				Vector v = new Vector();
				while (normal.hasMoreElements())
					v.addElement(normal.nextElement());
				while (floating.hasMoreElements())
					v.addElement(floating.nextElement());
				return v.elements();
			}
		}
		throw new PvcsRuntimeException(I18n.getStr(this, "INVALID_GET_VERSION_LABELS_CALL", "Invalid call to getVersionLabels"));
	}

	/**
	 * Groups assigned to this revision?
	 */
	public Enumeration getPromotionGroups()
	{
		return m_revision.getPromotionGroups();
	}

	/**
	 * Floating labels assigned to this revision
	 */
	public Enumeration getFloatingLabels()
	{
		return m_revision.getVersionFloatingLabels();
	}

	/**
	 * Does this version have a version label or floating label.
	 * type 1 checks the floating labels, 2 the version labels, 3 both
	 */
	public boolean hasVersionLabel(int type)
	{
		switch (type)
		{
			// Falls out of the switch to the floating-label check below.
			case 1	: break;
			case 2	: { return m_revision.getVersionLabels().hasMoreElements(); }
			case 3	:
			{
				if (m_revision.getVersionLabels().hasMoreElements())
					return true;
				break;
			}
			default : throw new PvcsRuntimeException(I18n.getStr(this, "INVALID_HAS_VERION_LABEL_CALL", "Invalid call to hasVersionLabel"));
		}
		return m_revision.getVersionFloatingLabels().hasMoreElements();
	}


	/**
	 * Does this version have a promotion group
	 */
	public boolean hasPromotionGroup()
	{
		return m_revision.getPromotionGroups().hasMoreElements();
	}
	/**
	 * Gets the locks held on this item.
	 *
	 * @return An enumeration of LockInfo objects
	 */
	public Enumeration getLocks()
	{
		return m_revision.getLocks();
	}

	public void setChangeDescription(SetChangeDescriptionCmdOptions options) throws VmArchiveOpenedReadOnlyException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmNoSuchRevisionException, PvcsException
	{
		getVmRevision().setChangeDescription(options, getVmsContext(true));
	}

	/**
	 * Returns the text before the last dot, or null when there is none; e.g. "a.b.C" gives "a.b".
	 */
	protected static String getParent(String className)
	{
		int pos = className.lastIndexOf('.');
		if (pos < 0)
			return null;
		return className.substring(0, pos);
	}

	protected VmsContext getVmsContext(boolean createFlag)
	{
		// Finds the enclosing project entity and asks it for its context, creating one when
		// createFlag is true.
		return VmTypeManager.getVmProject(getParent(VmTypeManager.VM_PROJECT_ATTRID)).getVmsContext(createFlag);
	}
}
