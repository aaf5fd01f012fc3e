/*
 * Callback that receives a StringBuffer and returns an int.
 */
package pvcs.vm.vms;

public interface UserIdCallback
{
    int call(StringBuffer sb);
}
