package pvcs.vm.vms;

/**
 * Callback for a directory that does not exist
 *
 */
public interface NoDirectoryCallback
{
  /**
   * Called for a path that does not exist; the native caller decides what the returned int means.
   */
  public int call (int id, String path);
}
