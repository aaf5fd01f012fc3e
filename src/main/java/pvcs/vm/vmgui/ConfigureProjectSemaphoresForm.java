package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Constants for the Semaphores tab that appears when you open options|configure project Semaphores
 * are used to coordinate access to the VM configuration file and archives.  A Semaphore is
 * identified by a basename and a location.  This tab configures where semaphores are created.
 * It also allows the user to specify a suffix to be added to all semaphores and specify
 * how long an application should retry an operation that requires setting a semaphore before it exits.
 */
public interface ConfigureProjectSemaphoresForm extends PvcsForm
{
  /** Group box that holds all the semaphore controls */
  public static final String SEMAPHORE_DIR_GB            = "SEMAPHORE_DIR_GB";
  /** Where archvie semaphores are located */
  public static final String ARCHIVE_DIR_RB              = "ARCHIVE_DIR_RB";
  /** Where non-archive semaphores are located */
  public static final String OTHER_DIR_RB                = "OTHER_DIR_RB";
  /** Where the user types in the non-archive semaphore location*/
  public static final String OTHER_DIR_EDIT              = "OTHER_DIR_EDIT";
  /** This brings up a directory browser from where the user can select a path to
   *  be the location of non-archive semaphores*/
  public static final String OTHER_DIR_BROWSE            = "OTHER_DIR_BROWSE";
  /** A label associated with specifing a string suffix to be added to all semaphores */
  public static final String SUFFIX_LABEL                = "SUFFIX_LABEL";
  /** Where the user can type a string suffix to be added to all semaphores */
  public static final String SUFFIX_EDIT                 = "SUFFIX_EDIT";
  /** A label associated with specifying the number of retries that SCC applications
   * should attempt before giving up if a semaphore is currently held when setting that
   * semaphore.*/
  public static final String RETRY_LABEL                 = "RETRY_LABEL";
  /** Where the number of retries for SCC applications is set */
  public static final String RETRY_EDIT                  = "RETRY_EDIT";
  /** Related to the semaphore retry edit, this is a label for the length of a delay an an
   * SCC application should timeout when setting a semaphore before retrying the operation. */
  public static final String DELAY_LABEL                 = "DELAY_LABEL";
  /** Where the length of the retry delay for SCC applications is set */
  public static final String DELAY_EDIT                  = "DELAY_EDIT";
  /** Empty array.  No help is currently associated with these controls. */
  public static final String HELPIDS[] = new String[]
  {
  };
}
