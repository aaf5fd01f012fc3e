package pvcs.vm;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pvcs.exception.PvcsException;
import pvcs.suite.PvcsEntity;
import pvcs.util.PvcsDateFormat;

/**
*
* This PvcsDateFormat wraps a DateFormat, adds a toPattern method which returns
* the passed pattern and a getDateTimeInstance method that reads the date
* format specification of the PVCS command set.
*
* @see java.text.SimpleDateFormat
*/
public class VmDateFormat implements PvcsDateFormat
{
    public VmDateFormat()
    {
    }

    /**
     * altDateFormat may be null; parse then falls back to the primary format only, and the result
     * is always the primary format's.
     */
    public VmDateFormat(DateFormat primaryDateFormat, DateFormat altDateFormat)
    {
        m_dateFormat = primaryDateFormat;
        m_dateFormat2 = altDateFormat;
    }

    public VmDateFormat(DateFormat primaryDateFormat)
    {
        m_dateFormat = primaryDateFormat;
    }

    public String format(Date date)
    {
        return m_dateFormat.format(date);
    }

    /**
     * Parses with the primary format only, strictly; the secondary format is tried just to choose
     * which error to report, never to produce the result.
     */
    public Date parse(String string)
        throws ParseException
    {
        Date result = null;

        try
        {
            // Leniency is switched off on the shared DateFormat each call, so out-of-range fields
            // such as a 13th month fail instead of rolling over.
            m_dateFormat.setLenient(false);
            result = m_dateFormat.parse(string);
        }
        catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsException)
        {
            // SimpleDateFormat can throw StringIndexOutOfBoundsException on short input; it is
            // turned into a ParseException at the end of the string so callers see one exception
            // type.
            throw new ParseException(stringIndexOutOfBoundsException.getMessage(),
                                     string.length());
        }
        catch (ParseException parseException)
        {
            // m_dateFormat2 is not always set
            if (m_dateFormat2 != null)
            {
                m_dateFormat2.setLenient(false);

                try 
                {
                    // If the no-century format accepts the text, the original primary-format
                    // exception is still thrown, so a two-digit-year entry is rejected either way.
                    m_dateFormat2.parse(string);
                                     
                    // Since the primary format did not work, we assume the user made an
                    // error in the data portion (title bar date), and not in the time
                    // portion (date found in input dialogs).
                    throw parseException;
                } 
                catch (ParseException pe) 
                {
                    // Since the secondary format did not work, we assume the
                    // user made an error in the time.
                    // Ignore pe. Instead, throw the original parseException.
                }
            }

            // No chars parsed in either format
            throw parseException;
        }
        catch (Exception generalException)
        {
            // Any other exception is only printed, so result stays null and the year adjustment
            // below dereferences it.
            generalException.printStackTrace();
        }

        /* Make the results of any form of two-digit year input
           churn out the same results as YY or YYYY - year before Y2K. */
        if ((m_pattern != null) && (m_pattern.indexOf("yyyy") == -1))
        {
            // Only dates before 1970 are shifted, so with a two-digit year pattern "01/01/50"
            // parsed as 1950 is left alone, while one parsed into the 1900s is moved forward 100
            // years.
            if (result.getTime() < 0)
            {
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.setTime(result);
                tempCalendar.add(Calendar.YEAR, 100);

                result = tempCalendar.getTime();
            }
        }
        else
        {
            // If the pattern represents a date with 4 digit years, then
            // adjust any 2 digit years with the same algorithm as for CFME.
            Calendar tempCalendar = Calendar.getInstance();
            // Non-lenient parsing with "yyyy" keeps "95" as year 95; the mapping below turns that
            // into 1995 and year 5 into 2005, while years of 100 and more stay as typed.
            tempCalendar.setTime(result);
            int year = tempCalendar.get(Calendar.YEAR);
            if (year >= 70 && year <= 99)
            {
                // Adjust to PVCS CFME orientation for years 70 to 99
                year += 1900;
            }
            else if (year >= 1 && year <= 69)
            {
                // This is consistent with PVCS CFME orientation for years
                // 1 to 69.  We know the user really means 2000 to 2069.
                year += 2000;
            }
            tempCalendar.set(Calendar.YEAR, year);

            result = tempCalendar.getTime();
        }

