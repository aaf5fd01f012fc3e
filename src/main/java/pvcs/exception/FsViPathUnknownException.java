package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Exception class indicating that the named versioned item does not have a
 * path in the revision library.
 */
public class FsViPathUnknownException extends FsApiException {
  /**
   * NAME is both the exception name and the I18n message key.
   */
  public static final String NAME = "viPathUnknown";
  /**
   * The item fills {0} and is also passed to the superclass.
   */
  public FsViPathUnknownException(String item) {
    super(NAME,
          FsViPathUnknownException.class,
          I18n.getStr(FsViPathUnknownException.class,
                     NAME,
                     "The revision library path for \"{0}\" does not exist.",
                     item),
                     item);

  }
}
