/*
 * Prompting-source proxy that records setCancel and setAnswer calls for later playback. Its
 * getters return fixed values because no answer is kept here.
 */
package pvcs.event;

public class ProxyEventSource extends BaseProxyEventSource
 implements PvcsPromptingCallbackEventSource
{
   public void setCancel()
   {
      captureCall("setCancel", new Object[0]);
   }

   public void setCancel(boolean c)
   {
      // The boolean is boxed because recorded arguments are stored as Objects.
      captureCall("setCancel", new Object[] { new Boolean(c) });
   }

   public void setAnswer(Object a, Boolean b)
   {
      captureCall("setAnswer", new Object[] { a, b } );
   }

   public Object getAnswer()
   {
      return null;
   }

   public boolean getCancel()
   {
      return false;
   }

   public boolean getDontAskMeAgain()
   {
      return false;
   }
}
