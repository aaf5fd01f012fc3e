package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;

/**
 * VmAliasException is an exception class to indicate that an error has ocurred
 * due to a bad alias archive file.
 */
public class VmAliasException extends VmException
{
  /**
   * This is the key for the alias name in m_info. The getter casts its value to String.
   */
  protected static final String ALIAS_NAME = "ALIAS_NAME";

  private PvcsExceptionInfo m_info;


/**
 * Constructor: constructs a new <code>VmAliasException</code> for the specified
 * message.
 */
  protected VmAliasException(String message)
  {
    super(message);
    // An empty info object makes getAliasName return the unset value instead of failing.
    m_info = new PvcsExceptionInfo();
  }


/**
 * Constructor: constructs a new <code>VmAliasException</code> for the specified
 * message and exception information.
 */
  protected VmAliasException(String message, PvcsExceptionInfo info)
  {
    super(message);
    // The info object is kept as given, so a null info makes getAliasName throw
    // NullPointerException.
    m_info = info;
  }


/**
 * Constructor: constructs a new <code>VmAliasException</code> for the specified
 * message and alias name.
 *
 * @param message - error message
 * @param aliasName - the fully-qualified alias archive file name.
 */
  protected VmAliasException(String message, String aliasName)
  {
    super(message);
    m_info = new PvcsExceptionInfo();
    m_info.setInfo(ALIAS_NAME, aliasName);
  }


/**
 * Used to get the alias archive file name.
 *
 * @return Returns the fully-qualified alias archive file name.
 */
  public String getAliasName()
  {
    return (String)m_info.getInfo(ALIAS_NAME);
  }
}
