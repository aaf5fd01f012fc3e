package pvcs.suite.gui;

import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.suite.SuiteGuiSettingsCmdOptions;

/**
 * Options for the results dialog: the command that ran, the records to show, and the auto-dismiss
 * behaviour.
 */
public class ResultsOfActionCmdOptions extends PvcsCmdOptions
{
   /**
    * The command string used for the command in which the form is to
    * display the results for.
    */
   protected String m_commandString;

   /**
    * The operation performed, for commands that support more than one
    * operation.
    */
   protected String m_operationString;

   /**
    * This holds the name of the original target entity on which the
    * operation was performed.
    */
   protected String m_baseEntityName;

   /**
    * The vector of <code>ResultsOfActionRecord</code> objects to display.
    */
   protected Vector m_results;

   /**
    * This flag tells the <code>PvcsDialog</code> whether or not to auto-dismiss
    * after every operation. It is preset by default from the GUI settings.
    */
   protected boolean m_autoDismiss;

   /**
    * The amount of time after an operation has completed to wait before
    * automatically dismissing the dialog -- if <code>m_autoDismiss</code>
    * is true.
    */
   protected int m_delay;

   /**
    * Default constructor with no command string.
    */
   public ResultsOfActionCmdOptions()
   {
      this(null);
   }

   public ResultsOfActionCmdOptions(String commandString)
   {
      this(commandString, null, null);
   }

   public ResultsOfActionCmdOptions(String commandString, String operationString)
   {
      this(commandString, operationString, null);
   }

   /**
    * Every constructor ends here. The results start as null and must be set with setResults. The
    * auto-dismiss flag is read from the GUI settings at construction time, so it needs PvcsApp to
    * be available.
    */
   public ResultsOfActionCmdOptions(String commandString, String operationString, String baseEntityName)
   {
      m_commandString = commandString;
      m_operationString = operationString;
      m_baseEntityName = baseEntityName;
      m_results = null;
      m_autoDismiss = PvcsApp.getApp().getGuiSettings().getSettings().
                              getBooleanEntry(SuiteGuiSettingsCmdOptions.PVCS_DIALOGS_RESULTS_AUTODISMISS);
      // The default delay is 3000 ms, which is three seconds.
      m_delay = 3000;
   }

   /**
    * @return the command string specified at construction.
    */
   public String getCommandString()
   {
      return m_commandString;
   }

   /**
    * Set the command string.
    * @param commandString The command string that will be assigned to
    * <code>m_commandString</code>.
    */
   public void setCommandString(String commandString)
   {
      m_commandString = commandString;
   }

   /**
    * @return the operation string specified at construction.
    */
   public String getOperationString()
   {
      return m_operationString;
   }

   /**
    * Set the operation string.
    * @param operationString The operation string that will be assigned to
    * <code>m_operationString</code>.
    */
   public void setOperationString(String operationString)
   {
      m_operationString = operationString;
   }

   /**
    * @return the baseEntityName specified at construction.
    */
   public String getBaseEntityName()
   {
      return m_baseEntityName;
   }

   /**
    * Set the baseEntityName.
    * @param baseEntityName The base entity name that will be assigned to
    * <code>m_baseEntityName</code>.
    */
   public void setBaseEntityName(String baseEntityName)
   {
      m_baseEntityName = baseEntityName;
   }

   /**
    * Get the vector of {@link ResultsOfActionRecord} objects.
    * @return the results vector.
    */
   public Vector getResults()
   {
      return m_results;
   }

   /**
    * This allows the user of the dialog to set its list of results.
    * @param results The vector of {@link ResultsOfActionRecord} objects.
    */
   public void setResults(Vector results)
   {
      m_results = results;
   }

   /**
    * Get whether or not the form is to automatically dismiss itself after
    * some time has elapsed after every operation.
    * @return true if the <code>ResultsOfActionForm</code> is to automatically
    * close itself.
    */
   public boolean getAutoDismiss()
   {
      return m_autoDismiss;
   }

   /**
    * Set whether or not the form is to automatically dismiss itself.
    * @param autoDismiss true if the form is to automatically dismiss itself.
    */
   public void setAutoDismiss(boolean autoDismiss)
   {
      m_autoDismiss = autoDismiss;
   }

   /**
    * Get the amount of time that is to be waited after an operation completes
    * before automatically dismissing the dialog. <code>m_autoDismiss</code>
    * must be set to true first.
    * @return the number of milliseconds to wait before dismissing the
    * dialog.
    */
   public int getDelay()
   {
      return m_delay;
   }

   /**
    * Set the delay value in milliseconds at which time the dialog will be
    * automatically dismissed.
    * @param delay the number of milliseconds to wait before dismissing the
    * dialog after an operation completes.
    */
   public void setDelay(int delay)
   {
      m_delay = delay;
   }

   /**
    * Only the command and operation strings are printed. No separator is written between them, so
    * the two values run together.
    */
   public String toString()
   {
      return new StringBuffer().append(getClass().getName()).
         append("(\n").
         append("m_commandString = ").append(m_commandString).
         append("m_operationString = ").append(m_operationString).
         append(")\n").toString();
   }
}
