package pvcs.util;

import java.text.ParseException;
import java.util.Date;

/**
 * A locale sensitive way to parse and format dates as strings and a way
 * to interpret two-digit years.
 */
public interface PvcsDateFormat
{
    /**
     * Return the formatted string for this date for the time zone and locale
     * of the DateFormat instance.
     */
    public String format(Date date);

    /**
     * Parse the date string and return a Date.
     *
     * @param val the string representation of the date.
     * @return the Date value of the string.
     * @throws ParseException if the string is not in the correct format.
     */
    public Date parse (String val)
        throws ParseException;
}
