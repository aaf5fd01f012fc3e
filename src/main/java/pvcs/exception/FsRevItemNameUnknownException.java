package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Exception class indicating that a named revision item is not associated
 * with the specified item.
 */
public class FsRevItemNameUnknownException extends FsApiException {
  /**
   * NAME is both the exception name and the I18n message key.
   */
  public static final String NAME = "revItemNameUnknown";
  /**
   * Placeholder {0} takes item and {1} takes itemName, matching the array order; the same two
   * values also go to the superclass.
   */
  public FsRevItemNameUnknownException(String item, String itemName) {
    super(NAME,
          FsRevItemNameUnknownException.class,
          I18n.getStr(FsRevItemNameUnknownException.class,
                     NAME,
                     "There is no revision item \"{1}\" for versioned item \"{0}\".",
                     new Object[] {item, itemName}
                     ),
                     item, itemName);
  }
}
