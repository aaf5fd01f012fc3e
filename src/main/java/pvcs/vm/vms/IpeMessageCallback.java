package pvcs.vm.vms;

/**
 * Interface for the message callback used by the IPE object.
 *
 */
public interface IpeMessageCallback
{
  /**
   * Called with a message id and text. The meaning of the returned int is decided by the native
   * caller.
   */
  public int call (int id, String message);
}
