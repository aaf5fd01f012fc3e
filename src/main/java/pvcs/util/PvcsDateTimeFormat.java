package pvcs.util;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

import pvcs.i18n.I18n;

/**
 * Parses and formats date/times.
 */
public class PvcsDateTimeFormat  {
    /**
     * These are the default formats used if the control panel does not specify
     * one. This is listed from most preferred format to least preferred format.
     * The last element may be changed and is only used if it is non-null.
     */
    protected static final String[] DEFAULT_TIME_FORMATS = {
        "hh:mm aa",	/* The standard US format. */
        "h:mma",	/* A shorter US format. */
        "ha",		/* A much shorter US format. */
        null		/* This is set by initialize if a time format is configured. */
    };

    /**
     * The short date format used if no other date format can be determined.
     */
    protected static final String DEFAULT_DATE_FORMAT = "dd/MM/yy";

    /**
     * The formatters used to format and parse date/times that include time values.
     * This is initialized by initialize. This is listed in order from most preferred
     * format to least preferred format.
     */
    protected static final PvcsDateFormatter[]
    	c_dateTimeFormatters = new PvcsDateFormatter[3 + 5 * DEFAULT_TIME_FORMATS.length];

    /**
     * The formatters used to format and parse date/times that do not include time values.
     * This is initialized by initialize. This is listed in order from most preferred
     * format to least preferred format.
     */
    protected static final PvcsDateFormatter[]
    	c_dateFormatters = new PvcsDateFormatter[8];

    /**
     * Formats dates and times that do not include time information. The only difference
     * between this and the first element in c_dateFormatters is that this element may
     * include a year in 4 digit format.
     */
    protected static DateFormat c_shortDateFormat;

    /**
     * Formats dates and times that include time information. The only difference
     * between this and the first element in c_dateTimeFormatters is that this element may
     * include a year in 4 digit format.
     */
    protected static DateFormat c_shortDateTimeFormat;

    /**
     * Calendar used to sample date/time formats.
     */
    protected static final Calendar SAMPLE_DATE = new GregorianCalendar();

    /**
     * Temporary calendar for use inside synchronized blocks.
     */
    static final Calendar TEMP_CALENDAR = new GregorianCalendar();

    /**
     * Optional short date format specified by control panel and passed via system property.
     * This may be an empty string.
     */
    protected static final String CONTROL_PANEL_SHORT_DATE_FORMAT =
        System.getProperty ("pvcs.util.shortDateFormat", "");

    /**
     * Time format specified by control panel and passed via system property.
     * This may be an empty string.
     */
    protected static final String CONTROL_PANEL_TIME_FORMAT =
        System.getProperty ("pvcs.util.timeFormat", "");

    /**
     * The section of islv.ini where the time format is stored.
     */
    private static final String ISLV_SECTION = "PVCSGUI_6.5";

    /**
     * The key in islv.ini where the time format used on the server is stored.
     */
    private static final String ISLV_TIME_FORMAT_KEY = "pvcs.sTimeFormat";

    /**
     * The key in islv.ini where the short date format used on the server is stored.
     */
    private static final String ISLV_DATE_FORMAT_KEY = "pvcs.sDateFormat";

    /**
     * The number of extra formats used when parsing dates exclusive of time.
     */
    protected static final int NUM_EXTRA_DATE_FORMATS = 5;

    /**
     * Indicates whether this class has been initialized.
     */
    private static boolean c_isInitialized = false;

    /**
     * Formats a date in short format.
     * @param	date	The date to format.
     * @return	The date as a string in the short date/time format.
     */
    public static String format (Date date)  {
	initialize ();
	return c_shortDateTimeFormat.format (
	    date, new StringBuffer (), new FieldPosition (0)).toString ();
    }

    /**
     * Formats a date in short format without time.
     * @param	date	The date to format.
     * @return	The date as a string in the short date format.
     */
    public static String formatDate (Date date)  {
	initialize ();
	return c_shortDateFormat.format (
	    date, new StringBuffer (), new FieldPosition (0)).toString ();
    }

