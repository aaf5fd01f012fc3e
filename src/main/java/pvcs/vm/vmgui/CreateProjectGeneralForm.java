package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * This tab shows up when you use the Create Project Command.  It allows you to choose the name of
 * the project you are going to create, the physical location where the config file will be
 * created, and a directory you wish to move files to.  You can move files to the current
 * workspace, or a directory you browse to that is possibly under a different project.
 */
public interface CreateProjectGeneralForm extends PvcsForm
{
  /** Where user enters project name */
  public static final String PROJECT_NAME_EDIT            = "PROJECT_NAME_EDIT";
  /** Where user enters physical path where project config file will be created. */
  public static final String WORKING_FOLDER_EDIT          = "WORKING_FOLDER_EDIT";
  /** Brings up pvcs folder chooser for selecting working folder */
  public static final String WORKING_FOLDER_BROWSE_BTN    = "WORKING_FOLDER_BROWSE_BTN";

  /**  ControlID for the static text "Location where workfiles will be stored". */
  public static final String WORKFILE_LOCATION_LABEL      = "WORKFILE_LOCATION_LABEL";
  /** ControlID for the groupbox labeled "Workspace Settings". */
  public static final String WORKSPACE_SETTINGS_GB        = "WORKSPACE_SETTINGS_GB";
  /** Information Icon */
  public static final String INFO_ICON                    = "INFO_ICON";
  /** Tells the user what the current workspace is on the General User Information Form */
  public static final String CURRENT_WORKSPACE_TEXT       = "CURRENT_WORKSPACE_TEXT";
  /** The Workspace specifed by the user */
  public static final String WORKING_FOLDER_STATIC_TEXT   = "WORKING_FOLDER_STATIC_TEXT";


  /** Array of controls with help attached */
  public static final String HELPIDS[] =
  {
    PROJECT_NAME_EDIT, WORKING_FOLDER_EDIT, WORKING_FOLDER_BROWSE_BTN
  };

}
