package pvcs.vm.vms;

/**
 * Per the contract, implementations return Callbacks.OK.
 */
public interface ConfigAliasRefCallback
{
  /**
   * Method called when a configuration stream contains a reference to a
   * configuration stream defined in terms of an alias.  In response VMS asks
   * for the definition of the stream associated with the alias.
   * @param alias the name of the stream for which the definition is required.
   * @return Callbacks.OK.
   */
  int call(String alias);
}
