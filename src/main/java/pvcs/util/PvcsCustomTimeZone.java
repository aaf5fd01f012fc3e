package pvcs.util;

import java.util.Date;
import java.util.TimeZone;

/**
 * The time zone that SuiteSystem installs as the JVM default: the host's own zone as the JVM
 * reads it, so no native time zone library is needed. PvcsNativeTimeZone is the fallback when
 * this class can't be built.
 */
public class PvcsCustomTimeZone extends TimeZone
{
	private final TimeZone m_zone;

	/** Takes the zone that is the JVM default when it is built. */
	public PvcsCustomTimeZone()
	{
		TimeZone current = TimeZone.getDefault();
		m_zone = (current instanceof PvcsCustomTimeZone)
			? ((PvcsCustomTimeZone) current).m_zone
			: (TimeZone) current.clone();
		setID(m_zone.getID());
	}

	public int getOffset(int era, int year, int month, int day, int dayOfWeek, int milliseconds)
	{
		return m_zone.getOffset(era, year, month, day, dayOfWeek, milliseconds);
	}

	public int getOffset(long date)
	{
		return m_zone.getOffset(date);
	}

	public void setRawOffset(int offsetMillis)
	{
		m_zone.setRawOffset(offsetMillis);
	}

	public int getRawOffset()
	{
		return m_zone.getRawOffset();
	}

	public int getDSTSavings()
	{
		return m_zone.getDSTSavings();
	}

	public boolean useDaylightTime()
	{
		return m_zone.useDaylightTime();
	}

	public boolean observesDaylightTime()
	{
		return m_zone.observesDaylightTime();
	}

	public boolean inDaylightTime(Date date)
	{
		return m_zone.inDaylightTime(date);
	}
}
