package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * General VM Routes information such as name, path, and archive directory.
 * Can be used for creating a route from no existing route, from a pvcsprojects file,
 * or by copying an existing route.
 *
 */
public interface CreateRootGeneralForm
    extends PvcsForm
{
  /** Radio button that specifies that only VM 5.3 compatible functionality should be enabled.     */
  public static final String VM53_RADIO = "VM53_RADIO";
  /** Radio button that specifies that all functionality should be enabled.     */
  public static final String VM60_RADIO = "VM60_RADIO";
  /** Where the name of a route is entered   */
  public static final String NAME_LABEL                    = "NAME_LABEL";
  /** Where the name of a route is entered   */
  public static final String NAME_EDIT                    = "NAME_EDIT";
  /** Where the edit control where the path containing the route information is entered. */
  public static final String PATH_EDIT                    = "PATH_EDIT";
  /** Brings up a dialog where the user can select a directory to be the location of the
    * route.
   */
  public static final String PATH_BROWSE                  = "PATH_BROWSE";
  /** Where the archive directory information can be entered for this route.   */
  public static final String ARCHIVE_DIRECTORY_EDIT       = "ARCHIVE_DIRECTORY_EDIT";
  /** Brings up a dialog where the user can select a directory to use for the archive files.
   */
  public static final String ARCHIVE_DIR_BROWSE           = "ARCHIVE_DIR_BROWSE";

  /** A static test label that accompanies controls for setting
   * the working folder location.
   */
  public static final String WORKING_FOLDER_LABEL         = "WORKING_FOLDER_LABEL";
  /** An edit field where the user can change the default working folder.
   * <p>
   * This can also associated with a group of radio buttons that allow
   * creating route where workfiles will be created to depend on the value
   * of a field in revisions, workfiles, or the user.
   */
  public static final String WORKING_FOLDER_EDIT          = "WORKING_FOLDER_EDIT";
  /** Brings up a folder browser where the user can select a directory to become a working
   * folders.
   * <p>
   * This does not vary depending upon radio buttons for determining eating
   * location based on a field in revisions, workfiles, or the user.
   */
  public static final String WORKING_FOLDER_BROWSE_BTN    = "WORKING_FOLDER_BROWSE_BTN";

  /**  ControlID for the static text displaying folder location. */
  public static final String WORKING_FOLDER_STATIC_TEXT   = "WORKING_FOLDER_STATIC_TEXT";
  /** ControlID for the groupbox labeled "Workspace Settings". */
  public static final String WORKING_FOLDER_GROUP_BOX     = "WORKING_FOLDER_GROUP_BOX";

  /**
   * Only controls listed here get help. NAME_LABEL, WORKING_FOLDER_LABEL and the static text and
   * group box controls are left out on purpose, so adding one here needs a help entry for it too.
   */
  public static final String HELPIDS[] =
  {
       VM53_RADIO      ,    VM60_RADIO     ,
       NAME_EDIT           , PATH_EDIT             , PATH_BROWSE         ,
       ARCHIVE_DIRECTORY_EDIT       , ARCHIVE_DIR_BROWSE    ,
       WORKING_FOLDER_EDIT          , WORKING_FOLDER_BROWSE_BTN
  };

  /** Radio button group for the compatibility choice. */
  public static final String COMPATIBILITY_CBG                = "COMPATIBILITY_CBG";
  /** Radio BUtton Group with all radio buttons that fall under the rbgroup pcontroller.
   */
  public static final String[] rbOneControls              = { VM53_RADIO ,VM60_RADIO };

  /** Values associated with the radion button controls under rbgroup pcontroller.
   */
  public static final int[] rbOneValues                   = {0,1};
}
