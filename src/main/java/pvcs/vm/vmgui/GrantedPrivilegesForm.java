package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * This class represents the form for the Granted Privileges dialog.
 */
public interface GrantedPrivilegesForm extends PvcsForm
  {
  /**
   * The id of the text area that lists the privileges.
   */
  public static final String PRIVILEGES_TEXT = "PRIVILEGES_TEXT";

  public static final String [] HELPIDS = { PRIVILEGES_TEXT };
  }
