/*
 * Formats dates with one configured pattern and parses user input against several fallback
 * formats. The fallbacks are the locale's SHORT, MEDIUM and LONG styles plus an optional
 * four-digit-year variant. initialize fills two four-slot arrays, one of date-only and one of
 * date-time formatters, puts the configured pattern in slot 0, and nulls any slot whose sample
 * output repeats an earlier one. parse tries the date-time formatters, then the date-only ones,
 * and moves the formatter that succeeds to the front of its array. The sample date supplies
 * example strings for error messages.
 */
package pvcs.servlet;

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
import pvcs.util.PvcsDateFormat;


public class ServletDateTimeFormat implements PvcsDateFormat
{

  protected String m_dateTimeFormat;
  protected DateFormat m_shortDateTimeFormat;
  protected DateFormat m_shortDateFormat;

  /**
   * Slots 0 to 2 start as the SHORT, MEDIUM and LONG locale formats, and slot 3 is the optional
   * four-digit-year variant. Slot 0 is replaced by a configured pattern when one is given, and
   * null slots are skipped everywhere.
   */
  protected DateFormat [] m_dateTimeFormatters = new DateFormat[4];
  protected DateFormat [] m_dateFormatters = new DateFormat[4];
  protected Calendar m_sampleDate;
  protected Locale m_locale;

  /**
   * Holds the configured string as given, before trimming and letter conversion, or the locale
   * SHORT date-time pattern when none is configured.
   */
  protected String m_pattern;

  public ServletDateTimeFormat( String dateTimeFormat,
                              Locale locale )
            throws ServletInvalidDateFormatException
  {
    m_dateTimeFormat = dateTimeFormat;
    m_locale = locale;
    m_sampleDate = new GregorianCalendar( m_locale );
    initialize();
  }


    public String format( java.util.Date value )
    {
	return m_shortDateTimeFormat.format( value, new StringBuffer(), new FieldPosition(0) )
	    .toString();
    }


    public java.util.Date parse( String value )
                  throws ParseException
    {
      return parse( value, false );
    }


    public String toPattern()
    {
      return m_pattern;
    }


    public String formatDate( java.util.Date value )
    {
	return m_shortDateFormat.format( value, new StringBuffer(), new FieldPosition(0) )
	    .toString();
    }


    /**
     * Because successful formatters move forward, the array order changes over time. Both loops
     * walk every slot, so the set of accepted inputs stays the same.
     */
    public java.util.Date parse( String value, boolean newEndDateRequested )
                  throws ParseException
    {
      ParseException pex = null;
	java.util.Date date = null;

      // The formatter that succeeds is moved to the front so it is tried first next time
      for ( int i = 0; i < m_dateTimeFormatters.length; i++ )
      {
         try
         {
           DateFormat df = m_dateTimeFormatters[i];
		if ( df == null )
		{
              continue;
	      }

          date = m_dateTimeFormatters[i].parse( value );

          // Example: success at slot 2 turns [A, B, C, D] into [C, A, B, D]. The other formatters
          // keep their relative order.
          for ( int j = i; j > 0; j-- )
          {
            m_dateTimeFormatters[j] = m_dateTimeFormatters[j - 1];
          }
          m_dateTimeFormatters[0] = df;

	    return date;
       }
       catch ( ParseException e )
       {
	}
      }

      for ( int i = 0; i < m_dateFormatters.length; i++ )
      {
         try
         {
           DateFormat df = m_dateFormatters[i];
		if ( df == null )
		{
              continue;
	      }

          date = df.parse( value );

          for ( int j = i; j > 0; j-- )
          {
              m_dateFormatters[j] = m_dateFormatters[j - 1];
          }
          m_dateFormatters[0] = df;

		// A date without time used as an end date means the last second of that day
		if ( newEndDateRequested == true )
		{
		  // Example: a date-only input parses to 00:00 that day; adding one day and subtracting
		  // one second gives 23:59:59 on the same day.
		  GregorianCalendar end = new GregorianCalendar();
		  end.setTime( date );
		  end.add( Calendar.DATE, 1 );

		  end.add( Calendar.SECOND, -1 );
		  date = end.getTime();

		}

          return date;
        }
        catch ( ParseException e )
        {
          pex = e;
        }
      }

      throw pex;
    }


