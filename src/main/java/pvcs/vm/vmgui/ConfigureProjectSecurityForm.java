package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Constants for the controls on the Configure Project Security tab. <br><br>
 * You can use this tab to set security on access.db, the journal, the login database, and ldap.
 * <br><br>
 * Note that this tab should <b>not</b> have help associated with it.  This is because it is possible
 * for the user to access the help when the tab is empty.
 */
public interface ConfigureProjectSecurityForm extends PvcsForm
{
  ////////////////////////////////////////////////////////////////////////////////
  // This dialog should not have help associated with it.  It is possible for   //
  // the help button to be pushed while this dialog is empty.                   //
  ////////////////////////////////////////////////////////////////////////////////

  /** Summary of current security information on access.db */
  public static final String ACCESSDB_TEXT               = "ACCESSDB_TEXT";
  /** Summary of current security information on journal */
  public static final String JOURNAL_TEXT                = "JOURNAL_TEXT";
  /** Summary of current security information on login database */
  public static final String LOGIN_TEXT                  = "LOGIN_TEXT";
  /** Summary of current security information on ldap */
  public static final String LDAP_TEXT                   = "LDAP_TEXT";

/** Empty array of controls with help attached to them  */
  public static final String HELPIDS[] = new String[]
  {
  };
}
