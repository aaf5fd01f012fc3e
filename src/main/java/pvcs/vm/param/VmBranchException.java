package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;

/**
 * VmBranchException is the base class of branch specific exceptions.
 */
public class VmBranchException extends VmException
{
  /**
   * This is the key for the branch revision number. The getter casts its value to String.
   */
  protected static final String BRANCH = "BRANCH";

  private PvcsExceptionInfo m_info;

/**
 * Constructor: constructs a new <code>VmBranchException</code> for the specified
 * message.
 */
  protected VmBranchException(String message)
  {
    super(message);
    // An empty info object makes getBranch return the unset value rather than throw.
    m_info = new PvcsExceptionInfo();
  }

/**
 * Constructor: constructs a new <code>VmBranchException</code> for the specified
 * message and exception information.
 */
  protected VmBranchException(String message, PvcsExceptionInfo info)
  {
    super(message);
    // The caller's info is kept as given, so a null info makes getBranch throw
    // NullPointerException.
    m_info = info;
  }

/**
 * Constructor: constructs a new <code>VmBranchException</code> for the specified
 * message and branch.
 *
 * @param message - error message
 * @param branch - the branch revision number.
 */
  protected VmBranchException(String message, String branch)
  {
    super(message);
    m_info = new PvcsExceptionInfo();
    m_info.setInfo(BRANCH, branch);
  }

/**
 * Used to get the branch revision number.
 *
 * @return Returns the branch revision number.
 */
  public String getBranch()
  {
    return (String)m_info.getInfo(BRANCH);
  }
}
