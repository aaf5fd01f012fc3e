/*
 * Signals that a date falls outside the allowed range, and checkRange tests a single date. Both
 * range bounds are built lazily on first use. Messages come from I18n, keyed by this class's name,
 * with English fallbacks.
 */
package pvcs.vm.param;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;
import pvcs.util.PvcsDateTimeFormat;

public class VmsDateRangeException extends PvcsException
{
  private static Date c_minVmsDate;
  private static Date c_maxVmsDate;

  static Class dateRangeExceptionClass;

  public VmsDateRangeException()
  {
    // The Class object is looked up once and cached in dateRangeExceptionClass; its name scopes
    // the I18n lookup.
    super( I18n.getStr( (dateRangeExceptionClass != null ? dateRangeExceptionClass : (dateRangeExceptionClass = loadClass("pvcs.vm.param.VmsDateRangeException"))).getName(), "VMS_DATE_RANGE_WARNING", "You have entered a date that is outside the legal date range. Enter a date in the range 1980 through 2035."));
  }

  public VmsDateRangeException(Date dt)
  {
    super( I18n.getStr( (dateRangeExceptionClass != null ? dateRangeExceptionClass : (dateRangeExceptionClass = loadClass("pvcs.vm.param.VmsDateRangeException"))).getName(), "VMS_DATE_RANGE_WARNING_WITHDATE", "You have entered a date, {0}, that is outside the legal date range. Enter a date in the range 1980 through 2035.", PvcsDateTimeFormat.formatDate(dt)));
  }

  /**
   * Both bounds are inclusive because before and after are strict, so exactly 1980-01-01 00:00:00
   * and 2035-12-31 23:59:59 pass. A null aDate throws NullPointerException.
   */
  static public void checkRange(Date aDate) throws VmsDateRangeException
  {
    // getMinDate must run first because it also fills c_maxVmsDate; Java evaluates the left
    // operand of || first, so the maximum is set before after reads it.
    if(aDate.before(getMinDate()) || aDate.after(c_maxVmsDate))
      throw new VmsDateRangeException(aDate);
  }

  // Lazily builds both range bounds; c_maxVmsDate is only valid after this has run.
  static protected Date getMinDate()
  {
    if(c_minVmsDate != null) return c_minVmsDate;

    Calendar cal = new GregorianCalendar();
    // clear zeroes every field, including milliseconds, so each bound falls exactly on the second.
    // Months are zero-based, so 0 is January and 11 is December, and the default time zone
    // applies.
    cal.clear();
    cal.set(1980,0,1,0,0,0);
    c_minVmsDate = cal.getTime();

    cal.clear();
    cal.set(2035,11,31,23,59,59);
    c_maxVmsDate = cal.getTime();

    return c_minVmsDate;
  }

  static Class loadClass(String pName) {
    try {
      return Class.forName(pName);
    } catch(ClassNotFoundException e) {
      // Converts the checked ClassNotFoundException into an unchecked error so the lookup can sit
      // inside the constructors' super calls.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
