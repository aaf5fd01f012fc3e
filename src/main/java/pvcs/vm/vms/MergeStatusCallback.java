package pvcs.vm.vms;

/**
 * Callback for the progress of merge/unmerge operation
 *
 */
public interface MergeStatusCallback
{
  /**
   * Progress callback; the id, message and return code are interpreted by the native caller.
   */
  public int call (int id, String message);
}
