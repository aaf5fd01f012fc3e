/*
 * Signals that remote configuration is refused, with the code NAME and a localized message that
 * takes no arguments.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Exception class indicating that remote configuration is disabled.
 */
public class FsRemoteConfigDisabledException extends FsApiException {
  public static final String NAME = "remoteConfigDisabled";
  public FsRemoteConfigDisabledException() {
    // NAME is both the code and the message key, and no detail strings follow the message.
    super(NAME,
          FsRemoteConfigDisabledException.class,
          I18n.getStr(FsRemoteConfigDisabledException.class,
                     NAME,
                     "Remote configuration is currently disabled. The Administration servlet can only be run from the localhost."));
  }
}
