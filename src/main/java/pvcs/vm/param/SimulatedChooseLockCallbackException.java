/*
 * Exception carrying the check-in options of an action cancelled at the choose-lock step, with the
 * "Action cancelled." message looked up under the key SIMULATED_CALLBACK_CANCELLED.
 */
package pvcs.vm.param;

import pvcs.i18n.I18n;

public class SimulatedChooseLockCallbackException extends VmException
{
  private CheckInCmdOptions m_options;

  public SimulatedChooseLockCallbackException(CheckInCmdOptions options)
  {
    super(I18n.getStr(SimulatedChooseLockCallbackException.class,
                      "SIMULATED_CALLBACK_CANCELLED",
                      "Action cancelled."));
    m_options = options;
  }

  public CheckInCmdOptions getOptions()
  {
    return m_options;
  }
}
