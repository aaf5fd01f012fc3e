package pvcs.exception;

/**
 * Exception class indicating that validation of a mapped path failed.
 */
public class FsValidateMappedPathException extends FsMappedPathException {
  /**
   * NAME and the class are passed to FsMappedPathException with no I18n lookup here.
   */
  public static final String NAME = "validateMappedPathException";
  public FsValidateMappedPathException(String path) {
    // The path is passed twice, for the two path arguments the superclass takes.
    super(NAME, FsValidateMappedPathException.class, path, path);
  }
}
