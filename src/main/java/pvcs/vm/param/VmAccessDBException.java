package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;

/**
 * This exception is thrown whenever there is a problem with one of the access control
 * database names.
 */
public class VmAccessDBException extends VmException
{
  /**
   * These are the keys for the values held in m_info. The getters cast each value to String, so
   * anything stored under one of these keys must be a String.
   */
  protected static final String ACCESS_DB = "ACCESS_DB";
  protected static final String PARENT_GROUP = "PARENT_GROUP";
  protected static final String GROUP = "GROUP";
  protected static final String USER = "USER";
  protected static final String PRIVILEGE = "PRIVILEGE";

  /**
   * This is never reassigned after construction. It is shared with the caller when it comes from
   * the info constructor.
   */
  private PvcsExceptionInfo m_info;

/**
 * Construct a new <code>VmAccessDBException</code> from the specified error message.
 * @param message - error message
 */
  protected VmAccessDBException(String message)
  {
    super(message);
    // An empty info object lets the getters run without a null check. Each getter then returns
    // whatever getInfo gives for a key that was never set.
    m_info = new PvcsExceptionInfo();
  }

/**
 * Construct a new <code>VmAccessDBException</code> from the specified error message and
 * specified status infomation.
 * @param message - error message
 * @param info - information for this exception.
 */
  protected VmAccessDBException(String message, PvcsExceptionInfo info)
  {
    super(message);
    // The info object is kept as given, so a null info makes every getter throw
    // NullPointerException.
    m_info = info;
  }

/**
 * Construct a new <code>VmAccessDBException</code> from the specified error
 * message and specified access control database name.
 * @param message - error message
 * @param accessDB - the name of the access control database that was opened.
 */
  protected VmAccessDBException(String message, String accessDB)
  {
    super(message);
    m_info = new PvcsExceptionInfo();
    // Only the database name is recorded. The parent group, group, user and privilege stay unset.
    m_info.setInfo(ACCESS_DB, accessDB);
  }

/**
 * Gets the name of the access control database that was opened.
 * @return the name of the access control database that was opened.
 */
  public String getAccessDB()
  {
    return (String)m_info.getInfo(ACCESS_DB);
  }

/**
 * Gets the name of the parent group that caused this exception to be thrown.
 * @return the name of the parent group that caused this exception to be thrown.
 */
  public String getParentGroup()
  {
    return (String)m_info.getInfo(PARENT_GROUP);
  }

/**
 * Gets the name of the group that caused this exception to be thrown.
 * @return the name of the group that caused this exception to be thrown.
 */
  public String getGroup()
  {
    return (String)m_info.getInfo(GROUP);
  }

/**
 * Gets the name of the user that caused this exception to be thrown.
 * @return the name of the user that caused this exception to be thrown.
 */
  public String getUser()
  {
    return (String)m_info.getInfo(USER);
  }

/**
 * Gets the name of the privilege that caused this exception to be thrown.
 * @return the name of the privilege that caused this exception to be thrown.
 */
  public String getPrivilege()
  {
    return (String)m_info.getInfo(PRIVILEGE);
  }
}
