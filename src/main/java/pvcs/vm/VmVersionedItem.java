/*
 * Declares what a versioned item exposes in addition to PvcsEntity: access to its archive, archive
 * file and work path; archive-wide facts such as owner, creation time, description and revision
 * and lock counts; and ways to resolve a revision string from the tip, a branch, a label, a
 * promotion group or a revision number. It also offers description setters driven by options
 * objects, archive deletion and copying, and lock queries, both for an implied user and for a
 * named one.
 */
package pvcs.vm;

import com.objectspace.jgl.Sequence;

import java.io.File;
import java.util.Date;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.suite.PvcsEntity;
import pvcs.vm.param.LockInfo;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.workitem.WorkPath;

public interface VmVersionedItem extends PvcsEntity {

	public void initVersionedItem(VmArchive archive);

	public VmArchive getArchive();

	public VmArchive getCachedArchive();

	public String getArchivePath();

	public File getArchiveFile();

	public boolean isEqualArchivePath(String path);

	public WorkPath getWorkPath();

	public PvcsEntity findItem(String name);

	public void deleteArchive() throws PvcsException;

	public void copyArchive(String srcFilePath) throws PvcsException;

	public String getOwner();

	public java.util.Date getCreateTime();

	public int getRevisionCount();

	public int getLockCount();

	public java.lang.String getDescription();

	/**
	 * Both description setters take an options object and declare the read-only, access-denied and
	 * access-violation exceptions. Only setChangeDescription adds VmNoSuchRevisionException.
	 */
	public void setWorkItemDescription(pvcs.vm.param.SetWorkItemDescriptionCmdOptions vmSetWorkItemDescriptionCmdOptions)
		throws VmArchiveOpenedReadOnlyException, 
			   PvcsFileSystemAccessDeniedException, 
			   VmAccessViolationException, 
			   PvcsException;
    public void setChangeDescription(pvcs.vm.param.SetChangeDescriptionCmdOptions vmSetChangeDescriptionCmdOptions)
		throws VmArchiveOpenedReadOnlyException, 
			   PvcsFileSystemAccessDeniedException, 
			   VmAccessViolationException, 
			   VmNoSuchRevisionException,
			   PvcsException;

	public java.lang.String getTip();

	/**
	 * Each resolver maps one String key to a revision String and declares no checked exception,
	 * unlike getDefaultRevision, which declares VmNoSuchRevisionException.
	 */
	public java.lang.String getBranchTip(java.lang.String revBranch);

	public java.lang.String getRevByLabel(java.lang.String revLabel);

	public java.lang.String getRevByPromoGroup(java.lang.String revPromoGroup);

	public java.lang.String getRevByRevNumber(java.lang.String revRevNumber);

    /**
     * Returns a JGL Sequence rather than a java.util collection. Reading version labels or
     * promotion groups can fail with corrupt-archive or archive-I/O exceptions.
     */
    public Sequence getVersionLabels() throws VmCorruptArchiveException, VmArchiveIOException;

	public Sequence getPromotionGroups() throws VmCorruptArchiveException, VmArchiveIOException;

	public String getDefaultRevision() throws VmNoSuchRevisionException;

	public String getDefaultLabel();

	public Date getLastCheckinTime();

	/**
	 * Has exactly the signature of VmVersionable.isLockedByUser(), so one method satisfies both
	 * interfaces. The overload below takes the user name explicitly.
	 */
	public boolean isLockedByUser() 
    	throws VmCorruptArchiveException, 
    		   VmArchiveIOException,
			   PvcsException;
	public boolean isLockedByUser(String user)
		throws VmCorruptArchiveException, 
			VmArchiveIOException,
			PvcsException;

	public LockInfo[] getLocks();

}
