/*
 * Runs an external command, waits for it to finish, and if it exits with a nonzero code or throws,
 * either tries an alternate program on the same file or warns the user. Only run() drives the
 * work; each showMessage variant shows a warning through MsgProcessor and sets m_errorShown, while
 * logMessage only logs. Message text is m_cmdMissingMessage when given, otherwise a localized
 * template looked up under the ShellExec class name with the command array as its arguments.
 */
package pvcs.util;

import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;

/**
 * This class provides generic processing for the ShellExec class
 */
class ShellExecRunnable implements Runnable
{
  private String m_cmdArray[];
  private String m_alternateCommand;
  private String m_cmdMissingMessage;
  /**
   * Set by each showMessage variant so that a failure already reported from an exception is not
   * reported a second time by the generic message at the end of run().
   */
  private boolean m_errorShown = false;
  
  public ShellExecRunnable(String cmdArray[], String alternateCommand, String cmdMissingMessage)
  {
    m_cmdArray = cmdArray;
    m_alternateCommand = alternateCommand;
    m_cmdMissingMessage = cmdMissingMessage;
  }
  public void run()
  {
    Process process;
    // Stays -1 when exec or waitFor throws, so an exception also leads into the fallback branch
    // below.
    int processResult = -1;

    try
    {
      process = Runtime.getRuntime().exec(m_cmdArray);
      process.waitFor();
      processResult = process.exitValue();
    }
    catch(InterruptedException ie)
    {
      showMessage(ie);
    }
    catch(Exception e)
    {
      showMessage(e, m_cmdArray);
    }
    if(processResult != 0)
    {
      if(m_alternateCommand != null)
      {
        logMessage(m_cmdArray);
        m_errorShown = false;
        
        // The file is the last element of the command array, or the one
        // before it when the helper program was run.
        int fileIndex = m_cmdArray.length - 1;
        // Example: a three-element array gives fileIndex 2, or 1 when its first element equals
        // ShellExec.EXEC.
        if(m_cmdArray[0].equals(ShellExec.EXEC)) fileIndex = m_cmdArray.length - 2;
        if(m_alternateCommand.equals(ShellExec.NOTEPAD))
        {
          ShellExec.notepadExecSameThread(m_cmdArray[fileIndex]);
        }
        else
        {
          // The alternate program receives only the file argument, and this two-element array is
          // what the failure message is filled from.
          String cmdArray[] = new String[2];
          cmdArray[0] = m_alternateCommand;
          cmdArray[1] = m_cmdArray[fileIndex];
          try
          {
            process = Runtime.getRuntime().exec(cmdArray);
            process.waitFor();
            if(process.exitValue() != 0)
            {
              showMessage(cmdArray);
            }
          }
          catch(Exception e)
          {
            showMessage(e, cmdArray);
          }
        }
      }
      else if(!m_errorShown)
      {
        // The command didn't work on the first attempt, and there is no
        // alternate command to attempt.
        showMessage(m_cmdArray);
      }
    }
  }
  
  protected void showMessage(Throwable th)
  {
    MsgProcessor msgProc = MsgProcessor.getMsgProcessor();
    msgProc.show(th, MsgProcessor.WARNING);
    m_errorShown = true;
  }
  
  protected void showMessage(String cmdArray[])
  {
    String cmd = m_cmdMissingMessage;
    if(cmd == null)
    {
      // The command array is passed as the arguments for the template's placeholders.
      cmd = I18n.getStr(shellExecClass().getName(), "SHELL_EXEC_CANT_LAUNCH_APP", "Unable to open the file, \"{1}\" using the application, \"{0}\". Please check the settings in the Options dialog and try again.", cmdArray);
    }
    MsgProcessor.getMsgProcessor().show(cmd, MsgProcessor.WARNING);
    m_errorShown = true;
  }
  
  protected void showMessage(Throwable th, String cmdArray[])
  {
    String cmd = m_cmdMissingMessage;
    if(cmd == null)
    {
      cmd = I18n.getStr(shellExecClass().getName(), "SHELL_EXEC_CANT_LAUNCH_APP", "Unable to open the file, \"{1}\" using the application, \"{0}\". Please check the settings in the Options dialog and try again.", cmdArray);
    }
    MsgProcessor.getMsgProcessor().show(th, cmd, MsgProcessor.WARNING);
    m_errorShown = true;
  }
  
  protected void logMessage(String cmdArray[])
  {
    String cmd = m_cmdMissingMessage;
    if(cmd == null)
    {
      cmd = I18n.getStr(shellExecClass().getName(), "SHELL_EXEC_CANT_LAUNCH_APP", "Unable to open the file, \"{1}\" using the application, \"{0}\". Please check the settings in the Options dialog and try again.", cmdArray);
    }
    // Only logs, because the alternate command is about to be tried; unlike showMessage it leaves
    // m_errorShown unchanged.
    MsgProcessor.getMsgProcessor().log(cmd, MsgProcessor.WARNING);
  }
  
  // Cached ShellExec class, whose name is the message bundle key.
  static Class shellExecClass;
  
  static Class loadClass(String classname) {
  try {
    return Class.forName(classname);
  } catch(ClassNotFoundException e) {
    // Rethrown as an Error so callers need not handle a checked exception.
    throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  static Class shellExecClass() {
  // Loaded on first use and cached in the static field for later calls.
  return shellExecClass!=null ? shellExecClass:
    (shellExecClass = loadClass("pvcs.util.ShellExec"));
  }
  
  
}
