/*
 * Exception for a cancelled merge step of a check-out: it holds the CheckOutCmdOptions given to it
 * and carries the SIMULATED_CALLBACK_CANCELLED message.
 */
package pvcs.vm.param;

import pvcs.i18n.I18n;

public class SimulatedMergeCallbackException extends VmException
{
  private CheckOutCmdOptions m_options;

  public SimulatedMergeCallbackException(CheckOutCmdOptions options)
  {
    super(I18n.getStr(SimulatedMergeCallbackException.class,
                      "SIMULATED_CALLBACK_CANCELLED",
                      "Action cancelled."));
    m_options = options;
  }

  public CheckOutCmdOptions getOptions()
  {
    return m_options;
  }
}
