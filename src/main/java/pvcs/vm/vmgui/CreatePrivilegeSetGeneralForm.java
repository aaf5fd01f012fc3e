package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Constants associated with Privilege Set General Tab.  This tab appears when
 * you use Users, Groups and Privilege Sets command to create a Privilege Set
 * Entity.
 */
public interface CreatePrivilegeSetGeneralForm extends PvcsForm
{
  /** Group box containing control to specify new privilege set name. */
  public static final String PRIVILEGE_SET_NAME_PANEL  = "PRIVILEGE_SET_NAME_PANEL";
  /** Where you name the privilege set.*/
  public static final String PRIVILEGE_SET_NAME_EDIT   = "PRIVILEGE_SET_NAME_EDIT";
  /** Group box containing controls to specify specific privileges for new
   * privilege set. */
  public static final String PRIVILEGE_SET_PANEL       = "PRIVILEGE_SET_PANEL";
  /** Inactive Group Box around controls used for restrictions. Currently not used.*/
  public static final String RESTRICT_BY_PANEL         = "RESTRICT_BY_PANEL";
  /** Inactive control used to set restrictions for a privilege set. Currently not used.*/
  public static final String RESTRICT_BY_EDIT          = "RESTRICT_BY_EDIT";
  /** Inactive button used in association with restrict by edit box. Currently not used.*/
  public static final String PROMOTION_GROUP_BROWSE    = "PROMOTION_GROUP_BROWSE";

  /** Array of controls with help attached */
  public static final String HELPIDS[] =
  {
    PRIVILEGE_SET_NAME_PANEL, PRIVILEGE_SET_NAME_EDIT,
    PRIVILEGE_SET_PANEL,
    RESTRICT_BY_PANEL, RESTRICT_BY_EDIT, PROMOTION_GROUP_BROWSE
  };

}
