package pvcs.vm.vms;

/**
 * configtype is NONE(0), LONG(1) or SHORT(2). Returning Callbacks.CONFIG asks VMS to go and fetch
 * the inserted file.
 */
public interface ConfigIncludeCallback
{
  /**
   * Method called to load a configuration file to service an insert request.
   *
   * @param insertedConfig another name for the inserted config.
   * Refers, in some instances, to the locator of the configuration
   * file to be loaded.
   * @param parentConfig information about the configuration directive
   * containing the insert directive.
   * @param configtype this value can be: NONE(0), LONG(1), SHORT(2).
   * @return Callbacks.CONFIG to indicate the config file should now be gotten.
   */
  int call(String insertedConfig, String parentConfig, int configtype);
}
