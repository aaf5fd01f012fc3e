package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Exception class indicating that an error occurred communicating with
 * a file server.
 */
public class FsSoapException extends FsApiException {
  /**
   * NAME is both the exception name and the I18n message key.
   */
  public static final String NAME = "soapException";
  /**
   * {0} takes the server and {1} takes msg; both are also handed to the superclass in that order.
   */
  public FsSoapException(String server, String msg) {
    super(NAME,
          FsSoapException.class,
          I18n.getStr(FsSoapException.class,
                     NAME,
                     "Error communicating with file server \"{0}\": {1}.",
                     new Object[] {server,
                     msg}
                     ),
                     server,
                     msg);
  }
}
