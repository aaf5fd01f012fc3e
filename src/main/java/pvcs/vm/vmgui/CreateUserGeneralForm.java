package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Encapsulates User Identification and expiration information.
 * A user ID is used to validate that the user is who they claim to be.
 * For the application, an ID is also used to identify documents created or
 * modified by the user. A password is associated with the user to make impersonation
 * of another user more difficult. Password expiration enforces
 * the use of strong passwords and limits their exposure.
 */
public interface CreateUserGeneralForm
    extends PvcsForm
{
  /** A unique identifier for the user. */
  public static final String USER_ID_EDIT                 = "USER_ID_EDIT";
  /**  A password used to authenticate the purported identity of the user. */
  public static final String PASSWORD_EDIT                = "PASSWORD_EDIT";
  /** Requires password changes after a certain date.
   *
   */
  public static final String EXPIRES_ON_EDIT              = "EXPIRES_ON_EDIT";

  /**
   * Every input control on this form has help; a control added to the form needs an entry here and
   * a matching help topic.
   */
  public static final String HELPIDS[] =
  {
         USER_ID_EDIT         , PASSWORD_EDIT     ,
         EXPIRES_ON_EDIT
  };
}