    /**
     * Parses a date using increasingly simple date formats.
     * @param	toParse	A string containing a date.
     * @param	endOfDay	Indicates whether a date without time is moved to the
     *	last second of that day.
     * @return	A date as indicated by the user.
     * @exception	ParseException
     *	Thrown if <code>toParse</code> is not in a recognized format.
     */
    public static synchronized Date parse (String toParse, boolean endOfDay) throws ParseException  {
	initialize ();
	Date parseResult = null;
	ParseException lastError = null;

	// Try first to parse date time fields. Keep in mind that a time string
	// format we create may include a date format, so we should try
	// the time formats first.
	for (int i = 0; i < c_dateTimeFormatters.length; i++)  {
	    try  {
		PvcsDateFormatter dateFormatter = c_dateTimeFormatters [i];
		if (dateFormatter == null) continue;
		parseResult = dateFormatter.parse (toParse);

		// Since we found a format that worked, put it first in the list
		// so we use the same format again.
		for (int j = i; j > 0; j--)  {
		    c_dateTimeFormatters [j] = c_dateTimeFormatters [j - 1];
		}
		c_dateTimeFormatters [0] = dateFormatter;
		return parseResult;
	    }
	    catch (ParseException error)  {
		// Ignore errors since we are searching though several formats.
	    }
	} // for (int i = 0; i < c_dateTimeFormatters.length; i++)

	// Try date fields without time values next.
	for (int i = 0; i < c_dateFormatters.length; i++)  {
	    try  {
		PvcsDateFormatter dateFormatter = c_dateFormatters [i];
		if (dateFormatter == null) continue;
		parseResult = dateFormatter.parse (toParse);

		// Since we found a format that worked, put it first in the list
		// so we use the same format again.
		for (int j = i; j > 0; j--)  {
		    c_dateFormatters [j] = c_dateFormatters [j - 1];
		}
		c_dateFormatters [0] = dateFormatter;
		// Moving a date to the end of its day adds one day and then takes away one second, e.g. 25
		// Dec 00:00 becomes 25 Dec 23:59:59.
		if (endOfDay)  {
		    synchronized (TEMP_CALENDAR)  {
			// Set the time to the last second of the day.
		        TEMP_CALENDAR.clear ();
		        TEMP_CALENDAR.setTime (parseResult);
		        TEMP_CALENDAR.add (java.util.Calendar.DATE, 1);
		        TEMP_CALENDAR.add (java.util.Calendar.SECOND, -1);
		        parseResult = TEMP_CALENDAR.getTime ();
		    }
		}
		return parseResult;
	    }
	    catch (ParseException error)  {
		lastError = error;
	    }
	} // for (int i = 0; i < c_dateFormatters.length; i++)

	// lastError holds only failures from date-only formatters; if none of them ran, null is
	// thrown, which raises a NullPointerException.
	throw lastError;
    }

    /**
     * Describes the desired date/time format to the user. This method returns a string
     * that lists the acceptable time formats.
     * @return	A description of the acceptable formats.
     */
    public static String describeDesiredFormat ()  {
	initialize ();
        Date now = SAMPLE_DATE.getTime ();
        int numDateFormatters = c_dateFormatters.length;

        String formatList = "";
        // Lists every format in use, date-only first, each shown as the sample date formatted that
        // way.
        for (int i = 0; i < numDateFormatters + c_dateTimeFormatters.length; i++)  {
            PvcsDateFormatter dateFormatter;
            if (i < numDateFormatters) dateFormatter = c_dateFormatters [i];
            else dateFormatter = c_dateTimeFormatters [i - numDateFormatters];
            if (dateFormatter == null) continue;
            StringBuffer formattedDate = dateFormatter.getFormatter ().format (
                now, new StringBuffer (), new FieldPosition (0));
            formatList += "\n\t" + formattedDate.toString ();
        }
        return I18n.getStr (PvcsDateTimeFormat.class.getName (),
            "DATETIME_FORMAT_WARNING",
            "You have entered an invalid date/time. " +
            "Enter the date and time in one of the following formats: {0}",
            formatList);
    }

