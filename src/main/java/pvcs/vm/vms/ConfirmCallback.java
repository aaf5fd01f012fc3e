package pvcs.vm.vms;

/**
 * confirmType is one of the constants 1 to 15 below, and they must match the native numbering. The
 * handler returns YES to confirm, or zero to leave the question otherwise answered.
 */
public interface ConfirmCallback
{
  /** Confirm deleting a branch. */
  int DELETE_BRANCH       = 1;

  /** Confirm deleting a revision. */
  int DELETE_REVISION     = 2;

  /** Confirm deleting multiple revisions (or whole archive). */
  int DELETE_REVISIONS    = 3;

  /** Confirm overwritting work file when merging/patching. */
  int MRG_OVERWRITE       = 4;

  /** Confirm overwriting archive when saving work file to archive. */
  int OVERWRITE_ARCHIVE   = 5;

  /** Confirm locking an item on an unknown (but NOT VOID) branch. */
  int LOCK_BRANCHWARN     = 6;

  /** Confirm overwriting work file when getting a rev from the archive. */
  int OVERWRITE_WORK      = 7;

  /**
   * Confirm reusing an existing comment (in the archive) following
   * Comments::overwrite.
   */
  int REUSE_COMMENT       = 8;

  /**
   * Confirm that the newly saved revision in the archives is identical to
   * the lock-base revision.
   */
  int PUT_UNCHANGED       = 9;

  /**
   * Confirm replacing existing protoversion in the archives with newly
   * created protoversion.
   */
  int REPLACE_VERSION     = 10;

  /** Confirm putting an earlier revision onto the lock-base revision. */
  int PUT_OLDER           = 11;

  /** Multiple locks. */
  int MULTILOCK           = 12;

  /** Replace members of a group or configuration. */
  int REPLACE_GROUP       = 13;

  /** Break lock. */
  int BREAKLOCK           = 14;

  /**
   * Confirm typically indicating work file already shows changes that
   * result in the violation of cross-branching.
   */
  int PROMOTE_XBRANCH     = 15;

  /**
   * Method called to prompt for confirmation.
   * @param msg to be displayed
   * @param confirmType category of prompt which requires confirmation
   * @return YES for successful confirmation or zero if questions is to
   * be otherwise answered.
   */
  int call(String msg, int confirmType);
}
