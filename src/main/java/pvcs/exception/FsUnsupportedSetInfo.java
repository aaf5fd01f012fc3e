/*
 * Signals that a setInfo key and value pair cannot be applied; key fills {0} and value fills {1},
 * and both strings are also passed on as details.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Exception class indicating that a  setInfo type is not supported
 */
public class FsUnsupportedSetInfo extends FsApiException {
  public static final String NAME = "unsupportedSetInfo";
  public FsUnsupportedSetInfo(String key, String value) {
    super(NAME,
          FsUnsupportedSetInfo.class,
          I18n.getStr(FsUnsupportedSetInfo.class,
                     NAME,
                     "Unable to configure \"{0}\" = \"{1}\".",
                     new Object[] {key, value}
                     ),
                     key, value);
  }
}
