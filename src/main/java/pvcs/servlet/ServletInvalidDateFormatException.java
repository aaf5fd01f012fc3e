/*
 * Signals a date/time pattern that the format parser rejected; its message is a fixed localized
 * text looked up under this class name.
 */
package pvcs.servlet;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;


public class ServletInvalidDateFormatException extends PvcsException
{
  public ServletInvalidDateFormatException( String format )
  {
    super(
      I18n.getStr(
              ServletInvalidDateFormatException.class.getName(), "BAD_DATE_FORMAT_1",
        "The DateTimeFormat is invalid."
              ) );
  }
}
