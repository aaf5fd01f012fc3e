/*
 * Builds a SimpleDateFormat pattern from the configured DATEFORMAT string and formats dates with
 * it. The constructor fetches the string through getDateFormat, converts it with parseDateFormat
 * and keeps the resulting formatter, which format then uses on every call. The parser expects
 * three date fields led by D, M or Y in any order, then a date/time separator, then hour, minute
 * and second fields in that fixed order. A field is recognised only by its first letter, so
 * spellings such as MMM or YYYY map to the numeric patterns dd, MM, yyyy, HH, mm and ss, and any
 * field it cannot place raises VmInvalidDateFormatException.
 */
package pvcs.vm.vms;

import java.text.CharacterIterator;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Date;

import pvcs.vm.param.ConfigItemStringValue;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidDateFormatException;

/**
 * Date format for PVCS VM for VMS, built from the date format
 * in the configuration.
 */
public class VmsDateFormat
{
    /**
     * Parsing happens once here, so a bad configured string makes construction fail, and a
     * configuration change after construction does not reach this instance's formatter.
     */
    public VmsDateFormat()
        throws
            VmInvalidDateFormatException,
            VmException
    {
        dateFormatter = new SimpleDateFormat(parseDateFormat(getDateFormat()));
    }

    public String format(Date date)
    {
        return dateFormatter.format(date);
    }

    /**
     * Reads the DATEFORMAT item through the static configuration lookup; the cast requires that
     * item to hold a ConfigItemStringValue.
     */
    public String getDateFormat()
        throws
            VmException
    {
        return ((ConfigItemStringValue)Configuration.getValueStatic(ConfigItemType.DATEFORMAT, false)).getValue();
    }

