package pvcs.vm.param;

import pvcs.event.PvcsEvent;
import pvcs.event.PvcsLoginSource;

/**
 * Generated when a login attempt fails in response to a VmAcdbLoginPromptEvent.
 */
public class VmAcdbLoginFailedEvent extends PvcsEvent
{
  private String m_userId;
  private String m_password;
  private VmsContext m_context;

  /**
   * The listener interface and method names together tell the event base class which listener
   * method to call.
   */
  private static final String LISTENER_INTERFACE = loadClass("pvcs.vm.param.VmAcdbLoginFailedListener").getName();
  private static final String LISTENER_METHOD = VmAcdbLoginFailedListener.LOGIN_FAILED;

  private int m_reason;
  private int m_originalReason;

/**
 * Constructs a new VmAcdbLoginFailedEvent.
 *
 * @param vmsContext the vmsContext instance that is the source of the event.
 * @param userId the user identifier used in the login attempt.
 * @param password the password used in the login attempt.
 * @param reason the login attempt made in response to the
 * VmAcdbLoginPromptEvent with the specified reason.
 */
  public VmAcdbLoginFailedEvent(VmsContext vmsContext, String userId,
    String password, int reason)
  {
    // Each event gets a fresh, empty source, and listeners record their response on it.
    // getPvcsLoginSource relies on this source being a PvcsLoginSource.
    super(new VmAcdbLoginEventSource(), LISTENER_INTERFACE, LISTENER_METHOD);

    m_context = vmsContext;
    m_userId = userId;
    m_password = password;
    m_reason = reason;
    // The original reason is copied once here and has no setter. setReason changes only m_reason,
    // so a listener can compare the two.
    m_originalReason = m_reason;
  }

/**
 * Constructs a new VmAcdbLoginFailedEvent. On construction the user identifier
 * and password are obtained from the VmsContext object.
 *
 * @param vmsContext the vmsContext instance that is the source of the event.
 * @param reason the login attempt made in response to the VmAcdbLoginPromptEvent
 * with the specified reason.
 */
  public VmAcdbLoginFailedEvent(VmsContext vmsContext, int reason)
  {
    // A new empty source is created for each event, as in the other constructor.
    super(new VmAcdbLoginEventSource(), LISTENER_INTERFACE, LISTENER_METHOD);

    m_context = vmsContext;
    // The user ID and password are read from the context when the event is built, so later changes
    // to the context do not reach the event. A null context throws NullPointerException here.
    m_userId = vmsContext.getUserId();
    m_password = vmsContext.getPassword();
    m_reason = reason;
    m_originalReason = m_reason;
  }

/**
 * Returns the PvcsLoginSource object used for communications associated
 * with this event.
 * @return the PvcsLoginSource object used for communications associated with
 * this event.
 */
  public PvcsLoginSource getPvcsLoginSource()
  {
    return (PvcsLoginSource)getSource();
  }

/**
 * Returns the vms context associated with this event.
 *
 * @return the vms context associated with this event.
 */
  public VmsContext getVmsContext()
  {
    return m_context;
  }

/**
 * Returns the reason for the login prompt that this login attempt was initiated
 * from.
 *
 * @return an int code for the reason the  login prompt being responded to.
 */
  public int getReason()
  {
    return m_reason;
  }

/**
 * Sets the reason for the login failed event.
 *
 * @param reason an int code for the reason for the login prompt being made.
 */
  public void setReason(int reason)
  {
    m_reason = reason;
  }

/**
 * Returns the original reason for the login failed event. This reason can
 * not be changed once the object has been constructed.
 *
 * @return an int code for the reason for the login prompt being made.
 */
  public int getOriginalReason()
  {
    return m_originalReason;
  }
/**
 * Returns the vms context associated with this event.
 * @return the vms context associated with this event.
 */
  public VmsContext getContext()
  {
    // This returns the same object as getVmsContext.
    return m_context;
  }

/**
 * Returns the user identifier used by an attempt at a login.
 *
 * @return the user identifier used by an attempt at a login.
 */
  public String getUserId()
  {
    return m_userId;
  }

/**
 * Sets the user identifier used by an attempt at a login.
 *
 * @param user the user identifier used by an attempt at a login.
 */
  public void setUserId(String user)
  {
    m_userId = user;
  }

/**
 * Returns the password used by an attempt at a login.
 *
 * @return the password used by an attempt at a login.
 */

  public String getPassword()
  {
    return m_password;
  }

/**
 * Sets the password used by an attempt at a login.
 *
 * @param password the password used by an attempt at a login.
 */

  public void setPassword(String password)
  {
    m_password = password;
  }

    /**
     * Converts a missing class into NoClassDefFoundError while the listener name is being set up.
     */
    static Class loadClass(String s)
    {
        Class class1;
        try
        {
            class1 = Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return class1;
    }

}
