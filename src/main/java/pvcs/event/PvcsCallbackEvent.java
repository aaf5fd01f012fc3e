/*
 * Base for callback events. It adds a command-context stack and an async flag that defaults to
 * false; ProgressEvent sets that flag to true.
 */
package pvcs.event;

import java.util.Stack;

public class PvcsCallbackEvent extends PvcsEvent
{
   protected Stack         m_commandContextStack;
   protected boolean       m_isAsyncEvent = false;

   public PvcsCallbackEvent
   (
      Object source, 
      String listenerInterface, 
      String listenerMethodName
   )
   {
      super(source, listenerInterface, listenerMethodName);
   }

   public void setCommandContextStack(Stack stack)
   {
      m_commandContextStack = stack;
   }

   public Stack getCommandContextStack()
   {
      // Returns a shallow copy so callers cannot change the stored stack. setCommandContextStack
      // must have been called first, because clone on a null stack throws NullPointerException.
      return (Stack)m_commandContextStack.clone();
   }

   public boolean isAsync()
   {
      return m_isAsyncEvent;
   }

   public void setAsync(boolean isAsyncEvent)
   {
      m_isAsyncEvent = isAsyncEvent;
   }

   public void setSource(Object source)
   {
      this.source = source;
   }
}
