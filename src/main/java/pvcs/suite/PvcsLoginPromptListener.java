package pvcs.suite;

import java.util.EventListener;

import pvcs.event.PvcsLoginPromptEvent;
import pvcs.exception.PvcsLoginCancelledByUserException;

/**
 * Interface used to cause the host application to prompt for a user id and
 * password.
 * @see pvcs.event.PvcsLoginPromptEvent
 */
public interface PvcsLoginPromptListener extends EventListener
{
   /**
    * Send a login prompt event.
    * @param event The event object.
    */
   public void loginPrompt(PvcsLoginPromptEvent event)
                           throws PvcsLoginCancelledByUserException;

   /**
    * Asks the host to confirm a login. Throwing the cancel exception reports that the user
    * declined.
    */
   public void loginConfirm(PvcsLoginPromptEvent event)
                            throws PvcsLoginCancelledByUserException;
}
