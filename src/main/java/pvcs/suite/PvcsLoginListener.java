package pvcs.suite;

import java.util.EventListener;

import pvcs.event.PvcsLoginNotifyListener;
import pvcs.exception.PvcsLoginException;

/**
 * Defines listener events to login and object may need to implement.
 */
public interface PvcsLoginListener extends EventListener
{
   /**
    * Called before a login to provide credentials.
    * @exception PvcsLoginException The login cannot proceed.
    */
   public void preLogin(PvcsLoginEvent event) throws PvcsLoginException;
   
   /**
    * Indicate to listeners that a failed login has occurred.
    * @exception PvcsLoginException The login cannot proceed.
    */
   public void loginFailed(PvcsLoginEvent event) throws PvcsLoginException;
   
   /**
    * Called when a login is created.
    * @exception PvcsLoginException The login cannot proceed.
    */
   public void loginCreate(PvcsLoginEvent event) throws PvcsLoginException;
   /**
    * Called after a login succeeds. Throwing PvcsLoginException stops the login from proceeding.
    */
   public void loginSucceeded(PvcsLoginEvent event) throws PvcsLoginException;
   
   /**
    * Registration of the prompt and notify listeners that the implementation drives during login.
    */
   public void addPromptListener(PvcsLoginPromptListener listener);
   public void removePromptListener(PvcsLoginPromptListener listener);
   public void addLoginNotifyListener(PvcsLoginNotifyListener listener);
   public void removeLoginNotifyListener(PvcsLoginNotifyListener listener);
}
