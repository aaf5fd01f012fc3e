/*
 * Handles a callback event and can refuse it by throwing PvcsCallbackException.
 */
package pvcs.event;

public interface PvcsCallbackListener extends PvcsEventListener
{
   public static final String PROCESS_CALLBACK_METHOD = "processCallback";

   public void processCallback(PvcsCallbackEvent e)
      throws PvcsCallbackException;
}
