package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * A form that is displayed when the user uses the create root dialog to create a
 * new project.  This form does the default work of copying or referencing a
 * configuration file from the archive directory or creating one.  This
 * form allows the user to override default naming conventions as controlled
 * by the form CreateRootGeneralForm.
 */
public interface CreateRootAdvancedForm
    extends PvcsForm
{
  /** Where the default configuration path is referenced for the new root */
  public static final String REFERENCECONFIG_RB           = "REFERENCECONFIG_RB";
  /** Where the configuration file is copied */
  public static final String COPYCONFIG_RB                = "COPYCONFIG_RB";
  /** Where a new default configuration path is created */
  public static final String NEWCONFIG_RB                 = "NEWCONFIG_RB";
  /** Where the default access database path is referenced for the new root */
  public static final String REFERENCEACCESSDB_RB         = "REFERENCEACCESSDB_RB";
  /** Where the access database is copied */
  public static final String COPYACCESSDB_RB              = "COPYACCESSDB_RB";
  /** Where a new default access database path is created */
  public static final String NEWACCESSDB_RB               = "NEWACCESSDB_RB";

  /** A button used to bring up the browse for existing directory dialog.  Used to specify
   *  an existing directory when copying an existing configuration file to the new root */
  public static final String COPY_EXISTING_CONF_BROWSE    = "COPY_EXISTING_CONF_BROWSE";
  /** A button used to bring up the browse for existing directory dialog.  Used to specify
   *  an existing directory when using an existing configuration file for the new root */
  public static final String USE_EXISTING_CONF_BROWSE     = "USE_EXISTING_CONF_BROWSE";
  /** An edit field where the user can enter a fully qualified path to a directory where
   *  and existing configuration file can be copied to the new root*/
  public static final String COPY_EXISTING_CONF_EDIT      = "COPY_EXISTING_CONF_EDIT";
  /** An edit field where the user can enter a fully qualified path to a directory where
   *  the new root will look for an existing configuration file*/
  public static final String USE_EXISTING_CONF_EDIT       = "USE_EXISTING_CONF_EDIT";
  /** A button used to bring up the browse for existing directory dialog.  Used to specify
   *  an existing access database directory when copying an existing configuration file to the
   *  new root */
  public static final String COPY_EXISTING_ACDB_BROWSE    = "COPY_EXISTING_ACDB_BROWSE";
  /** A button used to bring up the browse for existing directory dialog.  Used to specify
   *  an existing access database directory to be used for the new root */
  public static final String USE_EXISTING_ACDB_BROWSE     = "USE_EXISTING_ACDB_BROWSE";
  /** An edit field where the user can enter a fully qualified path to a directory where
   *  the new root will look for a directory containing access database files that will
   *  be copied to the new root directory.*/
  public static final String COPY_EXISTING_ACDB_EDIT      = "COPY_EXISTING_ACDB_EDIT";
  /** An edit field where the user can enter a fully qualified path to a directory where
   *  the new root will look for a directory containing access database files.*/
  public static final String USE_EXISTING_ACDB_EDIT       = "USE_EXISTING_ACDB_EDIT";

  /** Group box for configuration options. */
  public static final String CONFIG_CBG                    = "CONFIG_CBG";
  /** Group box for configuration options. */
  public static final String[] configRbControls            = {REFERENCECONFIG_RB,
                                                              COPYCONFIG_RB,
                                                              NEWCONFIG_RB};
  /** Group box for configuration options. */
  public static final int[]    configRbValues              = {1,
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
    REFERENCEACCESSDB_RB, COPYACCESSDB_RB, NEWACCESSDB_RB,
    COPY_EXISTING_CONF_BROWSE, USE_EXISTING_CONF_BROWSE,
    COPY_EXISTING_CONF_EDIT, USE_EXISTING_CONF_EDIT,
    COPY_EXISTING_ACDB_BROWSE, USE_EXISTING_ACDB_BROWSE,
    COPY_EXISTING_ACDB_EDIT, USE_EXISTING_ACDB_EDIT
  };
}
