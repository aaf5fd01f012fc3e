package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * This tab shows up when the user uses the create 'Create Group' command.  It allows you to
 * specify the name of the group you want to create.
 */
public interface CreateGroupGeneralForm extends PvcsForm
{
  /** Where name of the new group is specified */
  public static final String GROUP_NAME_EDIT          = "GROUP_NAME_EDIT";
  /** Array of controls with help attached */
  public static final String HELPIDS[] =
  {
    GROUP_NAME_EDIT,
  };
}
