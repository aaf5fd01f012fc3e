package pvcs.vm.vms;

/**
 * Mutex object used for synchronization across the VM classes
 *
 */
public class Mutex
{
  /**
   * The single lock for every native VM call across these classes. Each native call must hold it,
   * and reassigning it would break that mutual exclusion.
   */
  public static Object mutex = new Object();
}