    /**
     * Initializes the static members of this class.
     */
    protected static synchronized void initialize ()  {
	// Runs only once; later calls return at once because the formatter tables are already built.
	if (c_isInitialized) return;
	// The sample is 30 December at 13:00, so day, month and a 24-hour time can be told apart when
	// formatters are compared for duplicates.
	SAMPLE_DATE.setTime (new Date ());
	SAMPLE_DATE.set (Calendar.MONTH, Calendar.DECEMBER);
	SAMPLE_DATE.set (Calendar.DATE, 30);
	SAMPLE_DATE.set (Calendar.HOUR_OF_DAY, 13);
	Date sampleDate = SAMPLE_DATE.getTime ();

	// Create the date and time formats for the various formats that do not include
	// year information. We do not have to construct date and time formats that
	// include year information; that will be done later.
	int[] formatStyles = new int[] {
	    DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG
	};
	DateFormat dateFormat = null;
	DateFormat dateTimeFormat = null;
	// Slots 0 to 2 of both tables get the locale's SHORT, MEDIUM and LONG styles, which is why
	// extra formats start at index 3.
	for (int i = 0; i < formatStyles.length; i++)  {
	    // Construct time formats for this and all other locales. This is necessary
	    // so that we can parse dates that are not in the current locale's format.
	    dateFormat = DateFormat.getDateInstance (formatStyles [i]);
	    dateFormat.setLenient (true);
	    c_dateFormatters [i] =  new PvcsDateFormatter (dateFormat);
	    dateTimeFormat = DateFormat.getDateTimeInstance (formatStyles [i], formatStyles [0]);
	    dateTimeFormat.setLenient (true);
	    c_dateTimeFormatters [i] = new PvcsDateFormatter (dateTimeFormat);
	}

	String dateFormat2 = null;
	String timeFormat = null;

	// A control panel time format takes priority over islv.ini, and islv.ini over one derived from
	// the locale.
	if (CONTROL_PANEL_TIME_FORMAT.length () > 0) {
            // Get the timeformat from the PVCSGUI control panel.
	    String targetString = "t";
	    // Every "t" is rewritten as "a", so a control panel marker like "tt" becomes the
	    // SimpleDateFormat am/pm field "aa".
	    String replaceString = "a";
	    timeFormat = StringUtil.replace (CONTROL_PANEL_TIME_FORMAT, targetString, replaceString);
	    timeFormat = StringUtil.replace (timeFormat, targetString, replaceString);

	    // Only add the time format if it is not the same as one of the others.
	    boolean isNewTimeFormat = false;
	    // The last slot is excluded from the search because it is the one being filled.
	    for (int i = 0; i < DEFAULT_TIME_FORMATS.length - 1; i++)  {
		if (timeFormat.equals (DEFAULT_TIME_FORMATS [i])) {
		    isNewTimeFormat = true;
		}
	    }
	    if (!isNewTimeFormat) {
		DEFAULT_TIME_FORMATS [DEFAULT_TIME_FORMATS.length - 1] = timeFormat;
	    }
	}
	else {
	    timeFormat = new IslvIni ().getStringValue (ISLV_SECTION, ISLV_TIME_FORMAT_KEY);
	    // If no time format was provided we construct one from the current
	    // locale's long time format.
	    Calendar calendar = new GregorianCalendar ();
	    if (timeFormat == null || timeFormat.equals ("")) {
		calendar.setTime (new Date ());
		calendar.set (Calendar.MONTH, Calendar.DECEMBER);
		calendar.set (Calendar.DATE, 30);
		calendar.set (Calendar.HOUR_OF_DAY, 8);
		Date sampleTimeDate = calendar.getTime ();
		DateFormat sampleFormat = DateFormat.getTimeInstance (
		    DateFormat.LONG, Locale.getDefault ());
		StringBuffer sampleTime = sampleFormat.format (
		    sampleTimeDate, new StringBuffer (), new FieldPosition (0));
		timeFormat = getTimePattern (sampleTime.toString ());
	    }
	} //else

	// Calculate the date/time formatters.
        Vector dateFormats = new Vector ();

	if (CONTROL_PANEL_SHORT_DATE_FORMAT.length () > 0)  {
	    dateFormat2 = CONTROL_PANEL_SHORT_DATE_FORMAT;
	}
	else  {
	    dateFormat2 = new IslvIni ().getStringValue (ISLV_SECTION, ISLV_DATE_FORMAT_KEY);
	    if (dateFormat2 == null || dateFormat2.equals ("")) {
		//get the short date format of the current locale
		TEMP_CALENDAR.clear ();
		TEMP_CALENDAR.set (1999, Calendar.DECEMBER, 25);

		String sampleDateFormat2 = DateFormat.getDateInstance (
		    DateFormat.SHORT, Locale.getDefault ()).format (TEMP_CALENDAR.getTime ());
		dateFormat2 =  getDatePattern (sampleDateFormat2);
	    }
	}

	// Which short formats are built depends on whether a date pattern and a time pattern were
	// found; with neither, the locale's own formatters are reused.
	if ((dateFormat2 != null) && (timeFormat != null)) {
	    // Use the configured time format as the extra default time format.
	    DEFAULT_TIME_FORMATS [DEFAULT_TIME_FORMATS.length - 1] = timeFormat;
	    c_shortDateTimeFormat = new SimpleDateFormat (dateFormat2 + " " + timeFormat);
	    c_shortDateFormat = new SimpleDateFormat (dateFormat2);
	}
	else if (dateFormat2 != null) {
	    //Add the formatter with the default time
	    c_shortDateTimeFormat = new SimpleDateFormat (dateFormat2 + " " +
		DEFAULT_TIME_FORMATS [0]);
	    c_shortDateFormat = new SimpleDateFormat (dateFormat2);
	}
	else {
	    // With no date pattern from any source, day-first with a two-digit year is assumed.
	    dateFormat2 = "dd/MM/yy";
	    if (timeFormat != null) {
		//add the time format to the array of default time formats
		DEFAULT_TIME_FORMATS [DEFAULT_TIME_FORMATS.length - 1] = timeFormat;
		c_shortDateTimeFormat = new SimpleDateFormat (dateFormat2 + " " + timeFormat);
		c_shortDateFormat = new SimpleDateFormat (dateFormat2);
	    }
	    else {
		//use the locale's default date and time formats
		c_shortDateTimeFormat = c_dateTimeFormatters [0].getFormatter ();
		c_shortDateFormat = c_dateFormatters [0].getFormatter ();
	    }
	}

	c_shortDateTimeFormat.setLenient (true);
	c_shortDateFormat.setLenient (true);
	dateFormats.addElement (dateFormat2);
	String shortDate = null;
	String controlShortDate = null;
	// TEMP_CALENDAR is shared with parse, so it is used only while holding its lock.
	synchronized (TEMP_CALENDAR)  {
            TEMP_CALENDAR.clear ();
            TEMP_CALENDAR.set (1999, Calendar.DECEMBER, 25);
            // Get the short date for this locale.
            shortDate = c_dateFormatters [0].getFormatter ().format (
        	TEMP_CALENDAR.getTime ());
            // A sample in the configured format is taken only when it differs from the locale
            // format, so its patterns are not derived twice.
            if (c_shortDateFormat != c_dateFormatters [0].getFormatter ())  {
                // Get the short date in the configured short date format.
                controlShortDate = c_shortDateFormat.format (TEMP_CALENDAR.getTime ());
            }
        }
        getPattern (dateFormats, shortDate, false);
        getPattern (dateFormats, shortDate, true);
        if (controlShortDate != null)  {
            getPattern (dateFormats, controlShortDate, false);
            getPattern (dateFormats, controlShortDate, true);
        }
        // Combined date/time formatters start after the three locale-style entries; each date
        // pattern is paired with every non-null default time format.
        int timeIndex = 3;
	for (int i = 0; i < dateFormats.size (); i++)  {
	    String currentDateStr = (String)dateFormats.elementAt (i);
	    PvcsDateFormatter dateFormatter = new PvcsDateFormatter (
		    new SimpleDateFormat (currentDateStr));
	    // At most 5 date patterns are gathered (one configured plus two per sample), which fills
	    // c_dateFormatters indexes 3 to 7.
	    c_dateFormatters [i + 3] = dateFormatter;
	    for (int j = 0; j < DEFAULT_TIME_FORMATS.length; j++)  {
		String currentTimeStr = DEFAULT_TIME_FORMATS [j];
		if (currentTimeStr != null)  {
		    dateFormatter = new PvcsDateFormatter (new SimpleDateFormat (
			 currentDateStr + " " + currentTimeStr));
		    c_dateTimeFormatters [timeIndex++] = dateFormatter;
		}
	    }
	 }
	 // Formatters whose output for the sample date is identical are removed, so each format is
	 // offered and tried only once.
	 eliminateDuplicates (c_dateFormatters, sampleDate);
	 eliminateDuplicates (c_dateTimeFormatters, sampleDate);
	 c_isInitialized = true;
    }

