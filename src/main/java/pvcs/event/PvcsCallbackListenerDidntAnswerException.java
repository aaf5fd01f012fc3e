/*
 * Raised when a prompting callback listener gives no answer. It keeps the event and builds its
 * message through I18n.
 */
package pvcs.event;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsCallbackListenerDidntAnswerException extends PvcsException
{
   private PvcsCallbackEvent m_e;

   public PvcsCallbackListenerDidntAnswerException(PvcsCallbackEvent e)
   {
      // Passes the class name, a message key, default text with one {0} placeholder, and the
      // event's toString(). The class is loaded and cached on first use.
      super(I18n.getStr(didntAnswerExceptionClass == null
                           ? (didntAnswerExceptionClass = classForName("pvcs.event.PvcsCallbackListenerDidntAnswerException")).getName()
                           : didntAnswerExceptionClass.getName(),
                "PVCS_E_LISTENER_NO_ANSWER", 
                "A prompting callback listener did not respond during event \"{0}\".",
                e.toString()));
      // Kept so that handlers can inspect which event went unanswered.
      m_e = e;
   }

   public PvcsCallbackEvent getEvent()
   {
      return m_e;
   }

   static Class didntAnswerExceptionClass;

   // Loads the named class; a missing class becomes a NoClassDefFoundError.
   static Class classForName(String c)
   {
      try
      {
         return Class.forName(c);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
