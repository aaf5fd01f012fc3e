/*
 * Receives login success and failure. Each string constant matches its method name, so callers can
 * refer to a method by a string.
 */
package pvcs.event;

import java.util.EventListener;

public interface PvcsLoginNotifyListener extends EventListener
{
   public void projectLoginFailed    (PvcsLoginNotifyEvent loginEvent);
   public void projectLoginSucceeded (PvcsLoginNotifyEvent loginEvent);

   public static final String PROJECT_LOGIN_FAILED    = "projectLoginFailed";
   public static final String PROJECT_LOGIN_SUCCEEDED = "projectLoginSucceeded";
}
