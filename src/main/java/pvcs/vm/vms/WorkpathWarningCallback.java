/*
 * Callback given a warning message, an operation, an object name and flags; it returns an int.
 */
package pvcs.vm.vms;

public interface WorkpathWarningCallback
{
    public int call(String warnMsg, String operation, String objectName, WorkpathWarningCallbackFlags flags);
}
