package pvcs.util;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Two-digit year interpretation.  <code>Date</code> objects that lie before
 * <code>c_twoDigitYearBaseDate</code> are considered to actually be 100
 * years in the future.  This can happen when formatting with a two-digit
 * year format. 
 */
class PvcsDateFormatter
{
    public static final Date c_twoDigitYearBaseDate= 
	(new GregorianCalendar(1980, Calendar.JANUARY, 1)).getTime();
    private DateFormat m_dateFormat;
    private boolean m_twoDigitYear;
    private boolean m_setTwoDigitYear = false;

    public PvcsDateFormatter(DateFormat dateFormat)
    {
        m_dateFormat = dateFormat;
    }

    public DateFormat getFormatter()
    {
        return m_dateFormat;
    }

    public Date parse(String source)
        throws ParseException
    {
        Date dt = m_dateFormat.parse(source);
        if (dt != null && dt.before(c_twoDigitYearBaseDate)
	    && isTwoDigitYear())
        {
	    synchronized (PvcsDateTimeFormat.TEMP_CALENDAR)
            {
                PvcsDateTimeFormat.TEMP_CALENDAR.clear();
                PvcsDateTimeFormat.TEMP_CALENDAR.setTime(dt);
                PvcsDateTimeFormat.TEMP_CALENDAR.add(Calendar.YEAR, 100);
                return PvcsDateTimeFormat.TEMP_CALENDAR.getTime();
            }
        }
        return dt;
    }

    /**
     * Some implementations only format two digits of year.  We check if we
     * have to correct the year of the parsed date by 100 years.
     */
    private boolean isTwoDigitYear() 
    {
        if (! m_setTwoDigitYear)
        {
            FieldPosition fieldPos = new FieldPosition(DateFormat.YEAR_FIELD);
            m_dateFormat.format(c_twoDigitYearBaseDate, new StringBuffer(), 
                                fieldPos);
            m_twoDigitYear = fieldPos.getEndIndex() - fieldPos.getBeginIndex()
                 < 3;
            m_setTwoDigitYear = true;
        }
        return m_twoDigitYear;
    }
}
