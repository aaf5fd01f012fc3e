package pvcs.vm;

import java.util.Vector;

import pvcs.suite.ParentPlusStringId;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.io.EntityIo;

/**
 * Item wrapper that forwards all branch data to the bound VmBranch; initBranchItem must run
 * before any other call. Its children (BranchItemContainer) mirror the revisions of the branch.
 */
public class BranchItem extends EntityIo implements VmBranchItem
{
	protected VmBranch m_branch;

	public Vector getRefs()
	{
		Vector v = new Vector(1);
		v.addElement(getVmBranch());
		return v;
	}

	public void setAttribute(PvcsTypeId type, Object value) throws PvcsLockedByOtherException
	{
		m_branch.getPvcsAttributeHelper().setAttribute(type, value);
	}

	public void setFoundationAttribute(PvcsTypeId type, Object value) throws PvcsLockedByOtherException
	{
		m_branch.getPvcsAttributeHelper().setFoundationAttribute(type, value);
	}

	public PvcsId newId()
	{
		return genId();
	}

	public long lastModifiedAttributes()
	{
		return m_branch.getPvcsAttributeHelper().lastModifiedAttributes();
	}

	public long lastCachedAttributes()
	{
		return m_branch.getPvcsAttributeHelper().lastCachedAttributes();
	}

	public void invalidateAttributes()
	{
		m_branch.getPvcsAttributeHelper().invalidateAttributes();
	}

	public void loadAttributes()
	{
		m_branch.getPvcsAttributeHelper().loadAttributes();
	}

	/**
	 * Generates an id from the parent's id and the branch name
	 */
	public PvcsId genId()
	{
		return new ParentPlusStringId(getParent().getId(), m_branch.getName());
	}

	/**
	 * Binds this item to the branch it wraps
	 */
	public void initBranchItem(VmBranch branch)
	{
		m_branch = branch;
	}

	public VmBranch getVmBranch()
	{
		return m_branch;
	}
}
