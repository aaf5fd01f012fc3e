/*
 * Callback that takes semaphore arguments, a timeout string and a bit mask, and returns an int.
 */
package pvcs.vm.vms;

public interface SemaphoreCallback
{
    public final static int ALREADY_SET = 1;
    public final static int ALREADY_CLEAR = 2;

    int call(String semArgs, String timeOut, int bitMask);
}
