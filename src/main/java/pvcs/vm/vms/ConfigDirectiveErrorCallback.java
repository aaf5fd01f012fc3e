package pvcs.vm.vms;

import pvcs.vm.param.ConfigInfo;

/**
 * context and description are parallel arrays passed in by the caller.
 */
public interface ConfigDirectiveErrorCallback
{

  /**
   * Method called when a configuration error occurs for a directive region.
   * @param context a string identifying the source of the description.
   * @param description a description of the error to be handled.
   * @return Callbacks.OK or Callbacks.CANCEL.
   */
  int call(String[] context, ConfigInfo[] description);
}
