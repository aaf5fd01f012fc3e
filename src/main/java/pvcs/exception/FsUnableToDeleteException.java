/*
 * Signals a failed delete of either a path or one revision of an item, and both cases are reported
 * under the same code, NAME.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Exception class indicating that a delete operation was unsuccessful.
 */
public class FsUnableToDeleteException extends FsApiException {
  public static final String NAME = "unableToDelete";
  public FsUnableToDeleteException(String path) {
    super(NAME,
          FsUnableToDeleteException.class,
          I18n.getStr(FsUnableToDeleteException.class,
                     NAME,
                     "Unable to delete \"{0}\".",
                     new Object[] {path}),
                     path);
  }
  public FsUnableToDeleteException(String item, String rev) {
    // The message key differs from NAME, so the revision wording is looked up on its own while
    // callers still see the same code; item fills {0} and rev fills {1}.
    super(NAME,
          FsUnableToDeleteException.class,
          I18n.getStr(FsUnableToDeleteException.class,
                     "unableToDeleteRevision",
                     "Unable to delete revision \"{1}\" of \"{0}\".",
                     new Object[] {item, rev}
                     ),
                     item, rev);
  }
}
