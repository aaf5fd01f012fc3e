package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * A tab that shows up when you use the 'Configure Project' command.  Temporary files are location
 * of files used when locking files.  Saving revisions can also require temporary files.  Temporary
 * files reside on the the computer where the command is executed.<br>
 * <br>
 * There two types of temporary files related to archives.  The first type (checkout files) normally
 * resides in the checked out file directory.  The second type (internal files) normally resides
 * in the temporary directory.  Both types of files can bet set.
 */
public interface ConfigureProjectTemporaryFilesForm extends PvcsForm
{
  /** Label for checkout files */
  public static final String ARCHIVE_COPIES_LABEL          = "ARCHIVE_COPIES_LABEL";
  /** Where the user specifies the location of the checkout files */
  public static final String ARCHIVE_COPIES_EDIT           = "ARCHIVE_COPIES_EDIT";
  /** This brings up a directory browser from where the user can select a path to
   *  be the location of  checkout files*/
  public static final String ARCHIVE_COPIES_BROWSE         = "ARCHIVE_COPIES_BROWSE";
  /** Label for internal files. */
  public static final String INTERNAL_FILES_LABEL          = "INTERNAL_FILES_LABEL";
  /** Where the user specifies the location of the internal files */
  public static final String INTERNAL_FILES_EDIT           = "INTERNAL_FILES_EDIT";
  /** This brings up a directory browser from where the user can select a path to
   *  be the location of  internal files*/
  public static final String INTERNAL_FILES_BROWSE         = "INTERNAL_FILES_BROWSE";
  /** Empty array.   No help is currently associate with these controls.*/
  public static final String HELPIDS[]                     = new String[]
  {
  };
}
