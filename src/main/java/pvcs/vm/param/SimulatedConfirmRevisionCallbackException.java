/*
 * Exception that reports a cancelled revision confirmation during check-in, with the
 * SIMULATED_CALLBACK_CANCELLED message. It keeps the check-in options together with the proposed
 * new revision and the locked revision handed to the constructor, and each getter returns its
 * value unchanged.
 */
package pvcs.vm.param;

import pvcs.i18n.I18n;

public class SimulatedConfirmRevisionCallbackException extends VmException
{
  private CheckInCmdOptions m_options;
  private String m_defaultNewRevision;
  private String m_lockedRevision;

  public SimulatedConfirmRevisionCallbackException(CheckInCmdOptions options,
                                                   String defaultNewRevision,
                                                   String lockedRevision)
  {
    super(I18n.getStr(SimulatedConfirmRevisionCallbackException.class,
                      "SIMULATED_CALLBACK_CANCELLED",
                      "Action cancelled."));
    m_options = options;
    m_defaultNewRevision = defaultNewRevision;
    m_lockedRevision = lockedRevision;
  }

  public CheckInCmdOptions getOptions()
  {
    return m_options;
  }

  public String getDefaultNewRevision()
  {
    return m_defaultNewRevision;
  }

  public String getLockedRevision()
  {
    return m_lockedRevision;
  }
}
