/*
 * Ties an AWT text field and a button to one date held in a shared CalendarCmdOptions. The
 * constructor seeds that calendar and registers this object as action and focus listener on both
 * components. setDate parses a caller's string into the calendar. Pressing the button opens a
 * CalendarFrame on the same options and copies its result into the field unless it was cancelled.
 */
package pvcs.gui;

import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.util.PvcsDateTimeFormat;

public class CalendarField
	implements	
				java.awt.event.FocusListener,
				java.awt.event.ActionListener
{
	CalendarCmdOptions 		m_options;
	java.awt.TextField		m_text;
	java.awt.Button			m_change;
	java.awt.Frame			m_frame;

	public CalendarField(java.awt.Frame frame, java.awt.TextField text, java.awt.Button change, java.util.Date date)
	{
		this(frame, text, change, date, false);
	}

	public CalendarField(java.awt.Frame frame, java.awt.TextField text, java.awt.Button change, java.util.Date date, boolean bLateTime)
	{
		m_frame = frame;
		// A null date still gets a calendar set to now, but the field text is then left unset.
		m_options = new CalendarCmdOptions(date != null ? date : new java.util.Date());
	
		m_options.setLateTime(bLateTime);
	
		m_text = text;
		m_change = change;

		if (date != null)
			PvcsUtility.setText(m_text, getDate());

		m_text.setEditable(true);

		m_text.addActionListener(this);
		m_text.addFocusListener(this);
		m_change.addActionListener(this);
		m_change.addFocusListener(this);
	}

	public String getDate()
	{
		return PvcsDateTimeFormat.format(m_options.getCalendar().getTime());
	}

	public void setDate(String sDate)
	{
		// Null or empty input leaves both the calendar and the field untouched.
		if (sDate == null || sDate.length() == 0)
			return;

		// Captured before parsing so a failed parse can put the previous formatted date back in
		// the field.
		String sCurrentDate = getDate();
		try
		{
			java.util.Date date = PvcsDateTimeFormat.parse(sDate, false);

			m_options.getCalendar().setTime(date);
			// The field shows the string as passed, not its reformatted form.
			PvcsUtility.setText(m_text, sDate);

			m_change.setEnabled(true);
			m_text.setEditable(true);
		}
		catch (Exception e)
		{
			MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "BAD_DATE_WARNING", "Improper date format.  Restoring previous date."), MsgProcessor.WARNING);
			PvcsUtility.setText(m_text, sCurrentDate);
			FocusChanger.requestFocus(m_text);
		}
	}

	public void setCalendar()
	{
		java.util.Calendar calendar = m_options.getCalendar();
		PvcsUtility.setText(m_text, PvcsDateTimeFormat.format(calendar.getTime()));
	}

	public java.util.Calendar getCalendar()
	{
		return m_options.getCalendar();
	}


	//  Implements java.awt.event.FocusListener
    //
	public void focusGained(java.awt.event.FocusEvent event)
	{
	}


	//  Implements java.awt.event.FocusListener
    //
	public void focusLost(java.awt.event.FocusEvent event)
	{
	}


	//  Implements java.awt.event.ActionListener
    //
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
		if (event.getSource() == m_change)
		{
			// Both controls are locked while the popup runs and unlocked afterwards, whether or
			// not it was cancelled.
			m_change.setEnabled(false);

			m_text.setEditable(false);

			CalendarFrame frame = new CalendarFrame(m_frame, m_options);
			// Puts the popup's top-left corner just below the text field's bottom-left corner.
			frame.setLocation( new java.awt.Point(m_text.getLocationOnScreen().x, (m_text.getLocationOnScreen().y + m_text.getSize().height )));
			frame.setVisible(true);

			// The cancelled flag is read as soon as setVisible returns, so the popup must have set
			// it by then.
			if (!m_options.getCancelled())
				setCalendar();

			m_change.setEnabled(true);
			m_text.setEditable(true);
		}
	}



	//==============================================
	//  For testing
	//==============================================
	public static void main(String[] args)
	{
		java.awt.Frame frame = new java.awt.Frame();

		java.awt.Container panel = new pvcs.util.PvcsBasePanel();
		java.awt.TextField text = new java.awt.TextField();
		java.awt.Button change = new java.awt.Button("...");

		panel.add(text);
		panel.add(change);

		new CalendarField(frame, text, change, new java.util.Date());

		frame.add(panel);
		frame.pack();
		frame.setVisible(true);
	}

}
