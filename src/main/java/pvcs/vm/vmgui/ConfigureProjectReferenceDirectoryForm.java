package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Interface class for the Reference Directory Tab that appears when you bring up options|configure
 * project on a project.
 * You can change the reference directory path, decide whether projects have the same reference
 * directory structure as archive directory structure, add users who can checkin/lock via the
 * reference directory only, and make a project read only.
 */
public interface ConfigureProjectReferenceDirectoryForm extends PvcsForm
{
  /** Empty label */
  public static final String REFERENCE_DIR_LABEL         = "REFERENCE_DIR_LABEL";
  /** Where the user specifies the reference directory where the
   * project configuration file, workfiles, and html configuration files are stored.
 */
  public static final String REFERENCE_DIR_EDIT          = "REFERENCE_DIR_EDIT";
  /** Brings up a directory browser from where the user can select
   * a path which becomes the newly specifed reference directory*/
  public static final String REFERENCE_DIR_BROWSE        = "REFERENCE_DIR_BROWSE";
  /** Specifies if there is one reference directory for all archive directories or if
   * there is a reference directory for each archive directory.  If there are multiple
   * reference directories, reference directory will add new subdirectories as new
   * archive directories are added.*/
  public static final String REF_DIR_PER_ARCHIVE_DIR_CB  = "REF_DIR_PER_ARCHIVE_DIR_CB";
  /** If the reference directory is global, whether access is controlled by listing trunk users or
 *  trunk promotion groups. */
  public static final String REF_DIR_TRUNK_ONLY_CB       = "REF_DIR_TRUNK_ONLY_CB";
  /** Turns write protected on and off.  If write protected is on, users cannot use
   * the reference directory to write.*/
  public static final String REF_DIR_WRITE_PROTECT_CB    = "REF_DIR_WRITE_PROTECT_CB";
  /**
   * Left empty, so no control on this tab has help attached; an ID listed here is expected to have
   * a matching help entry.
   */
  public static final String HELPIDS[]                   = new String[]
  {
  };
 }
