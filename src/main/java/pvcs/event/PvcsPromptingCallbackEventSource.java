/*
 * Lets prompting listeners leave an answer, a don't-ask-again flag or a cancel request for the
 * caller.
 */
package pvcs.event;

public interface PvcsPromptingCallbackEventSource
{
   public void setAnswer(Object ans, Boolean dontAskMeAgain);
   public void setCancel(boolean cancel);
   public void setCancel();

   public Object getAnswer();
   public boolean getCancel();
   public boolean getDontAskMeAgain();
}
