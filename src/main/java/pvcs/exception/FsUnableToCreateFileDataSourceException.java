package pvcs.exception;

import java.io.File;

import pvcs.i18n.I18n;

/**
 * Exception class indicating that an unexpected error occurred while
 * reading a file for use as a data source.
 */
public class FsUnableToCreateFileDataSourceException extends FsApiException {
  /**
   * NAME is both the exception name and the I18n message key.
   */
  public static final String NAME = "fileDataSourceError";
  /**
   * The path fills {0} and is also passed to the superclass.
   */
  public FsUnableToCreateFileDataSourceException(String path) {
    super(NAME,
          FsUnableToCreateFileDataSourceException.class,
          I18n.getStr(FsUnableToCreateFileDataSourceException.class,
                     NAME,
                     "Unexpected error while reading \"{0}\".",
                     path
                     ),
                     path);
  }
  /**
   * Delegates with f.getPath(), so a null File throws NullPointerException before this exception
   * is built.
   */
  public FsUnableToCreateFileDataSourceException(File f) {
    this(f.getPath());
  }
}
