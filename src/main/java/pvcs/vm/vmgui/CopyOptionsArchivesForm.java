package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * This interface class defines controls on the Copy Options Archives Tab displayed
 * when you use the Create Project From Existing Project Dialog.  This tab lets you change
 * archive copy options.
 */
public interface CopyOptionsArchivesForm extends PvcsForm
{
  /** Provides information on whether project structure and its revision tree will look like or
   *  if it will just have one revision.*/
  public static final String NEW_STRUCTURE_INFO_TEXT     = "NEW_STRUCTURE_INFO_TEXT";
  /** Whether the archive or all its revision tree defines the structure of the new project*/
  public static final String REFERENCEARCHIVES_RB        = "REFERENCEARCHIVES_RB";
  /** If copies of the archive files should be made.*/
  public static final String COPYARCHIVES_RB             = "COPYARCHIVES_RB";
  /** Flag to set the baseline from which an archive revision tree is copied.*/
  public static final String BASELINE_CB                 = "BASELINE_CB";
  /** The name of the baseline from which an archive revision tree is copied.  This is associated
   *  with the BASELINE_CB checkbox.*/
  public static final String BASELINE_EDIT               = "BASELINE_EDIT";
  /** A flag used if the REFERENCEARCHIVES_RB flag is set to decide whether the entire
   * revision tree or just the structure should be migrated.*/
  public static final String RECURSIVE_CB                = "RECURSIVE_CB";
  /** Brings up a dialog from which the user can select a revision to associate with
   * BASELINE_EDIT.*/
  public static final String REVISION_BROWSE             = "REVISION_BROWSE";
  /** Information Icon */
  public static final String INFO_ICON                   = "INFO_ICON";
  /** Warning text */
  public static final String WARNING_TEXT                = "WARNING_TEXT";
  /** Group box for warning*/
  public static final String WARNING_GB                  = "WARNING_GB";

  /** Archive Radio Button Group used for quick controls */
  public static final String ARCHIVES_CBG = "ARCHIVES_CBG";
  /** Archive Radio Button Group used for quick rb controls */
  public static final String[] archiveRbControls = {REFERENCEARCHIVES_RB,
                                                    COPYARCHIVES_RB};
   /** Archive Radio Button Group values. */
  public static final int[]    archiveRbValues   = {1,
                                                    2};

  /** HELP IDS for this tab */
  public static final String HELPIDS[] =
  {
    REFERENCEARCHIVES_RB, COPYARCHIVES_RB, BASELINE_CB, BASELINE_EDIT, RECURSIVE_CB, REVISION_BROWSE
  };
}
