package pvcs.vm.vms;

/**
 * applied_path is a StringBuffer, so the callback can write the appended path back through it.
 */
public interface ConfigDirAppendCallback
{

  /**
   * Method called when a configuration file contains a directory that cannot
   * be located in the working path.
   * The callback should provide a path that can be used in the event that the
   * path indicated in the configuration file is not valid.
   * The appended path should be passed back via the applied_path string.
   * @param applied_path buffer to receive the applied path.
   * @return Callbacks.OK or CANCEL.
   */
  int call(StringBuffer applied_path);
}
