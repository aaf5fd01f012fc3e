package pvcs.util;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import pvcs.i18n.MsgProcessor;
import pvcs.i18n.S;

public class PvcsNativeTimeZone extends SimpleTimeZone  {

    // This is the time zone all of this class calls use to get time zone info.
    private static PvcsNativeTimeZoneInfo c_nativeTimeZone;

    // An error caused while attempting to load pvcsjlib. Generally, this error is set
    // if the library could not load.
    private static UnsatisfiedLinkError c_libLoadFailedError = null;

    private int dstOffset = 1000 * 60 * 60; // 1 hour

    static  {
	try  {
	    System.loadLibrary ("pvcsjlib");
	    c_nativeTimeZone = getNativeTimeZoneInfo ();
	}
	// Remember that we were not able to load the library.
	catch (UnsatisfiedLinkError error)  {
	    c_libLoadFailedError = error;
	    // Show the error instead of rethrowing it here because that would cause an
	    // "ExceptionInInitializerError".
	    MsgProcessor.getMsgProcessor ().show (error, MsgProcessor.ERROR);
	}
    }

    public PvcsNativeTimeZone ()  {
	super (c_nativeTimeZone.getRawOffset (), // gmtOffset
	       c_nativeTimeZone.getID (), // ID
	       c_nativeTimeZone.getStartMonth (), // startMonth
	       c_nativeTimeZone.getStartDay (), // startDay
	       c_nativeTimeZone.getStartDayOfWeek (), // startDayOfWeek
	       c_nativeTimeZone.getStartTime (), // startTime
	       c_nativeTimeZone.getEndMonth (), // endMonth
	       c_nativeTimeZone.getEndDay (), // endDay
	       c_nativeTimeZone.getEndDayOfWeek (), // endDayOfWeek
	       c_nativeTimeZone.getEndTime ()); //endTime
	// The native daylight-saving amount replaces the fixed one hour used by SimpleTimeZone.
	dstOffset = c_nativeTimeZone.getDstOffset ();
    }
    
    public int getOffset (
    	int era,
    	int year,
    	int month,
    	int day,
    	int dayOfWeek,
    	int milliseconds
    )  {
	// Since the native time zone has it's own dst offset, we cannot only
	// rely on the parent to tell us what it is.
	int offset = super.getOffset (
	    era, year, month, day, dayOfWeek, milliseconds);
	// If daylight saving time is in effect, replace the parent's one hour
	// adjustment with the dst offset captured from the native time zone info.
	// Otherwise just use the parent's offset.
	if (offset != getRawOffset ())
	    offset = offset - 60 * 60 * 1000 + dstOffset;
	return offset;
    }
    
    /**
     * Gets the native time zone information.
     * @return The native time zone information.
     * @exception UnsatisfiedLinkError
     * 	Thrown if we cannot load the necessary native library.
     */
    public static native PvcsNativeTimeZoneInfo getNativeTimeZoneInfo ();

    // TEST CODE
    public static void main (String[] args)  {
	TimeZone tz = new PvcsNativeTimeZone ();
	System.out.println (
	    "time zone = " + tz.getID () + S.CR +
	    c_nativeTimeZone + S.CR +
	    tz + S.CR + TimeZone.getDefault ());
    }
}