    /**
     * Walks the string once with a character iterator and returns the pattern. Traced on
     * DD-MMM-YYYY HH:MM:SS, the date passes yield dd, -MM and -yyyy, the space becomes the
     * date/time separator, and the time passes yield HH, :mm and :ss, giving dd-MM-yyyy HH:mm:ss.
     * Errors that concern one field carry the text before it and its first letter.
     */
    private String parseDateFormat(String dateFormat)
        throws
            VmInvalidDateFormatException
    {
        StringBuffer    result = new StringBuffer();

        // Each holds the order in which its field was seen, or -1 while unseen; only the sign is
        // tested here, to catch a repeated field and to know whether a separator must precede the
        // next one.
        int             year = -1;
        int             month = -1;
        int             day = -1;
        int             dateField = 0;

        // Collects every separator character met between date fields and is never cleared, so
        // charAt(0) is always the first separator seen; DD/MM-YYYY therefore becomes dd/MM/yyyy.
        StringBuffer    separatorChars = new StringBuffer();

        char            c;
        int             fieldStart;

        StringCharacterIterator iter = new StringCharacterIterator(dateFormat);

        // Each pass skips a separator run, then scans one field up to a date delimiter: space,
        // tab, comma, slash, dot or hyphen. Stepping the iterator back one before next() makes
        // next() return the character at the current index, which is the delimiter that ended the
        // previous field.
        for (int i = 0; i < 3; i++) {
            // separator
            if (iter.getIndex() > 0)
                iter.setIndex(iter.getIndex() - 1);
            while ((c = iter.next()) != CharacterIterator.DONE && !Character.isLetterOrDigit(c))
                separatorChars.append(c);
            // Running out of text while looking for a field means fewer than three date fields
            // were given.
            if (c == CharacterIterator.DONE)
                throw new VmInvalidDateFormatException(dateFormat);
            // field
            fieldStart = iter.getIndex();
            // Rewinds so that the next() below returns the character at fieldStart and the scan
            // starts on the field's first letter.
            if (iter.getIndex() > 0)
                iter.setIndex(iter.getIndex() - 1);
            c = iter.next();
            while (c != CharacterIterator.DONE
                    && c != ' '
                    && c != '\t'
                    && c != ','
                    && c != '/'
                    && c != '.'
                    && c != '-')
                c = iter.next();
            // A date field must be followed by a delimiter because the time part still has to
            // come, so a string that ends right after a date field is rejected.
            if (c == CharacterIterator.DONE)
                throw new VmInvalidDateFormatException(dateFormat);
            // Letters are matched case-insensitively; in each branch the repeat check runs before
            // the separator check.
            switch (dateFormat.charAt(fieldStart)) {
                case 'D':
                case 'd':
                     if (day >= 0)
                         throw new VmInvalidDateFormatException(
                             dateFormat,
                             dateFormat.substring(0, fieldStart),
                             dateFormat.charAt(fieldStart));
                    // A separator is demanded only once another date field has been emitted, so
                    // whichever field comes first gets none.
                    if (year >= 0 || month >= 0) {
                        if (separatorChars.length() == 0)
                            throw new VmInvalidDateFormatException(
                                dateFormat,
                                dateFormat.substring(0, fieldStart),
                                dateFormat.charAt(fieldStart));
                        result.append(separatorChars.charAt(0));
                    }
                    result.append("dd");
                    day = dateField++;
                    break;
                case 'Y':
                case 'y':
                     if (year >= 0)
                         throw new VmInvalidDateFormatException(
                             dateFormat,
                             dateFormat.substring(0, fieldStart),
                             dateFormat.charAt(fieldStart));
                    if (month >= 0 || day >= 0) {
                        if (separatorChars.length() == 0)
                            throw new VmInvalidDateFormatException(
                                dateFormat,
                                dateFormat.substring(0, fieldStart),
                                dateFormat.charAt(fieldStart));
                        result.append(separatorChars.charAt(0));
                    }
                    result.append("yyyy");
                    year = dateField++;
                    break;
                case 'M':
                case 'm':
                    if (month >= 0)
                        throw new VmInvalidDateFormatException(
                            dateFormat,
                            dateFormat.substring(0, fieldStart),
                            dateFormat.charAt(fieldStart));
                    if (year >= 0 || day >= 0) {
                        if (separatorChars.length() == 0)
                            throw new VmInvalidDateFormatException(
                                dateFormat,
                                dateFormat.substring(0, fieldStart),
                                dateFormat.charAt(fieldStart));
                        result.append(separatorChars.charAt(0));
                    }
                    result.append("MM");
                    month = dateField++;
                    break;
                default:
                     throw new VmInvalidDateFormatException(
                         dateFormat,
                         dateFormat.substring(0, fieldStart),
                         dateFormat.charAt(fieldStart));
            }
        }
        if (year < 0 || month < 0 || day < 0)
            // The date is ill-formed
            throw new VmInvalidDateFormatException(dateFormat);
        // Get the date/time separator
        StringBuffer    dateTimeSeparator = new StringBuffer();
        // Steps back onto the delimiter that ended the third date field so it opens the date/time
        // separator. Unlike the date separators the whole run is kept, so DD-MM-YYYY, HH:MM:SS
        // keeps the comma and space and yields dd-MM-yyyy, HH:mm:ss.
        iter.setIndex(iter.getIndex() - 1);
        while ((c = iter.next()) != CharacterIterator.DONE && !Character.isLetterOrDigit(c))
            dateTimeSeparator.append(c);
        // A date with no time part after it is rejected here.
        if (c == CharacterIterator.DONE)
            throw new VmInvalidDateFormatException(dateFormat);
        result.append(dateTimeSeparator);

        int     hour = -1;
        int     minute = -1;
        int     second = -1;
        // Counts time fields seen so far; each branch demands a fixed count before incrementing,
        // which forces hour, minute and second to appear once each and in that order.
        int     timeField = 0;

        // Accumulates the same way as separatorChars, so minute and second both use the first time
        // separator character found.
        StringBuffer    timeSeparatorChars = new StringBuffer();

        for (int i = 0; i < 3; i++) {
            // separator
            iter.setIndex(iter.getIndex() - 1);
            while ((c = iter.next()) != CharacterIterator.DONE && !Character.isLetterOrDigit(c))
                timeSeparatorChars.append(c);
            if (c == CharacterIterator.DONE)
                throw new VmInvalidDateFormatException(dateFormat);
            // field
            fieldStart = iter.getIndex();
            // Same rewind as in the date loop; the time delimiters use a colon where the date
            // delimiters use slash and hyphen.
            iter.setIndex(iter.getIndex() - 1);
            c = iter.next();
            while (c != CharacterIterator.DONE
                    && c != ' '
                    && c != '\t'
                    && c != ','
                    && c != ':'
                    && c != '.')
                c = iter.next();
            // Only the seconds field may run to the end of the string; any text after it is never
            // examined, because the method returns after the third pass.
            if (i != 2 && c == CharacterIterator.DONE)
                throw new VmInvalidDateFormatException(dateFormat);
            switch (dateFormat.charAt(fieldStart)) {
                case 'H':
                case 'h':
                    // Hour gets no leading separator because the date/time separator was already
                    // appended just before it.
                    if (timeField++ != 0)
                        throw new VmInvalidDateFormatException(
                            dateFormat,
                            dateFormat.substring(0, fieldStart),
                            dateFormat.charAt(fieldStart));
                    result.append("HH");
                    break;
                case 'M':
                case 'm':
                    if (timeField++ != 1)
                        throw new VmInvalidDateFormatException(
                            dateFormat,
                            dateFormat.substring(0, fieldStart),
                            dateFormat.charAt(fieldStart));
                    // A minute or second field with nothing separating it from the previous field
                    // is rejected.
                    if (timeSeparatorChars.length() == 0)
                        throw new VmInvalidDateFormatException(
                            dateFormat,
                            dateFormat.substring(0, fieldStart),
                            dateFormat.charAt(fieldStart));
                    result.append(timeSeparatorChars.charAt(0));
                    result.append("mm");
                    break;
                case 'S':
                case 's':
                    if (timeField++ != 2)
                        throw new VmInvalidDateFormatException(
                            dateFormat,
                            dateFormat.substring(0, fieldStart),
                            dateFormat.charAt(fieldStart));
                    if (timeSeparatorChars.length() == 0)
                        throw new VmInvalidDateFormatException(
                            dateFormat,
                            dateFormat.substring(0, fieldStart),
                            dateFormat.charAt(fieldStart));
                    result.append(timeSeparatorChars.charAt(0));
                    result.append("ss");
                    break;
                default:
                    throw new VmInvalidDateFormatException(
                        dateFormat,
                        dateFormat.substring(0, fieldStart),
                        dateFormat.charAt(fieldStart));
            }
        }
        return result.toString();
    }

    /**
     * Set once by the constructor and only read by format afterwards.
     */
    private SimpleDateFormat    dateFormatter = null;
}
