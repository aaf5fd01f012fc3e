package pvcs.vm.vms;

/**
 * Callers fill newDescription in place. The return value only signals success or cancel.
 */
public interface ChangeDescCallback
{
  /**
   * Methods called to get/update a change description.
   *
   * @param archivePath the archive associated with the change description
   * @param oldDescription any old description that may be associated with the
   * specified change packet for the specified archive.
   * @param newDescription buffer used to get the new description.
   * @return Callbacks.OK if all is well or Callbacks.CANCEL if a cancel / 
   * interrupt should be signalled.
   */
  int call(String archivePath, String oldDescription, StringBuffer newDescription);
}
