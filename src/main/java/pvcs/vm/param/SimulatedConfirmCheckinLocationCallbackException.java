/*
 * Exception that reports a cancelled check-in location confirmation with the shared
 * SIMULATED_CALLBACK_CANCELLED message, keeping the CheckInCmdOptions so a catcher can read them
 * through getOptions.
 */
package pvcs.vm.param;

import pvcs.i18n.I18n;

public class SimulatedConfirmCheckinLocationCallbackException extends VmException
{
  private CheckInCmdOptions m_options;

  public SimulatedConfirmCheckinLocationCallbackException(CheckInCmdOptions options)
  {
    super(I18n.getStr(SimulatedConfirmCheckinLocationCallbackException.class,
                      "SIMULATED_CALLBACK_CANCELLED",
                      "Action cancelled."));
    m_options = options;
  }

  public CheckInCmdOptions getOptions()
  {
    return m_options;
  }
}
