/*
 * Wraps an unexpected error as a coded exception; both convenience constructors reduce their input
 * to three strings and hand them to the last constructor.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * Exception class indicating that an unexpected error occurred.
 */
public class FsWrappedException extends FsApiException {
  public static final String NAME = "wrappedException";
  public FsWrappedException(String msg,
                                          String name,
                                          Throwable ex) {
    // ex must not be null, because its message is read here.
    this(msg, name, ex.getMessage());
  }
  public FsWrappedException(String msg, Throwable ex) {
    this(msg, "", ex.getMessage());
  }
  public FsWrappedException(String msg, String name, String exMsg) {
    // For msg "read", name "IOException" and exMsg "disk full", the template gives "Unexpected
    // exception:  IOException <read> disk full"; the array repeats the code, the class name and
    // all three strings.
    super(I18n.getStr(FsWrappedException.class,
                     NAME,
                     "Unexpected exception:  {1} <{0}> {2}",
                     new Object[] {msg, name, exMsg}),
          new String [] {
                         NAME,
                         FsWrappedException.class.getName(),
                         msg,
                         name,
                         exMsg
    });
  }
}
