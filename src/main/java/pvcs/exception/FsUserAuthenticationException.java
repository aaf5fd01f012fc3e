/*
 * Signals that access to a path is denied, with one message that names the user and another that
 * addresses the current caller.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Exception class indicating that a user is not authorized for a path.
 */
public class FsUserAuthenticationException extends FsApiException {
  public static final String NAME = "userAccessDenied";
  public FsUserAuthenticationException(String user, String path) {
    // The message key userAuthenticationError differs from NAME, so the text is looked up
    // separately from the code callers see.
    super(NAME,
          FsUserAuthenticationException.class,
          I18n.getStr(FsUserAuthenticationException.class,
                     "userAuthenticationError",
                     "User \"{0}\" is not authorized for path \"{1}\".",
                     new Object[] {user, path}
                     ),
                     user, path);
  }
  /**
   * Shares the code NAME with the two-argument form but uses its own key,
   * userAuthenticationError_1, and passes only the path as a detail.
   */
  public FsUserAuthenticationException(String path) {
    super(NAME,
          FsUserAuthenticationException.class,
          I18n.getStr(FsUserAuthenticationException.class,
                     "userAuthenticationError_1",
                     "You are not authorized for path \"{0}\".",
                     new Object[] {path}
                     ),
                     path);
  }
}
