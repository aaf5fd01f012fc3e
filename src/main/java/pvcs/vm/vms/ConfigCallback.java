package pvcs.vm.vms;

/**
 * configstring is an int even though its name suggests a string. configtype selects the alias name
 * or full file spec reading.
 */
public interface ConfigCallback
{
  /**
   *
   * Method called when VMS needs a configuration file.  The configuration
   * file is identified using the configuration host and the configuration
   * directory.
   * @param configtype identifies whether the configuration should be
   * interpreted as an aliasname (eAliasName) or a fully qualified file
   * specification (eFullFileSpec).
   * @param configHost the server hosting the configuration file.
   * @param configDir  the local or remote configuration directory where the
   * configuration file resides.
   * @param configstring additional numeric value supplied with the request.
   * @return Callbacks.OK or Callbacks.CANCEL.
   */
  int call(int configtype, String configHost, String configDir,
    int configstring);
}
