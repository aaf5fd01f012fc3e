/*
 * Callback given protoWorkfile and protoRevision; the mutable StringBuffer lets it pass a selected
 * workfile back.
 */
package pvcs.vm.vms;

public interface WorkDescCallback
{
    public int call(String protoWorkfile, String protoRevision, StringBuffer selectedWorkfile);
}