    /**
     * Get the pattern for the time format.
     * @param	timeStr	a sample time string
     * @return	timeformat  pattern of the time format.
     */
    protected static String getTimePattern (String timeStr)  {
	String timeFormat = null;
	int i = 0;
	String am_pmFormat = "aa";
	String hourFormat = "hh";
	String minFormat = "mm";
	String secFormat = null;
	char separator = ' ';
	int hourIndex = 0;
	boolean isMeridian = false;
	int meridianIndex = 0;

	// Chop the am/pm symbol
	meridianIndex = timeStr.indexOf ("AM");
	if (meridianIndex != -1)  {
	    isMeridian = true;
	    timeStr  = timeStr.substring (0, meridianIndex).trim ();
	}
	else  {
	    meridianIndex = timeStr.indexOf ("PM");
	    if (meridianIndex != -1)  {
		isMeridian = true;
		timeStr = timeStr.substring (0, meridianIndex).trim ();
	    }
	    else  {
		// Without an am/pm symbol, cut the string before the first space.
		meridianIndex = timeStr.indexOf (" ");
		if (meridianIndex != -1)  {
		    timeStr = timeStr.substring (0, meridianIndex - 1).trim ();
		}
	    }
	}

	// Find the separator
	for (i = 0; (separator == ' ' && i < timeStr.length ()); i++)  {
	    if (!Character.isDigit (timeStr.charAt (i)))  {
		separator = timeStr.charAt (i);
	    }
	}

	hourIndex = timeStr.indexOf (separator);
	if (hourIndex != -1)  {
	    String hour = timeStr.substring (0, hourIndex);
	    // A one-digit hour, or a two-digit hour without a leading zero, means no zero padding; a
	    // leading zero means padded.
	    if (hour.length () == 1)  {
		if (!isMeridian)  {
		    hourFormat = "H";
		}
		else  {
		    hourFormat = "h";
		}
	    }
	    else if (hour.length () == 2)  {
		if (hour.charAt (0) == '0')  {
		    if (isMeridian)  {
		    	hourFormat = "hh";
		    }
		    else  {
		    	hourFormat = "HH";
		    }
		}
		else  {
		    if (isMeridian)  {
		    	hourFormat = "h";
		    }
		    else  {
		    	hourFormat = "H";
		    }
		}
	    }
	    else  {
		return null;
	    }
	}
	// More than four characters after trimming is taken to include seconds, e.g. "8:00:00" gives
	// "H:mm:ss".
	if (timeStr.length () > 4)  {
	    minFormat = "mm";
	    secFormat = "ss";
	}
	else  {
	    minFormat = "mm";
	    secFormat = null;
	}
	if (secFormat != null)  {
	    if (isMeridian)  {
	        timeFormat = hourFormat + separator +
			     minFormat + separator + secFormat + " " + am_pmFormat;
	    }
	    else  {
		timeFormat = hourFormat + separator + minFormat + separator + secFormat;
	    }
	}
	else  {
	    if (isMeridian)  {
		timeFormat = hourFormat + separator + minFormat + " " + am_pmFormat;
	    }
	    else {
		timeFormat = hourFormat + separator + minFormat;
	    }
	}
	return timeFormat;
    }