        return result;
    }

    /**
     * Null when the pattern came from the locale's default short format, because m_pattern is only
     * set for a configured pattern.
     */
    public String toPattern()
    {
        return m_pattern;
    }

    /**
     * Builds a date-and-time format from the command set's specification, or the locale's short
     * date-time format when it is missing or empty; a PvcsException is printed and treated as
     * missing.
     */
    public static VmDateFormat getDateTimeInstance(PvcsEntity entity, Locale locale)
    {
        VmDateFormat result = null;
        String pattern = null;
        DateFormat df = null;
        DateFormat df2 = null;
        String pattern2 = null;

        try
        {
            pattern = VmCmdSet.getCmdSet().getDateFormatSpecification(entity);
        }
        catch (PvcsException pvcsException)
        {
            pvcsException.printStackTrace();
        }

        if ((pattern == null) || (pattern.length() == 0))
        {
            df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
            // The clone gives the fallback its own secondary instance, since parse changes
            // leniency on each format separately.
            df2 = (DateFormat)df.clone();
        }
        else
        {
            pattern = convertPvcsFormat(pattern.trim(), false);
            df = new SimpleDateFormat(pattern, locale);

            pattern2 = makeNoCenturyFormat(pattern);
            if (pattern2 != null)
            {
                // The secondary format is built without the locale, unlike the primary.
                df2 = new SimpleDateFormat(pattern2);
            }
        }

        result = new VmDateFormat(df, df2);

        if ((pattern != null) && (pattern.length() > 0))
        {
            // The stored pattern is lower-cased, so parse's "yyyy" test stays case-insensitive.
            result.m_pattern = pattern.trim();
            result.m_pattern = result.m_pattern.toLowerCase();

            if (pattern2 != null)
                result.m_pattern2 = pattern2.trim().toLowerCase();
        }

        return result;
    }

    /**
     * Same as getDateTimeInstance, except the configured pattern is cut after its month, day and
     * year parts; with no pattern it still returns a date-time format.
     */
    public static VmDateFormat getDateInstance(PvcsEntity entity, Locale locale)
    {
        VmDateFormat result = null;
        String pattern = null;
        DateFormat df = null;
        DateFormat df2 = null;
        String pattern2 = null;

        try
        {
            pattern = VmCmdSet.getCmdSet().getDateFormatSpecification(entity);
        }
        catch (PvcsException pvcsException)
        {
            pvcsException.printStackTrace();
        }

        if ((pattern == null) || (pattern.length() == 0))
        {
            df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
            df2 = (DateFormat)df.clone();
        }
        else
        {
            pattern = convertPvcsFormat(pattern.trim(), true);
            df = new SimpleDateFormat(pattern, locale);

            pattern2 = makeNoCenturyFormat(pattern);
            if (pattern2 != null)
            {
                df2 = new SimpleDateFormat(pattern2);
            }
        }

        result = new VmDateFormat(df, df2);

        if ((pattern != null) && (pattern.length() > 0))
        {
            result.m_pattern = pattern.trim();
            result.m_pattern = result.m_pattern.toLowerCase();

            if (pattern2 != null)
                result.m_pattern2 = pattern2.trim().toLowerCase();
        }

        return result;
    }

    /**
     * Removes two y's from the first "yyyy", for example "mm/dd/yyyy" becomes "mm/dd/yy"; returns
     * null when there is no four-letter year.
     */
    private static String makeNoCenturyFormat(String pattern)
    {
        String result = null;
        int ccPos = pattern.indexOf("yyyy");
        if (ccPos != -1)
            result = pattern.substring(0, ccPos) + pattern.substring(ccPos + 2);

        return result;
    }

    // Convert a PVCS date format specification into a SimpleDateFormat
    // pattern: h becomes H, the first run of m letters (the month) becomes M
    // while later m letters (minutes) stay. For datePartOnly formats,
    // everything after the month, day and year parts is dropped.
    private static final String convertPvcsFormat(String pattern, boolean datePartOnly)
    {
        final int NO_MATCH = 0;
        final int MATCH_1ST = 1;
        final int MATCH_BEYOND_1ST = 2;
        StringBuffer result = new StringBuffer();
        int minutesState = NO_MATCH;
        int dayState = NO_MATCH;
        int yearState = NO_MATCH;
        int len = pattern.length();

        for (int i = 0; i < len ; ++i)
        {

            char ch = pattern.charAt(i);

            switch (ch)
            {
            case 'h':
                // Substitute h letter with upper case H
                result.append('H');
                break;
            case 'm':
                // Once a separator follows the first run of m's, later m's are taken as minutes,
                // so "mm/dd/yy hh:mm" gives "MM/dd/yy HH:mm".
                if (minutesState == MATCH_BEYOND_1ST)
                {
                    result.append(ch);
                }
                else
                {
                    // Substitute the first run of lower case m letters with upper case M
                    result.append('M');
                    minutesState = MATCH_1ST;
                }
                break;
            case 'd':
                if (dayState != MATCH_BEYOND_1ST)
                {
                    dayState = MATCH_1ST;
                }
                result.append(ch);
                break;
            case 'y':
                if (yearState != MATCH_BEYOND_1ST)
                {
                    yearState = MATCH_1ST;
                }
                result.append(ch);
                break;
            default:
                if (minutesState == MATCH_1ST)
                {
                    minutesState = MATCH_BEYOND_1ST;
                }
                if (dayState == MATCH_1ST)
                {
                    dayState = MATCH_BEYOND_1ST;
                }
                if (yearState == MATCH_1ST)
                {
                    yearState = MATCH_BEYOND_1ST;
                }
                // The cut happens only at the first separator seen after the m, d and y runs have
                // all ended, so that separator and everything after it are dropped.
                if (datePartOnly
                    && (minutesState == MATCH_BEYOND_1ST)
                    && (dayState == MATCH_BEYOND_1ST)
                    && (yearState == MATCH_BEYOND_1ST))
                {
                    // Ignore time portion for datePartOnly formats
                    i = len;
                }
                else
                {
                    result.append(ch);
                }
                break;
            }
        }

        return result.toString();
    }

    private String m_pattern;
    private String m_pattern2;
    private DateFormat m_dateFormat;
    private DateFormat m_dateFormat2;

}
