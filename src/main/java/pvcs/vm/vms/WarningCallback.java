/*
 * Callback that receives an int warning and returns an int; four named int constants are declared
 * with it.
 */
package pvcs.vm.vms;

public interface WarningCallback
{
    public final static int ABORTED = 103;
    public final static int ISLVDOS_MISSING = 104;
    public final static int WEXECDOS_MISSING = 105;
    public final static int FAILED = 106;

    public int call(int warning);
}