    /**
     * Get the pattern for the date format.
     * @param	dateString	a sample date (25 December 1999) in short format.
     * @return	dateformat pattern of the date format.
     */
    protected static String getDatePattern (String dateString)  {
	String dateFormat = null;
	String yearFormat = null;
	String yearSample = null;

	int stringLength = dateString.length ();

	// Only 8- or 10-character samples are understood; anything else yields null and leaves the
	// caller to fall back.
	if (stringLength == 8)  {
	    yearSample = "99";
	    yearFormat = "yy";
	}
	else  if (stringLength == 10)  {
	    yearSample = "1999";
	    yearFormat = "yyyy";
	}
	else  {
	    return null;
	}

	// Length of the leading field in the pattern and in the sample string.
	int patternFieldLength = 2;
	int sampleFieldLength = 2;

	// The sample is 25 December 1999, so a leading "12" means month first and a leading "25" means
	// day first.
	if (dateString.startsWith ("12"))  {
	    // Month is first
	    dateFormat = "MM/dd/" + yearFormat;
	 }
	 else  if (dateString.startsWith ("25"))   {
	       // Day is first
	       dateFormat = "dd/MM/" + yearFormat;
	 }
	 else  if (dateString.startsWith (yearSample))   {
	       // Year is first
	       dateFormat = yearFormat + "/MM/dd";
	       patternFieldLength = yearFormat.length ();
	       sampleFieldLength = yearSample.length ();
	 }
	 else  {
	       return null;
	 }

	 // Both separators must be the same character, otherwise the sample is rejected with null.
	 if (dateString.charAt (sampleFieldLength) != dateString.charAt (sampleFieldLength + 3))  {
	       return null;
	 }
	 // Convert the pattern to use the separator of the sample
	 dateFormat = dateFormat.substring (0, patternFieldLength) +
	       dateString.substring (sampleFieldLength, sampleFieldLength + 1) +
	       dateFormat.substring (patternFieldLength + 1, patternFieldLength + 3) +
	       dateString.substring (sampleFieldLength, sampleFieldLength + 1) +
	       dateFormat.substring (patternFieldLength + 4);
	 return dateFormat;
    }

