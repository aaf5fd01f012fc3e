/*
 * Carries one message from a MsgProcessor to its listeners: an optional exception, optional text,
 * a type constant, and flags that ask for a call stack and mark log-only delivery. The processor
 * is the event source and turns the type into its localized title.
 */
package pvcs.i18n;

import java.util.EventObject;

public class MsgEvent extends EventObject {

   private Throwable m_exception;
   private String m_additionalMessage;
   private int m_msgType;
   private boolean m_displayCallStack;
   private boolean m_logOnly;


   public MsgEvent( MsgProcessor msgProcessor, Throwable exception,
      String additionalMessage, boolean displayCallStack, boolean logOnly, int msgType )
   {
      super( msgProcessor );
      m_exception = exception;
      m_additionalMessage = additionalMessage;
      m_msgType = msgType;
      m_displayCallStack = displayCallStack;
      m_logOnly = logOnly;
   }


   public MsgProcessor getMsgProcessor() {
      // The cast holds because the constructor accepts only a MsgProcessor as source.
      return (MsgProcessor) getSource();
   }


   public Throwable getException() {
      return m_exception;
   }


   public String getAdditionalMessage() {
      return m_additionalMessage;
   }


   public int getMessageType() {
      return m_msgType;
   }


   public boolean getDisplayCallStack() {
      return m_displayCallStack;
   }


   public boolean getLogOnly() {
      return(m_logOnly);
   }


   public String getMessageTypeDescription() {
      return getMsgProcessor().getMessageTypeDescription( m_msgType );
   }

}
