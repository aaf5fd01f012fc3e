package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Exception class indicating a problem transcoding a path between UTF-8
 * and the local character set.
 */
public class FsUTF8Exception extends FsApiException {
  /**
   * The exception name differs from the I18n key "UTF8_ERROR" used below, so renaming one does not
   * change the other.
   */
  public static final String NAME = "utf8Error";
  /**
   * {0} takes the path and {1} the charset name, in argument order.
   */
  public FsUTF8Exception(String path, String charset) {
    super(NAME,
          FsUTF8Exception.class,
          I18n.getStr(FsUTF8Exception.class,
                     "UTF8_ERROR",
                     "Problem transcoding \"{0}\" between UTF-8 and local character set \"{1}\".",
                     new Object[] {path, charset}
                     ),
                     path, charset);
  }
}
