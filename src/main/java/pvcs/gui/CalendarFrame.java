/*
 * Modal month-view date picker that edits a clone of the calendar held in a CalendarCmdOptions.
 * The month Choice, the year spinner's text field and currentDay hold the displayed date, and any
 * change to month or year rebuilds the day grid through arrangeDays. Picking a day goes through
 * setDateAndExit, which writes the clone back into the options via getCalendar and disposes the
 * dialog. Escape or closing the window goes through cancel, which marks the options cancelled; the
 * constructor clears that flag, so the caller reads it once the dialog returns.
 */
package pvcs.gui;

import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import pvcs.i18n.I18n;

class CalendarFrame
	extends Dialog
	implements
				java.io.Serializable,
				java.awt.event.ActionListener,
				java.awt.event.TextListener,
				java.awt.event.ItemListener,
				java.awt.event.KeyListener
{
	CalendarCmdOptions 	m_options;
	java.util.Calendar	m_calendar;
	Choice   month;
	NumericSpinnerField yearSpinner;
	TextField year;
	Panel days, monthNyear;

	int currentDay;

	String months[] =
    {
		I18n.getStr(CalendarFrame.class, "JANUARY", "January"),
		I18n.getStr(CalendarFrame.class, "FEBRUARY", "February"),
		I18n.getStr(CalendarFrame.class, "MARCH", "March"),
        I18n.getStr(CalendarFrame.class, "APRIL", "April"),
		I18n.getStr(CalendarFrame.class, "MAY", "May"),
        I18n.getStr(CalendarFrame.class, "JUNE", "June"),
        I18n.getStr(CalendarFrame.class, "JULY", "July"),
        I18n.getStr(CalendarFrame.class, "AUGUST", "August"),
        I18n.getStr(CalendarFrame.class, "SEPTEMBER", "September"),
        I18n.getStr(CalendarFrame.class, "OCTOBER", "October"),
        I18n.getStr(CalendarFrame.class, "NOVEMBER", "November"),
        I18n.getStr(CalendarFrame.class, "DECEMBER", "December")
    };

	/**
	 * Days per month, January first; arrangeDays replaces February's 28 with 29 in leap years.
	 */
	int monthLength[] =
    {
		31, 28, 31,
        30, 31, 30,
        31, 31, 30,
        31, 30, 31
    };

	String weekdays[] =
	{
		I18n.getStr(CalendarFrame.class, "SUNDAY_ABBREV", "Su"),
		I18n.getStr(CalendarFrame.class, "MONDAY_ABBREV", "Mo"),
		I18n.getStr(CalendarFrame.class, "TUESDAY_ABBREV", "Tu"),
		I18n.getStr(CalendarFrame.class, "WEDNESDAY_ABBREV", "We"),
		I18n.getStr(CalendarFrame.class, "THURSDAY_ABBREV", "Th"),
		I18n.getStr(CalendarFrame.class, "FRIDAY_ABBREV", "Fr"),
		I18n.getStr(CalendarFrame.class, "SATURDAY_ABBREV", "Sa")
	};

	DayCell[] cells;
	Dimension cellsize;
	int pad = 3;

	public CalendarFrame(Frame parent, CalendarCmdOptions options)
	{
		super(parent, true);

		m_options = options;
		// Works on a clone so the options' calendar changes only when a day is picked.
		m_calendar = (java.util.Calendar)m_options.getCalendar().clone();

		setResizable(false);
		monthNyear = new Panel();
		month = new Choice();
		for (int i = 0; i < 12; i++)
		{
			month.addItem(months[i]);
		}
		month.addItemListener(this);
		month.setFont(PvcsSettings.getFont());

		yearSpinner	= new NumericSpinnerField();
		year = yearSpinner.getTextField();
		year.addActionListener(this);
		year.addTextListener(this);
		year.setFont(PvcsSettings.getFont());

		monthNyear.add(month);
		monthNyear.add(yearSpinner);

		add(monthNyear, "North");

		days = new Panel();
		days.setLayout(new GridLayout(0, 7));

		// setDate must run before arrangeDays, which reads year and month back from the widgets
		// and indexes cells by currentDay.
		setDate(m_calendar.getTime());
		arrangeDays();

		add(days, "South");
		pack();

		addKeyListener(this);
		month.addKeyListener(this);
		year.addKeyListener(this);

		m_options.setCancelled(false);

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				cancel();
			}
		});
	}


	public Date getDate()
	{
		java.util.Calendar calendar = m_calendar;

		calendar.set(getYear(), getMonth(), getDay());

		return calendar.getTime();
	}


	public void setDate(Date date)
	{
		java.util.Calendar calendar = m_calendar;

		calendar.setTime(date);

		setYear(calendar.get(java.util.Calendar.YEAR));
		setMonth(calendar.get(java.util.Calendar.MONTH));
		setDay(calendar.get(java.util.Calendar.DAY_OF_MONTH));
	}


	public int getYear()
	{
		// Throws NumberFormatException when the year text is not a whole number, and arrangeDays
		// calls this on every text change.
		return Integer.parseInt(year.getText());
	}


	public void setYear(int nYear)
	{
		PvcsUtility.setText(year, Integer.toString(nYear));
	}


	public int getMonth()
	{
		return month.getSelectedIndex();
	}


	public void setMonth(int nMonth)
	{
		month.select(nMonth);
	}


	public int getDay()
	{
		return currentDay;
	}


	public void setDay(int nDay)
	{
		currentDay = nDay;
	}
	

	public java.util.Calendar getCalendar()
	{
		// Calendar.set leaves seconds and milliseconds as the clone had them; only the hour and
		// minute are forced to 23:59 or 0:00.
		if (m_options.getLateTime())
			m_calendar.set(getYear(), getMonth(), getDay(), 23, 59);
		else
			m_calendar.set(getYear(), getMonth(), getDay(), 0, 0);

		m_options.setCalendar(m_calendar);

		return m_calendar;
	}


	//  Implements java.awt.event.ActionListener
    //
	public void actionPerformed(ActionEvent e)
	{
		arrangeDays();  // show new month when return key pressed
	}


	//  Implements java.awt.event.ItemListener
    //
	public void itemStateChanged(ItemEvent e)
	{
		arrangeDays();  // show new month when item
    }				   // from month choice is selected


	//  Implements java.awt.event.TextListener
	//
	public void textValueChanged(java.awt.event.TextEvent event)
	{
		arrangeDays();  //  Show new month when text entered in year textfield
	}


	//  Implements java.awt.event.KeyListener
    //
	public void keyTyped(KeyEvent event)
	{
	}


	//  Implements java.awt.event.KeyListener
	//
	public void keyPressed(KeyEvent event)
	{
		int keyCode = event.getKeyCode();

		if (keyCode == KeyEvent.VK_ESCAPE)
		{
			event.consume();
			cancel();
		}
	}


	//  Implements java.awt.event.KeyListener
    //
    public void keyReleased(KeyEvent event)
	{
	}


	public void setDateAndExit(int nDay)
	{
		// currentDay still names the previously highlighted day here, so its cell is cleared
		// before the new day is stored.
		cells[currentDay - 1].deactivate();
		setDay(nDay);
		// Called for its side effect: it writes the chosen date into the options before dispose
		// releases the waiting caller.
		getCalendar();
		dispose();
	}

	public void cancel()
	{
		cells[currentDay - 1].deactivate();
		m_options.setCancelled(true);
		dispose();
	}

	private void arrangeDays()
	{
		setResizable(true);
		days.removeAll();

		java.awt.Font font = PvcsSettings.getFont();
		setFont(font);

		FontMetrics fm = getFontMetrics(font);
		// Each cell fits two digits plus padding; with a '0' 7 pixels wide, a font height of 15
		// and pad 3, that is 23 by 21.
		cellsize = new Dimension((2 * fm.charWidth('0') + 3 * pad), fm.getHeight() + 2 * pad);
		int month = getMonth();
		int year = getYear();

		java.util.Calendar calendar = m_calendar;

		calendar.set(year, month, 1);
		// Reading the time back and setting it again forces all fields to be recomputed before
		// DAY_OF_WEEK is read.
		calendar.setTime(calendar.getTime());

		int weekday = calendar.get(java.util.Calendar.DAY_OF_WEEK);

		int monthlength;
		// Month index 1 is February; Gregorian leap years give 29, so 2000 and 2024 get 29 but
		// 1900 gets 28.
		if (month == 1 && (year % 4) == 0 && ((year % 100) != 0 || (year % 400) == 0))
			monthlength = 29;
		else
			monthlength = monthLength[month];

		// Keeps the highlighted day valid when the month shrinks, e.g. day 31 becomes 30 on
		// switching to April, so cells[currentDay - 1] stays in range.
		if (currentDay > monthlength)
			currentDay = monthlength;

		for (int i = 0; i < 7; i++)  // Add days header
			days.add(new WeekdayCell(weekdays[i], cellsize, this));

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a month starting on Wednesday
		// (4) gets three blank cells before day 1 in the seven-column grid.
		for (int i = 1; i < weekday; i++)  // blank cells to start
			days.add(new WeekdayCell("", cellsize, this));

		cells = new DayCell[monthlength];

		for (int i = 0; i < monthlength; i++)
			days.add(cells[i] = new DayCell((i + 1), cellsize, this));

		cells[currentDay - 1].activate();

		pack();
		setResizable(false);
	}
}
