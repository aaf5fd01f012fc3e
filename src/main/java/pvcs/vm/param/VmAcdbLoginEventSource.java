package pvcs.vm.param;

import pvcs.event.PvcsLoginSource;
import pvcs.event.PvcsProxyEventFactory;
import pvcs.event.PvcsProxyEventSource;

/**
 * Holds the response to a login prompt: a status and, optionally,
 * the user identifier and password to use.
 */
public class VmAcdbLoginEventSource
  implements PvcsLoginSource, PvcsProxyEventFactory
{
  /**
   * This stays 0 until setStatus or setUseThis is called.
   */
  private int m_status;
  private String m_userId;
  /**
   * The password is kept as a plain String for as long as this object lives.
   */
  private String m_password;
  private boolean m_flag;

/**
 * Set status to indicate how to respond to the login prompt.
 * <p>
 * If the status means to use given values then the setUseThis()
 * method should be invoked instead.
 */
  public void setStatus(int status)
  {
    m_status = status;
  }

/**
 * Set the status to indicate to use the given information.
 * <p>
 * Sets the status to 2 (use the given user identifier and password).
 * <p>
 * @param userId The user identifier to use.
 * @param password The password to use.
 * @param flag True means allow use of the identifier and
 * password for future events. False means do not allow
 * use for future events.
 */
  public void setUseThis(String userId, String password, boolean flag)
  {
    // Status 2 means use the given values. The caller should use this method instead of
    // setStatus(2), because only this one also sets the user ID, password and flag.
    m_status = 2;
    m_userId = userId;
    m_password = password;
    m_flag = flag;
  }

/**
 * Returns the status as previously set by setStatus() or setUseThis().
 * @return The status set by the user.
 */
  public int getStatus()
  {
    return m_status;
  }

/**
 * Returns the user identifier set by setUseThis().
 * @return The user identifier.
 */
  public String getUserId()
  {
    return m_userId;
  }

/**
 * Returns the password set by setUseThis().
 * @return The password.
 */
  public String getPassword()
  {
    return m_password;
  }

/**
 * Returns the boolean set by setUseThis().
 * @return The boolean value.
 */
  public boolean getFlag()
  {
    return m_flag;
  }

  /**
   * Supplies the proxy form of this source for the event framework.
   */
  public PvcsProxyEventSource createInstance()
  {
    return new ProxyVmAcdbLoginEventSource();
  }
}
