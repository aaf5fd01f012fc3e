/*
 * Revision entity that sends change-description edits to its enclosing archive, then invalidates
 * its own attributes so the next read fetches the new text.
 */
package pvcs.vm.io.services;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.vm.Revision;
import pvcs.vm.VmArchive;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.SetChangeDescriptionCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmsContext;

public class RevisionFileIo extends Revision
{
  public RevisionFileIo()
  {
  }

  public void createDefault()
  {
  }

  public void setChangeDescription(SetChangeDescriptionCmdOptions scco, VmsContext vmsCtx) throws VmArchiveOpenedReadOnlyException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmNoSuchRevisionException, PvcsException
  {
    // Works on a clone, so the caller's options keep their own revision while the clone is pinned
    // to this revision's name.
    SetChangeDescriptionCmdOptions useOpts = (SetChangeDescriptionCmdOptions)scco.clone();
    useOpts.setRevision(getName());
    (getVmArchive()).setChangeDescription(useOpts, vmsCtx);
    // Runs only when the archive call returns normally; on an exception the cached attributes stay
    // as they were.
    getPvcsAttributeHelper().invalidateAttributes();
  }

  protected VmArchive getVmArchive()
  {
    return VmTypeManager.getVmArchive(getParent(VmTypeManager.ARCHIVE_ATTRID));
  }

}
