package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Exception class indicating that write access to revision library items
 * is disabled.
 */
public class FsWritesDisabledException extends FsApiException {
  /**
   * NAME is both the exception name and the I18n message key.
   */
  public final static String NAME = "revLibWritesDisabled";
  /**
   * Specifies a message indicating that write access to revision library
   * items is disabled
   */
  public FsWritesDisabledException(String date) {
    // The date is taken as a string and inserted into {0} without formatting.
    super(NAME,
          FsWritesDisabledException.class,
          I18n.getStr(FsWritesDisabledException.class,
                     NAME,
                     "Write access to Revision Library items is currently disabled. Access was disabled by the administrator on {0}.",
                     date
                                    ),
                                    date);
  }
}
