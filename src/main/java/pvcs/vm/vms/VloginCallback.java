/*
 * Callback with the same shape: it receives a StringBuffer and returns an int.
 */
package pvcs.vm.vms;

public interface VloginCallback
{
    int call(StringBuffer sb);
}
