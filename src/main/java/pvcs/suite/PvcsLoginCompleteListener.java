package pvcs.suite;

import java.util.EventListener;

/**
 * Listener receiving an indication that a login, logout or user switch has
 * occurred.
 */
public interface PvcsLoginCompleteListener extends EventListener
{
   /**
    * Send an event indicating a successful login occured.
    * @param event The event object.
    */
   public void loginOccurred(PvcsLoginCompleteEvent event);
   /**
    * Send an event indicating a logout occured.
    * @param event The event object.
    */
   public void logoutOccurred(PvcsLoginCompleteEvent event);
   
   /**
    * Send an event indicating a switch user occured.
    * @param event The event object.
    */
   public void switchUserOccurred(PvcsLoginCompleteEvent event);
}
