package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Used to indicate a problem during close() on an INI file.
 */
public class IniFileNativeCloseException extends IniFileNativeException {
  /**
   * section and name are accepted but unused; only fileName fills {0}.
   */
  public IniFileNativeCloseException(String fileName, String section, String name) {
    this(I18n.getStr(IniFileNativeCloseException.class,"INIFILENATIVE_CLOSE_EXCEPTION", "A problem occured trying to close the initialization file named \"{0}\".", fileName));
  }

  /**
   * Takes a ready message, which the three-argument constructor builds.
   */
  public IniFileNativeCloseException(String message) {
    super(message);
  }
}
