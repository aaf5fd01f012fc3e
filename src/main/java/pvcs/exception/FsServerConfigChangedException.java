/*
 * Signals that the file server configuration has changed, with a localized message that takes no
 * arguments.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Exception class indicating that the server configuration changed.
 */
public class FsServerConfigChangedException extends FsApiException {
  /**
   * The code is numeric text rather than a word, and it is also the key used to look up the
   * message.
   */
  public static final String NAME = "102";
  public FsServerConfigChangedException() {
    super(NAME,
          FsServerConfigChangedException.class,
          I18n.getStr(FsServerConfigChangedException.class,
                     NAME,
                     "File server configuration has changed."));
  }
}
