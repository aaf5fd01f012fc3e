/*
 * Holds a prompting answer, a cancel flag and a don't-ask-again flag set by listeners. It also
 * creates ProxyEventSource instances that can record these setter calls for replay onto it.
 */
package pvcs.event;

public class PvcsEventSource implements PvcsPromptingCallbackEventSource,
                                        PvcsProxyEventFactory
{
   private boolean   m_cancel = false;
   private Object    m_answer = null;
   private boolean   m_dontAskMeAgain = false;

   public boolean getCancel()
   {
      return m_cancel;
   }

   public Object getAnswer()
   {
      return m_answer;
   }

   public boolean getDontAskMeAgain()
   {
      return m_dontAskMeAgain;
   }

   public void setCancel(boolean cancel)
   {
      m_cancel = cancel;
   }

   public void setCancel()
   {
      setCancel(true);
   }

   public void setAnswer(Object a, Boolean b)
   {
      m_answer         = a;
      // b must not be null, because it is unboxed here.
      m_dontAskMeAgain = b.booleanValue();
   }

   public PvcsProxyEventSource createInstance()
   {
      return new ProxyEventSource();
   }
}
