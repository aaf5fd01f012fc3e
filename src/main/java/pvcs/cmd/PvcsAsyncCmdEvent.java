package pvcs.cmd;

/**
 * PvcsAsyncCmdEvent adds the getReturnValue and getException methods to the
 * base class PvcsCmdEvent. Its constructors explicitly accept the return
 * value or the exception of a command run asynchronously.
 * 
 *  
 */
public class PvcsAsyncCmdEvent extends PvcsCmdEvent
{

  public PvcsAsyncCmdEvent(PvcsCmdSet cmdSet, String cmdKey,
    PvcsCmdOptions cmdOptions, PvcsSelectionSet selectionSet,
    Object returnValue)
  {

    super(cmdSet, cmdKey, cmdOptions, selectionSet);

    // Only one of return value and exception is set; the other is always null.
    m_returnValue = returnValue;
    m_exception = null;
  }

  public PvcsAsyncCmdEvent(PvcsCmdSet cmdSet, String cmdKey,
    PvcsCmdOptions cmdOptions, PvcsSelectionSet selectionSet,
    Exception cmdException)
  {

    super(cmdSet, cmdKey, cmdOptions, selectionSet);

    m_returnValue = null;
    m_exception = cmdException;
  }

  /**
   * The getReturnValue method returns the return value
   * handed to the Event object.
   */
  public Object getReturnValue()
  {
    return m_returnValue;
  }

  /**
   * The getException method returns the exception thrown by the command,
   * if any.
   */
  public Exception getException()
  {
    // Null when the command finished normally.
    return m_exception;
  }

  private Object m_returnValue;
  private Exception m_exception;
}
