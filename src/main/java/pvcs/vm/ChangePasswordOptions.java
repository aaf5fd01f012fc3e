/*
 * Keeps the change-password settings as named properties and converts them both ways with
 * VmChangePasswordCmdOptions: createCmdOptions reads the project and the old and new passwords,
 * and setOptions clears the map and writes those three back.
 */
package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;

/**
 * Property-map form of VmChangePasswordCmdOptions for the change password page. The keys in
 * c_keys are the property names.
 */
public class ChangePasswordOptions extends PvcsOptions {

  public static final String PROJECT = "PROJECT";
  public static final String PROJECT_NAME = "PROJECT_NAME";
  public static final String OLD_PASSWORD = "OLD_PASSWORD";
  public static final String NEW_PASSWORD = "NEW_PASSWORD";
  public static final String VERIFY_NEW_PASSWORD = "VERIFY_NEW_PASSWORD";

  protected static final String c_keys[] = {
    PROJECT,
    PROJECT_NAME,
    OLD_PASSWORD,
    NEW_PASSWORD,
    VERIFY_NEW_PASSWORD
  };

  public ChangePasswordOptions() {
  }

  /**
   * Returns the shared static array itself, so a caller writing into it changes the names for
   * every instance.
   */
  public String[] getPropertyNames() {
    return c_keys;
  }

  /**
   * The page checks the passwords itself (ChangePasswordJspHelper.validateOptions).
   */
  public void validate() throws PvcsException {
  }

  protected PvcsCmdOptions createCmdOptions() {
    // The cast needs the PROJECT property to hold a VmProject.
    return new VmChangePasswordCmdOptions((VmProject)getPropertySafe(PROJECT),
                                          getStringPropertySafe(OLD_PASSWORD),
                                          getStringPropertySafe(NEW_PASSWORD));
  }

  protected void setOptions(PvcsCmdOptions opts) {
    // Clearing first drops values from an earlier fill, such as VERIFY_NEW_PASSWORD, which the
    // command options don't carry.
    clear();
    VmChangePasswordCmdOptions cpOpts = (VmChangePasswordCmdOptions)opts;
    // Without a project, PROJECT stays absent after the clear.
    if (cpOpts.getProject() != null)
      setProperty(PROJECT, cpOpts.getProject());
    setStringProperty(OLD_PASSWORD, cpOpts.getCurrentPassword());
    setStringProperty(NEW_PASSWORD, cpOpts.getNewPassword());
  }
}
