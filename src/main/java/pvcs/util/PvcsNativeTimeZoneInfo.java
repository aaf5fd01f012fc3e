/*
 * Holds one time zone's description: an ID, a raw offset, a daylight saving offset, and four
 * values each for when daylight saving starts and ends. The constructor sets all eleven values and
 * no method changes them afterwards. The getters return them unchanged, and toString lists them
 * for debugging.
 */
package pvcs.util;

import pvcs.i18n.S;

public class PvcsNativeTimeZoneInfo
{
    private String m_id;
    private int m_rawOffset;
    private int m_dstOffset;

    /**
     * Start-of-daylight-saving values, stored exactly as passed with no range checks, so their
     * units and encoding are whatever the caller supplied.
     */
    private int m_startMonth;
    private int m_startDay;
    private int m_startDayOfWeek;
    private int m_startTime;

    /**
     * End-of-daylight-saving values, the counterpart of the start group, equally unchecked.
     */
    private int m_endMonth;
    private int m_endDay;
    private int m_endDayOfWeek;
    private int m_endTime;


    /**
     * Parameters arrive as raw offset, DST offset, then ID, which is not field order. A caller
     * that swaps the first two ints still compiles but stores the values reversed.
     */
    public PvcsNativeTimeZoneInfo(int rawOffset,
                                  int dstOffset,
                                  String id,
                                  int startMonth,
                                  int startDay,
                                  int startDayOfWeek,
                                  int startTime,
                                  int endMonth,
                                  int endDay,
                                  int endDayOfWeek,
                                  int endTime)
    {
        m_id = id;
        m_rawOffset = rawOffset;
        m_dstOffset = dstOffset;
        m_startMonth = startMonth;
        m_startDay = startDay;
        m_startDayOfWeek = startDayOfWeek;
        m_startTime = startTime;

        m_endMonth = endMonth;
        m_endDay = endDay;
        m_endDayOfWeek = endDayOfWeek;
        m_endTime = endTime;
    }

    /**
     * Get the ID of the native time zone.
     * @return ID of native timezone
     */
    public String getID()
    {
        return m_id;
    }

    /**
     * Get raw time difference from GMT.
     * @return Raw time difference from GMT.
     */
    public int getRawOffset()
    {
        return m_rawOffset;
    }

    /**
     * Get the amount of time shifted relative to raw time
     * when daylight savings time is in effect.
     * @return DST offset.
     */
    public int getDstOffset()
    {
        return m_dstOffset;
    }


    /**
     * Each getter from here on returns its field exactly as the constructor set it.
     */
    public int getStartMonth()
    {
        return m_startMonth;
    }


    public int getStartDay()
    {
        return m_startDay;
    }


    public int getStartDayOfWeek()
    {
        return m_startDayOfWeek;
    }


    public int getStartTime()
    {
        return m_startTime;
    }


    public int getEndMonth()
    {
        return m_endMonth;
    }


    public int getEndDay()
    {
        return m_endDay;
    }


    public int getEndDayOfWeek()
    {
        return m_endDayOfWeek;
    }


    public int getEndTime()
    {
        return m_endTime;
    }


    /**
     * Builds a bracketed multi-line dump with one field per line, separated by S.CR, and the raw
     * and DST offsets before the ID. The closing bracket follows the end time directly, with no
     * separator.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[PvcsNativeTimeZoneInfo");
        sb.append(S.CR);
        sb.append("raw offset = " + m_rawOffset);
        sb.append(S.CR);
        sb.append("dst offset = " + m_dstOffset);
        sb.append(S.CR);
        sb.append("ID = " + m_id);
        sb.append(S.CR);
        sb.append("start month = " + m_startMonth);
        sb.append(S.CR);
        sb.append("start day = " + m_startDay);
        sb.append(S.CR);
        sb.append("start day of week = " + m_startDayOfWeek);
        sb.append(S.CR);
        sb.append("start time = " + m_startTime);
        sb.append(S.CR);
        sb.append("end month = " + m_endMonth);
        sb.append(S.CR);
        sb.append("end day = " + m_endDay);
        sb.append(S.CR);
        sb.append("end day of week = " + m_endDayOfWeek);
        sb.append(S.CR);
        sb.append("end time = " + m_endTime);
        sb.append("]");
        return sb.toString();
    }
}