    public String describeDesiredFormat()
    {
	java.util.Date date = m_sampleDate.getTime();
	int max = m_dateFormatters.length;
	String formats = "";

	// Date-only examples are listed before date-time ones, each on its own tab-indented line.
	for ( int i = 0; i < max + m_dateTimeFormatters.length; i++ )
	{
	  DateFormat df = i < max ? m_dateFormatters[i] : m_dateTimeFormatters[i - max];
	  if ( df != null )
	  {
            StringBuffer example = df.format( date, new StringBuffer(), new FieldPosition(0) );
	    formats += "\n\t" + example.toString();
	}
      }

	return formats;
    }


    public String describeDesiredFormatError()
    {
	return I18n.getStr(
					  this,
					  "DATETIME_FORMAT_WARNING",
                   "You have entered an invalid date/time. Enter the date and time in " +
                   "one of the following formats: {0}",
					  describeDesiredFormat()
					);
    }


    protected void initialize()
              throws ServletInvalidDateFormatException
    {
	// The sample is 30 December at 13:00 of the current year. Day 30 cannot be read as a month,
	// and hour 13 shows whether a format uses a 24-hour clock.
	m_sampleDate.setTime( new java.util.Date() );
	m_sampleDate.set( Calendar.MONTH, Calendar.DECEMBER );
	m_sampleDate.set( Calendar.DAY_OF_MONTH, 30);
	m_sampleDate.set( Calendar.HOUR_OF_DAY, 13 );
      java.util.Date sampleDate = m_sampleDate.getTime();

      Vector strings = new Vector();

      int [] styles =
	{
	    DateFormat.SHORT,
	    DateFormat.MEDIUM,
	    DateFormat.LONG
	};
      for ( int i = 0; i < styles.length; i++ )
      {
	  DateFormat df;
	  df = DateFormat.getDateInstance( styles[i], m_locale );
	  df.setLenient( true );

	  m_dateFormatters[i] = df;
        strings.addElement( df.format( sampleDate ) );

        // Each date style is paired with a SHORT time style.
        df = DateFormat.getDateTimeInstance( styles[i], styles[0], m_locale );
  	  df.setLenient( true );

	  m_dateTimeFormatters[i] = df;
	  strings.addElement( df.format( sampleDate ) );
	}

      if ( m_dateTimeFormat != null && m_dateTimeFormat.length() > 0 )
	{
        m_pattern = m_dateTimeFormat;
	  m_dateTimeFormat = m_dateTimeFormat.trim();
        // The date-only form is derived before m_dateTimeFormat is overwritten, because both calls
        // need the trimmed user pattern. An invalid pattern throws from here, so the constructor
        // fails.
        String shortFormat = parseDateFormat( m_dateTimeFormat, true );
        m_dateTimeFormat = parseDateFormat( m_dateTimeFormat, false );
	  m_shortDateTimeFormat = new SimpleDateFormat( m_dateTimeFormat, m_locale );
	  m_shortDateFormat = new SimpleDateFormat( shortFormat, m_locale );

	  m_dateTimeFormatters[0] = m_shortDateTimeFormat;
	  m_dateFormatters[0] = m_shortDateFormat;
	}
      else
      {
	  m_shortDateTimeFormat = m_dateTimeFormatters[0];
	  m_shortDateFormat = m_dateFormatters[0];
	  m_pattern = ( (SimpleDateFormat)m_shortDateTimeFormat ).toPattern();
	}

      DateFormat shortDateFormat = new SimpleDateFormat( "MM/dd/yy", m_locale );
      // Slot 0 may already hold the configured pattern, so the variant check below looks at its
      // output, not the locale SHORT output.
      String shortDate = m_dateFormatters[0].format( m_sampleDate.getTime() );

      // A two-digit-year short date gets an extra four-digit-year variant with the same separator
      if ( shortDate.length() == 8 &&
		  shortDate.charAt( 2 ) == shortDate.charAt( 5 ) )
      {
        String longTime;
	  // The sample month is 12 and its day is 30, so a short date starting with "1" has the month
	  // first.
	  if ( shortDate.startsWith( "1" ) )
	  {
         longTime = "MM/dd/yyyy h:mma";
	  }
	  else
	  {
         longTime= "dd/MM/yyyy h:mma";
	  }

 	  // The short date's separator is placed at positions 2 and 5 of the template. Example: a
 	  // short date using "." gives "MM.dd.yyyy h:mma", and its first ten characters "MM.dd.yyyy"
 	  // form the date-only variant.
 	  String patSoFar = longTime.substring( 0, 2 ) +
		  shortDate.substring( 2, 3 ) +
		  longTime.substring( 3, 5 ) +
		  shortDate.substring( 2, 3 ) +
		  longTime.substring( 6 );
        m_dateFormatters[3] = new SimpleDateFormat( patSoFar.substring( 0, 10 ), m_locale );
	  strings.addElement( m_dateFormatters[3].format( sampleDate ) );
        m_dateTimeFormatters[3] = new SimpleDateFormat( patSoFar, m_locale );
	  strings.addElement( m_dateTimeFormatters[3].format( sampleDate ) );
      }

	// Even entries are date samples, odd entries date/time samples; drop duplicates
	for ( int i = 1; i < strings.size(); i++ )
	{
        String check = (String)strings.elementAt( i );
        for ( int j = 0; j < i; j++ )
        {
  	    String val = (String)strings.elementAt( j );
          if ( check.equals( val ) )
  	    {
  		  if ( i % 2 == 0 )
  		  {
	        m_dateFormatters[i / 2] = null;
  		  }
  		  else
  		  {
  	        m_dateTimeFormatters[i / 2] = null;
  		  }
  		  break;
	    }
	  }
	}
    }


