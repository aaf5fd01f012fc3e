package pvcs.gui;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import pvcs.cmd.PvcsCmdOptions;

/**
 * <b>CalendarCmdOptions</b> encapsulates all the command-line options for the calendar component.
 * <p>
 *
 * See <b>PvcsCmdOptions</b> for more information
 */
public class CalendarCmdOptions extends PvcsCmdOptions {

  /**
   * date selected by this dialog
   */
  protected Calendar m_calendar;

  /**
   * set to true if given time is late on date
   */
  protected boolean m_lateTime = false;

  /**
   * indicates whether the user cancelled the selection
   */
  protected boolean m_cancelled = false;

  /**
   * Constructor
   * @param date default date to use on start
   */
  public CalendarCmdOptions(final Calendar date)
  {
    // This constructor stores the given Calendar itself, so later changes to the caller's object
    // show through, unlike the Date constructor, which builds its own calendar.
    super();
    setCalendar(date);
  }

	public CalendarCmdOptions(Date date) {
		super();
		// The calendar is a default-zone GregorianCalendar set to the given instant; a null date
		// fails in setTime.
		m_calendar = new GregorianCalendar();
		m_calendar.setTime(date);
	}

  /**
   * Returns the selected date
   */
  public Calendar getCalendar()
  {
    return m_calendar;
  }

  /**
   * Sets the date
   */
  public void setCalendar(Calendar cal)
  {
    m_calendar = cal;
  }

  /**
   * Indicates whether the user cancelled the date selection
   */
  public boolean getCancelled()
  {
    return m_cancelled;
  }

  /**
   * Sets whether the user cancelled the date selection
   */
  public void setCancelled(final boolean cancelled)
  {
    m_cancelled = cancelled;
  }

  /**
   * Indicates whether the time selected is considered to be after-hours
   */
  public boolean getLateTime()
  {
    return m_lateTime;
  }

  /**
   * Sets whether the time selected is considered to be after-hours
   */
  public void setLateTime(boolean lateTime)
  {
    m_lateTime = lateTime;
  }

  /**
   * Gets a string representing the current object's property values
   *
   *@return    String containing all the object's property values
   */
  public String toString()
  {
    // ----- Appends all of superclass's properties
    StringBuffer buffer = new StringBuffer();
    buffer.append(getClass().getName()).append("(\n");
    buffer.append(super.toString()).append(",\n");

    // ----- Append all the current object's properties
    buffer.append("m_calendar = ").append(m_calendar).append(",\n");
    // The output starts with the class name and "(", then the superclass text and the two fields,
    // then ")".
    buffer.append("m_lateTime = ").append(m_lateTime).append(")\n");
    return buffer.toString();
  }
}
