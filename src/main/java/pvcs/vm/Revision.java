package pvcs.vm;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.suite.BaseEntity;
import pvcs.util.CollectionHelper;
import pvcs.vm.param.SetChangeDescriptionCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmsContext;

/**
 * Entity for one revision; each getter reads a cached attribute through the attribute helper and
 * casts it to the type stored under that key.
 */
public class Revision extends BaseEntity implements VmRevision
{
	/**
	 * Shared empty enumeration, returned whenever a label, group or lock list is missing or empty,
	 * so callers never see null.
	 */
	static final Enumeration EMPTY_ENUM = (new Vector()).elements();

	public Revision()
	{
	}

	/**
	 * Gets the change description attached to this revision.
	 */
	public String getChangeDescription()
	{
		return (String)getPvcsAttributeHelper().getAttribute(VmTypeManager.REVISION_CHANGE_DESCRIPTION);
	}

	/**
	 * Gets the date the revision intially checked in
	 */
	public Date getCheckInDate()
	{
		return (Date)getPvcsAttributeHelper().getAttribute(VmTypeManager.REVISION_CHECKIN_DATE);
	}

	/**
	 * Gets the date the revision was last modified. i.e. locked, labeled, promo-gped etc
	 */
	public Date getModDate()
	{
		return (Date)getPvcsAttributeHelper().getAttribute(VmTypeManager.REVISION_MOD_DATE);
	}

	/**
	 * Gets who created the revision
	 */
	public String getAuthor()
	{
		return (String)getPvcsAttributeHelper().getAttribute(VmTypeManager.REVISION_AUTHOR);
	}

	/**
	 * Gets the number of locks held (ie this is a count of the number of lock infos)
	 */
	public int getLockCount()
	{
		// Unboxes the stored Integer, so a missing lock-count attribute throws
		// NullPointerException rather than returning zero.
		return ((Integer)getPvcsAttributeHelper().getAttribute(VmTypeManager.REVISION_LOCK_COUNT)).intValue();
	}

	/**
	 * Gets the tree level for this revision
	 */
	public int getRevisionTreeLevel()
	{
		// Same unboxing as the lock count: a missing tree level throws instead of defaulting.
		return ((Integer)getPvcsAttributeHelper().getAttribute(VmTypeManager.REVISION_TREE_LEVEL)).intValue();
	}

	/**
	 * Version Labels assigned to this revision?
	 */
	public Enumeration getVersionLabels()
	{
		Vector v = (Vector) getPvcsAttributeHelper().getAttribute(VmTypeManager.REVISION_LABELS);

		// A null or zero-size vector both yield the shared empty enumeration; otherwise the live
		// vector's elements are returned.
		if (v == null || v.size() == 0)
			return EMPTY_ENUM;
		else
			return v.elements();
	}

	/**
	 * Floating Label assigned to this revision?
	 */
	public Enumeration getVersionFloatingLabels()
	{
		Vector v = (Vector) getPvcsAttributeHelper().getAttribute(VmTypeManager.REVISION_FLOATING_LABELS);

		if (v == null || v.size() == 0)
			return EMPTY_ENUM;
		else
			return v.elements();
	}

	/**
	 * Groups assigned to this revision?
	 */
	public Enumeration getPromotionGroups()
	{
		Vector v = (Vector) getPvcsAttributeHelper().getAttribute(VmTypeManager.REVISION_PROMOTION_GROUPS);

		if (v == null || v.size() == 0)
			return EMPTY_ENUM;
		else
			return v.elements();
	}

	/**
	 * Gets the locks held on this item.
	 *
	 * @return An enumeration of LockInfo objects
	 */
	public Enumeration getLocks()
	{
		Vector v = (Vector) getPvcsAttributeHelper().getAttribute(VmTypeManager.REVISION_LOCKS);

		if (v == null || v.size() == 0)
			return EMPTY_ENUM;
		else
			return v.elements();
	}

	/**
	 * Has no body, so calling it changes nothing on this entity.
	 */
	public void setChangeDescription(SetChangeDescriptionCmdOptions options, VmsContext context) throws VmArchiveOpenedReadOnlyException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmNoSuchRevisionException, PvcsException
	{

	}

	/**
	 * Floating labels are not listed here; a null date, author or description prints as "null".
	 */
	public String toDetailString()
	{
		return new StringBuffer()
			.append("Rev ").append(getName()).append('\n')
			.append("Checked in:          ").append(getCheckInDate()).append('\n')
			.append("Last modified:       ").append(getModDate()).append('\n')
			.append("Number of locks:     ").append(getLockCount()).append('\n')
			.append("Revision Tree Level: ").append(getRevisionTreeLevel()).append('\n')
			.append("Author:              ").append(getAuthor()).append('\n')
			.append("Version Labels:      ").append(CollectionHelper.enumToString(getVersionLabels())).append('\n')
			.append("Promotion Groups:    ").append(CollectionHelper.enumToString(getPromotionGroups())).append('\n')
			.append("Locks:         ").append(CollectionHelper.enumToString(getLocks())).append('\n')
			.append("Change Description:\n")
			.append(getChangeDescription()).append('\n')
			.toString();
	}

}
