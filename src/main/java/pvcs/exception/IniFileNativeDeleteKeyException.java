/*
 * Reports a failure to delete a key from a section of an INI file as an exception with a plain
 * message.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Used to indicate a problem during deleteKey() on an INI file.
 */
public class IniFileNativeDeleteKeyException extends IniFileNativeException {
  public IniFileNativeDeleteKeyException(String fileName, String section, String name) {
    // The arguments are reordered for the template, so name becomes {0}, section {1} and fileName
    // {2}.
    this(I18n.getStr(IniFileNativeCloseException.class,"INIFILENATIVE_DELETEKEY_EXCEPTION", "A problem occured trying to delete the key named \"{0}\" from section \"{1}\" of initialization file \"{2}\".", new Object[] {name, section, fileName}));
  }

  public IniFileNativeDeleteKeyException(String message) {
    super(message);
  }
}
