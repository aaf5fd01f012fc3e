/*
 * Signals that the server has no map for a given path; the path fills the message and is passed on
 * as the only detail.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Exception class indicating that the specified path is not mapped.
 */
public class FsUnmappedPathException extends FsApiException {
  public static final String NAME = "unmappedPath";
  public FsUnmappedPathException(String path) {
    super(NAME,
          FsUnmappedPathException.class,
          I18n.getStr(FsUnmappedPathException.class,
                     NAME,
                     "The server does not have a map for the path \"{0}\".",
                     path
                     ),
                     path);
  }
}
