package pvcs.vm.param;

/**
 * An interface which abstracts those methods that operate directly on an
 * archive.
 */
public interface VmsArchiveCmd {

  /**
   * Checks a revision out of the PVCS archive.
   * @param vmsContext the context in which the operations will be performed.
   * @param archiveName the name of the archive on which we're operating.
   * @param options the options for the checkout. See the CheckOutCmdOptions object
   *                for more details.
   * @return CheckOutInfo object describing the result of the checkout.
   */
  CheckOutInfo checkOut(VmsContext vmsContext,
                        String archiveName,
                        CheckOutCmdOptions options)
    throws pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.exception.PvcsFileSystemFileAlreadyExistsException,
           pvcs.vm.param.VmNoSuchArchiveException,
           pvcs.exception.PvcsFileSystemInvalidFilenameException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.vm.param.VmRevisionIsAlreadyLockedException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsException;

  /**
   * Checks a work item into the PVCS archive.
   * @param vmsContext the context in which the operation will be performed.
   * @param archiveName the name of the archive in which we check the work item.
   * @param options the options for the checkin. See the CheckInCmdOptions object
   *                for more details.
   * @return CheckInInfo object representing the result of the check in.
   */
  CheckInInfo checkIn(VmsContext vmsContext,
                      String archiveName,
                      CheckInCmdOptions options)
    throws pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.vm.param.VmNoSuchArchiveException,
           pvcs.exception.PvcsFileSystemInvalidFilenameException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException,
           pvcs.exception.PvcsFileSystemNoSuchWorkItemException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsException;


  /**
   * Tests to see if a file is different from a revision stored in the archive.
   * @param vmsContext the context in which the operations will be performed.
   * @param archiveName the name of the archive on which we're operating.
   * @param options see the IsDifferentCmdOptions object for more details
   */
  Boolean isDifferent(VmsContext vmsContext,
                      String archiveName,
                      IsDifferentCmdOptions options)
    throws pvcs.exception.PvcsFileSystemAccessDeniedException,
           pvcs.vm.param.VmAccessViolationException,
           pvcs.exception.PvcsFileSystemInvalidFilenameException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.vm.param.VmNoSuchRevisionException,
           pvcs.exception.PvcsActionCancelledByUserException,
           pvcs.vm.param.VmArchiveOpenedReadOnlyException,
           pvcs.exception.PvcsException;

}
