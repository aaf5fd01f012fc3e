/*
 * Hook receiving an archive path, caller, update flags and revision.
 */
package pvcs.vm.vms;

public interface ArchiveUpdateCallback {
    int call(String archivePath, String caller, ArchiveUpdateCallbackFlags flags, int rev);
}
