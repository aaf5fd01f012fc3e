/*
 * Exception for a cancelled merge prompt during check-out, carrying the
 * SIMULATED_CALLBACK_CANCELLED message and the CheckOutCmdOptions returned by getOptions.
 */
package pvcs.vm.param;

import pvcs.i18n.I18n;

public class SimulatedMergePromptCallbackException extends VmException
{
  private CheckOutCmdOptions m_options;

  public SimulatedMergePromptCallbackException(CheckOutCmdOptions options)
  {
    super(I18n.getStr(SimulatedMergePromptCallbackException.class,
                      "SIMULATED_CALLBACK_CANCELLED",
                      "Action cancelled."));
    m_options = options;
  }

  public CheckOutCmdOptions getOptions()
  {
    return m_options;
  }
}
