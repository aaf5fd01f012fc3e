/*
 * Callback that receives a message string and returns an int.
 */
package pvcs.vm.vms;

public interface VmsMessageCallback
{
    public int call(String message);
}
