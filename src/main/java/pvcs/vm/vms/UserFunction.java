package pvcs.vm.vms;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsResourceLockedException;
import pvcs.system.KeyResourceLock;
import pvcs.system.PvcsConnection;
import pvcs.vm.param.ButtonTriggerCmdOptions;
import pvcs.vm.param.EventTriggerData;
import pvcs.vm.param.UserAction;
import pvcs.vm.param.UserFunctionService;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmsContext;

/**
 * Runs user actions with exclusive access to the native layer and launches external commands. The
 * resource lock is static and is replaced by each new instance.
 */
public class UserFunction implements UserFunctionService
{
    private PvcsConnection m_connection;
    private VmsContext m_vmsContext;

    private static KeyResourceLock m_resourceLock;

    static
    {
        Init.loadOrExit(true);
    }

    public UserFunction(PvcsConnection connection,
        KeyResourceLock resourceLock)
    {
        m_connection = connection;
        // The lock is static, so the latest constructed instance sets it for every caller of lock
        // and unlock.
        m_resourceLock = resourceLock;
    }

    /**
     * Executes a user defined action.
     * @param vmsContext A single instance to pass down through
     * execute calls.  Used for callback reference.
     * @param userAction A user defined action.
     * @return the result of the user action
     * @exception PvcsException user function error
     * @exception VmException vm error
     */
    public Object userAction(final VmsContext vmsContext,
        final UserAction userAction) throws PvcsException,
        VmException
    {
        Object result = null;
        boolean done = false;
        // Kept so that executeButtonTrigger can read the config list and user id later. It is
        // overwritten by each call.
        m_vmsContext = vmsContext;

        // The loop body always sets done, so it runs exactly once.
        while (!done)
        {
            result = userActionMutex(vmsContext, userAction);
            done = true;
        }
        return result;
    }

    /**
     * Executes a user defined action.  User action has exclusive
     * access to vm in a call to userAction.
     * @param userAction A user defined action.
     * @return the result of the user action
     * @exception PvcsException vm or user function error
     * @exception VmException vm error
     */
    private Object userActionMutex(
        final VmsContext vmsContext,
        final UserAction userAction) throws PvcsException,
            VmException
		{
        Object result = null;
        // Stays 0 if lock() throws; unlock(0) is still called in the finally block.
        long lockValue = 0;

        try
        {
            // Taken before the mutex. Every path must keep this order so that two threads never
            // hold the two locks in opposite orders.
            lockValue = UserFunction.lock();

            // The resource lock is taken first, then the vm mutex.
            synchronized(Mutex.mutex)
            {
                try
                {
                    lockVms(vmsContext);
                    result = userAction.performAction(this);
                }
                finally
                {
                    // Puts access control back to mode 2 only when lockVms changed it, that is
                    // when the context asked for a value other than 2.
                    if ((vmsContext != null) &&
                        (vmsContext.getIgnoreAccessControl() != 2))
                    {
                        GlobalItems.setAccessControlMode(2);
                    }

                    unlockVms();
                }
            }
        }
        finally
        {
            unlock(lockValue);
        }

        return result;
    }

    public void unlockVms()
    {
    }