    /**
     * Converts a pattern that uses lowercase 'm' for month and 'h' for hour into SimpleDateFormat
     * letters. Each of mon, day and year is 0 before its block, 1 inside it, and 2 once a
     * non-letter closes it. 'm' becomes 'M' until the month block closes and stays 'm' (minutes)
     * after that, and every 'h' becomes 'H'. Example: "mm/dd/yyyy hh:mm" gives "MM/dd/yyyy HH:mm"
     * in full form and "MM/dd/yyyy" with dropTime.
     */
    public static String parseDateFormat(String dateTimeFormat,
                                          boolean dropTime)
                   throws ServletInvalidDateFormatException
    {
      StringBuffer shortFormat = new StringBuffer();

      int mon = 0, day = 0, year = 0, count = 0;

      for (int i = 0, max = dateTimeFormat.length(); i < max; i++)
      {
        char c = dateTimeFormat.charAt(i);

        switch (c)
        {
          case 'm':

            if (mon == 2)
            {
              shortFormat.append(c);
            }
            else
            {
              shortFormat.append('M');
              mon = 1;
            }

            break;

          case 'd':


            if (day == 2)
            {
              shortFormat.append(c);
            }
            else
            {
              day = 1;
              shortFormat.append(c);
            }

            break;

          case 'y':


            if (year != 2)
            {
              year = 1;
            }
            count++;
            shortFormat.append(c);

            break;

          case 'h':
            shortFormat.append('H');

            break;

          default:

            if (mon == 1)
            {
              mon = 2;
            }

            if (day == 1)
            {
              day = 2;
            }

            if (year == 1)
            {
              year = 2;
            }

            // With dropTime, the first non-letter after all three blocks are closed ends the scan,
            // so everything from it onward is dropped.
            if ((dropTime &&
                 mon == 2) && day == 2 && year == 2)
            {
              i = max;
            }
            else
            {
              shortFormat.append(c);
            }
        }
      }

      // A month and a day block must both have closed, and at least two 'y' must appear. Example:
      // "yy/mm/dd" fails, because nothing follows the day letters to close that block.
      if ((count < 2 || mon < 2) || day < 2)
      {
        throw new ServletInvalidDateFormatException(dateTimeFormat);
      }


      return shortFormat.toString();
    }
}
