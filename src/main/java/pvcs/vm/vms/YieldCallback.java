/*
 * Callback that takes no arguments and returns an int.
 */
package pvcs.vm.vms;

public interface YieldCallback
{
    public int call();
}
