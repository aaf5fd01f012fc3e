/*
 * Keeps one shared listener that writes a command's failure status into the CmdContext on top of a
 * context stack. Callers push a context before running commands and pop that same context
 * afterwards. Error events read the top context, so the stack must not be empty when they arrive.
 * Result and progress events are ignored.
 */
package pvcs.cmd;

import java.util.Stack;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.util.ReferenceHolder;

public class CommandResultListener implements PvcsCmdResultListener
{
   /**
    * Nested command runs stack their contexts, so pushes and pops must pair up in LIFO order.
    */
   private Stack m_contexts = new Stack();
   private PvcsCmdResultEvent m_previousEvent;
   private static CommandResultListener c_commandResultListener = null;
   static Class cachedListenerClass;

   private CommandResultListener()
   {
   }

   public static CommandResultListener getCommandResultListener()
   {
      if (c_commandResultListener == null) {
         Class lookupClass;
         if (cachedListenerClass == null) {
            lookupClass = classForName("pvcs.cmd.CommandResultListener");
            cachedListenerClass = lookupClass;
         } else
            lookupClass = cachedListenerClass;
         // The outer null check runs unlocked, so it is repeated under the lock to create only one
         // instance.
         synchronized (lookupClass) { // we are assuming this class object is permanent
            if (c_commandResultListener == null)
               c_commandResultListener = new CommandResultListener();
         }
	 ReferenceHolder.add(c_commandResultListener);
      }
      return c_commandResultListener;
   }

   public void pushContext(CmdContext ctx)
   {
      m_contexts.push(ctx);
   }

   public void popContext(CmdContext ctx)
   {
      // The top is removed before the comparison, so a mismatched pop still shrinks the stack. An
      // empty stack throws EmptyStackException.
      if (ctx != (CmdContext)m_contexts.pop())
         throw new PvcsRuntimeException("popContext error");
   }

   public void resultAvailable(PvcsCmdResultEvent event)
   {
   }

   public void exceptionOccurred(PvcsCmdResultEvent event)
      throws PvcsListenerException
   {
      CmdContext context = (CmdContext) m_contexts.peek();
      int status = PcliFunction.UNKNOWN;
      // A warning state maps to status 1; any other state maps to -13.
      if (event.getErrorState() == PvcsException.WARNING_STATE)
         status = 1;
      int setting = context.getCommandResultStatus();
      // a success status is always replaced; a plain error replaces
      // any other status
      boolean update = false;
      if (setting == PcliFunction.OK) update = true;
      else if (setting != status && status == PcliFunction.UNKNOWN) update = true;
      if (update) context.setCommandResultStatus(status);
   }

   public void progressOnly(PvcsCmdResultEvent event)
      throws PvcsListenerException
   {
   }

   static Class classForName(String s)
   {
      try {
	 return Class.forName(s);
      } catch (ClassNotFoundException e) {
	 // Wraps the checked exception in an Error so callers need no throws clause.
	 throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
