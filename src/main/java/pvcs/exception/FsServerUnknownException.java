/*
 * Signals a request naming a file server that does not exist; the server name fills the message
 * and is also passed on as the only detail.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Exception class indicating that the specified file server doesn't exist.
 */
public class FsServerUnknownException extends FsApiException {
  public static final String NAME = "serverUnknown";
  public FsServerUnknownException(String server) {
    super(NAME,
          FsServerUnknownException.class,
          I18n.getStr(FsServerUnknownException.class,
                     NAME,
                     "Serena File Server \"{0}\" does not exist.",
                     server
                     ),
                     server);
  }
}
