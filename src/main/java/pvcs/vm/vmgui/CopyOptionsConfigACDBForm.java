package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Defines controls that show up in the options tab for Copy hashtables such that the
 * user can specify whether the configuration file or acdb are migrated from the existing
 * root, referenced, copies, or if a new directory structure is created for that
 * hashtable.  This tab shows up when the Create Project from Existing Project command is
 * used.
 */
public interface CopyOptionsConfigACDBForm extends PvcsForm
{
  /** Where the default configuration path is referenced for the new root */
  public static final String REFERENCECONFIG_RB          = "REFERENCECONFIG_RB";
  /** Where the configuration file is copied */
  public static final String COPYCONFIG_RB               = "COPYCONFIG_RB";
  /** Where a new default configuration path is created */
  public static final String NEWCONFIG_RB                = "NEWCONFIG_RB";
  /** Where the default access database path is referenced for the new root */
  public static final String REFERENCEACCESSDB_RB        = "REFERENCEACCESSDB_RB";
  /** Where the access database is copied */
  public static final String COPYACCESSDB_RB             = "COPYACCESSDB_RB";
  /** Where a new default access database path is created */
  public static final String NEWACCESSDB_RB              = "NEWACCESSDB_RB";

  /** Group box for configuration options. */
  public static final String CONFIG_CBG                  = "CONFIG_CBG";
  /** Group box for configuration options. */
  public static final String[] configRbControls          = {REFERENCECONFIG_RB,
                                                            COPYCONFIG_RB,
                                                            NEWCONFIG_RB};
  /** Group box for configuration options. */
  public static final int[]    configRbValues            = {1,
                                                            2,
                                                            3};

  /** Group box for access database options. */
  public static final String ACCESSDB_CBG                = "ACCESSDB_CBG";
  /** Group box for access database options. */
  public static final String[] accessdbRbControls        = {REFERENCEACCESSDB_RB,
                                                            COPYACCESSDB_RB,
                                                            NEWACCESSDB_RB};

  /** Group box for access database options. */
  public static final int[]    accessdbRbValues          = {1,
                                                            2,
                                                            3};

 /** Array of controls with help attached */
  public static final String HELPIDS[] =
  {
    REFERENCECONFIG_RB, COPYCONFIG_RB, NEWCONFIG_RB,
    REFERENCEACCESSDB_RB, COPYACCESSDB_RB, NEWACCESSDB_RB
  };
}
