package pvcs.exception;

import pvcs.i18n.I18n;

/*
 * Exception class indicating that a timeout occurred while waiting for
 * use of a path on the server.
 */
public class FsUnableToGetUseException extends FsApiException {
  /**
   * The exception name "pathTimeout" is also used as the I18n key.
   */
  public static final String NAME = "pathTimeout";
  /**
   * The path fills {0} and is also passed to the superclass.
   */
  public FsUnableToGetUseException(String path) {
    super(NAME,
          FsUnableToGetUseException.class,
          I18n.getStr(FsUnableToGetUseException.class,
                     NAME,
                     "Timeout waiting for path \"{0}\".",
                     path
                     ),
                     path);
  }
}
