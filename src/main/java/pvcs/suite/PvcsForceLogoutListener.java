package pvcs.suite;

import java.util.EventListener;

/** *****************************************************************************
 * A class implementing this listener interface will be notified if a user
 * is logged out by an administrator.
 *
 */
public interface PvcsForceLogoutListener extends EventListener
{
   /**
    * Event method the will be called if a certain user has been
    * logged out by an administrator.
    *
    * @param event
    *    Event which descripts the logged out user.
    */
   public void userLoggedOut(PvcsForceLogoutEvent event);
}