    /**
     * Loads the client context, configuration and credentials into static native state before an
     * action runs. This state is shared, so it is only valid while the mutex is held.
     */
    public void lockVms(VmsContext vmsContext) throws PvcsException
    {
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            if (vmsContext != null)
            {
                // Set the ClientContext, Configuration, and
                // Non-Shared UserId StringBuffer static
                ClientContext.setClientContext(m_connection,
                    vmsContext.getClientContext());
                Configuration.loadStatic(vmsContext.getConfigList());
                GlobalItems.setUseUserIdSourceListFlagStatic(false);
                GlobalItems.setUserIdAndPassword(vmsContext);

                // Set the AccessControl mode
                int accessControl = vmsContext.getIgnoreAccessControl();
                // A value of 2 leaves the current access control mode unchanged.
                if (accessControl != 2)
                {
                    GlobalItems.setAccessControlMode(accessControl);
                }
            }
            else // set user ID
            {
                // With no context, only the user id flag is cleared and credentials are set from
                // null.
                GlobalItems.setUseUserIdSourceListFlagStatic(false);
                GlobalItems.setUserIdAndPassword(vmsContext);  // null ok here
            }
        }
    }

    /**
     * Throws PvcsResourceLockedException when the lock can't be taken. The returned value must be
     * handed back to unlock.
     */
    public static long lock() throws PvcsResourceLockedException
    {
        return m_resourceLock.lock();
    }

    public static void unlock(long lockValue)
    {
        m_resourceLock.unlock(lockValue);
    }

    /**
     * Executes an external command.
     * @param options Object containing command options and event
     * trigger data to be registered.
     * @exception PvcsException Thrown if there is a problem
     * initializing the command data.
     * @exception VmException Thrown if there is a problem passing
     * command data to PVCS.
     */
    public void executeButtonTrigger(final ButtonTriggerCmdOptions options)
                             throws PvcsException, VmException
  {
    // Launch as a thread so user can continue to do other stuff while
    // the tool runs.
    Runnable r = new Runnable()
                 {
                   // Runs on its own thread. Exceptions are swallowed, so a failed command is
                   // never reported to the caller.
                   public void run()
                   {
                    int recursive = 0;
                    // The native call takes the flag as an int: 1 means recursive, 0 means not.
                    if (options.getRecursive())
                        recursive = 1;

                    EventTriggerData eventTriggerData = null;
                    if (options.getEventTriggerData() != null)
                        eventTriggerData = options.getEventTriggerData();
                    else
                        eventTriggerData = new EventTriggerData();

                    // m_vmsContext is the one from the most recent userAction call and is read
                    // without synchronization.
                    if (m_vmsContext != null)
                    {
                      eventTriggerData.addConfigArgs(m_vmsContext.getConfigList());
                      eventTriggerData.addArg(4, m_vmsContext.getUserId());
                    }

                   try
                   {
                    // Encase the executable in quotes if it contains a space.
                    // The executable must be in quotes if it is a long filename
                    // containing a space.
                    String cmdLine = options.getCmdLine();
                    // Quotes a path that contains a space or tab so it is read as one executable.
                    // For example, C:\Program Files\t.exe becomes "C:\Program Files\t.exe". A line
                    // that already starts with a quote is left as it is.
                    if (!cmdLine.startsWith("\""))
                    {
                        int i = (cmdLine).indexOf(' ');
                        int j = (cmdLine).indexOf((char)9);
                        if ((i >= 0) || (j >= 0))
                            cmdLine = "\"" + cmdLine + "\"";
                    }

                     // Set the arguments to an empty string if they are set to null.
                     String cmdArgs = options.getCmdArgs();
                     if (cmdArgs == null)
                          cmdArgs = "";

                     // The listener is registered before the command runs and removed in finally,
                     // so it is never left registered even if the command fails.
                     VmsCallbacks.addEventTriggerListener(eventTriggerData);
                     pvcs.vm.vms.UserFunction.PvcsExecuteButtonTrigger(cmdLine, cmdArgs,
                                                                           recursive);
                   }
                   catch (Exception e)
                   {
                     // do nothing
                   }
                   finally
                   {
                    try
                    {
                      VmsCallbacks.removeEventTriggerListener(eventTriggerData);
                    }
                    catch (Exception e)
                    {
                       // do nothing
                    }
                  }
                 }
    };
    new Thread(r).start();
   }

    /**
     * Executes an external command. The only difference
     * between this method and PvcsExecute is that a
     * PvcsException with an appropriate message will be
     * thrown instead of simply returning a negative value.
     * @param cmdLine Command to execute.
     * @param cmdArgs String containing command arguments.
     * @return The return value of the command.
     * @exception PvcsException Thrown if there is an error
     * executing the command.
     */
    public static int PvcsExecuteExternal(final String cmdLine,
        final String cmdArgs) throws PvcsException
    {
        // Any negative native result is reported as "Command not found".
        int result = PvcsExecute(cmdLine, cmdArgs);
        if (result < 0)
        {
            throw new PvcsException("Command not found.");
        }
        return result;
    }

    /**
     * Sets the environment variables EVENTUSERID and EVENTPASSWORD with
     * credentials.
     * @param userId Userid to set.
     * @param password Password to set.
     * @return The return value of the command.
     * @exception PvcsException Thrown if the variables can't be set.
     */
    public static int PvcsSetEnvCredentialsExternal(final String userId,
                        final String password) throws PvcsException
    {
        // A negative result means the variables were not set.
        int result = PvcsSetEnvCredentials(userId, password);
        if (result < 0)
        {
            throw new PvcsException("PvcsSetEnvCredentialsExternal: Failed to set EVENTUSERID and EVENTPASSWORD.");
        }
        return result;
    }

    private static native int PvcsExecuteButtonTrigger(String cmdLine,
      String cmdArgs, int recursive) throws PvcsException, VmException;

    private static native int PvcsExecute(String cmdLine, String cmdArgs);

    private static native int PvcsSetEnvCredentials(String userId,
               String password);
}