    /**
     * Add a date format to the vector.
     * @param	dateFormats	the vector list of date strings.
     * @param	shortDate	a sample date (25 December 1999) in short format.
     * @param	fourDigit	indicates whether the added format uses the other year
     *	length than the sample (four digits for a two digit sample, two digits
     *	for a four digit sample).
     */
    protected static void getPattern (Vector dateFormats, String shortDate, boolean fourDigit)  {
	String yearFormat = "yy";
	String yearSample = "99";
	int stringLength =  shortDate.length ();

	// An 8-character sample carries a two-digit year and a 10-character sample a four-digit year;
	// fourDigit flips that width, so each sample can yield both year widths.
	if (stringLength == 8)  {
	    yearFormat = fourDigit ? "yyyy" : "yy";
	}
	else if (stringLength == 10)  {
	    yearSample = "1999";
	    yearFormat = fourDigit ? "yy" : "yyyy";
	}
	else  {
	     return;
	}

	// Length of the leading field in the pattern and in the sample string.
	int patternFieldLength = 2;
	int sampleFieldLength = 2;

	String dateFormat = null;
	if (shortDate.startsWith ("12"))  {
	    // Month is first
	    dateFormat = "MM/dd/" + yearFormat;
	}
	else if (shortDate.startsWith ("25"))  {
	    // Day is first
	    dateFormat = "dd/MM/" + yearFormat;
	 }
	 else if (shortDate.startsWith (yearSample))  {
	    // Year is first
	    dateFormat = yearFormat + "/MM/dd";
	    patternFieldLength = yearFormat.length ();
	    sampleFieldLength = yearSample.length ();
	}
	else  {
	    return;
	}

	// Both separators must match; for "12/25/99" the characters at 2 and 5 are both '/'.
	if (shortDate.charAt (sampleFieldLength) != shortDate.charAt (sampleFieldLength + 3))  {
	    return;
	}
	// Convert the pattern to use the separator of the sample
	dateFormat = dateFormat.substring (0, patternFieldLength) +
	    shortDate.substring (sampleFieldLength, sampleFieldLength + 1) +
	    dateFormat.substring (patternFieldLength + 1, patternFieldLength + 3) +
	    shortDate.substring (sampleFieldLength, sampleFieldLength + 1) +
	    dateFormat.substring (patternFieldLength + 4);
	dateFormats.addElement (dateFormat);
    }

    /**
     * Removes duplicate elements from the passed array of formatters. For
     * duplicates, only the last occurrence in the array is left in the
     * array.
     * @param	formatters	The formatters to eliminate duplicates from.
     * @param	refDate		A reference date used for formatting.
     */
    private static void eliminateDuplicates (
	PvcsDateFormatter[] formatters,
	Date refDate
    )  {
	Vector refDateStrs = new Vector (formatters.length);

	// The scan stops at the first null slot, so any entries after a gap are not compared.
	for (int i = 0; i < formatters.length && formatters [i] != null; i++)  {
	    // Determine this formatter's reference date.
	    DateFormat currentFormatter = formatters [i].getFormatter ();
	    String refDateStr = currentFormatter.format (refDate);
	    refDateStrs.insertElementAt (refDateStr, i);

	    // Eliminate an earlier formatter if this one duplicates it.
	    for (int j = 0; j < i; j++)  {
		// Only the earlier of two equal formatters is cleared, so the later one is the one kept.
		if (refDateStr.equals (refDateStrs.elementAt (j)))  {
		    formatters [j] = null;
		}
	    }
	} // for (int i = 0; i < formatters.length; i++)
    }
}
