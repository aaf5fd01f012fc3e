/*
 * Signals that Revision Library utilities are disabled, either in general or for one utility and
 * user.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Exception class indicating that Revision Library utilities are disabled.
 */
public class FsUtilitiesDisabledException extends FsApiException {
  public static final String NAME = "utilitiesDisabled";

  /**
   * Passes no details after the message, so the exception carries only the code and the text.
   */
  public FsUtilitiesDisabledException() {
    super(NAME,
          FsUtilitiesDisabledException.class,
          I18n.getStr(FsUtilitiesDisabledException.class,
                     NAME,
                     "Access to Revision Library utilities is currently disabled."
                     ));
  }
  public FsUtilitiesDisabledException(String utility, String user) {
    // Looks up the Utilities_Disabled key instead of NAME; utility fills {0} and user fills {1}.
    super(NAME,
          FsUtilitiesDisabledException.class,
          I18n.getStr(FsUtilitiesDisabledException.class,
                     "Utilities_Disabled",
                     "Access to Revision Library {0} utility for user {1} is currently disabled.",
                     new Object[] {utility, user}
                     ),
                     utility, user);
  }
}
