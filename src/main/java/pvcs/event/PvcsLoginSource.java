/*
 * Contract for a login response: a listener either sets a status code or supplies credentials
 * through setUseThis, and the caller reads them back with the getters.
 */
package pvcs.event;

public interface PvcsLoginSource
{
   /**
    * Status codes for setStatus. Their values 0, 1 and 2 overlap with the reason codes below, so
    * what a number means depends on which field holds it.
    */
   public static final int PROCEED                  = 0;
   public static final int USE_THAT                 = 1;
   public static final int USE_THIS                 = 2;
   public static final int FAILED_NOT_ALLOWED       = -3;

   //
   // The following constants describe the reason of the login failure.
   //

   public static final int LOGIN_INITIAL            = 0;
   public static final int LOGIN_USER_INVALID       = 1;
   public static final int LOGIN_PASSWORD_INVALID   = 2;
   public static final int LOGIN_USER_EXPIRED       = 3;
   public static final int LOGIN_NEED_CONFIRMATION  = 4;

   public static final int LOGIN_SWITCH_ENTITY_USER = 5;
   public static final int LOGIN_SWITCH_ROOT_USER   = 6;

   public static final int LOGIN_VERIFY             = 7;

   public void   setStatus(int status);
   public void   setUseThis(String userId, String password, boolean serverOnly);

   public int    getStatus();
   public String getUserId();
   public String getPassword();
   public boolean getFlag();
}
