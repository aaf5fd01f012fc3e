package pvcs.applet.uibase;

import java.awt.event.FocusEvent;

import pvcs.indius.command.Command;
import pvcs.indius.common.Widget;

/**
 * Widget bound to a Command whose selected and enabled state it mirrors; it takes focus, mouse and
 * key events.
 */
public class PvcsCommandWidget extends Widget {

	protected Command m_command;
	protected boolean m_hasFocus;
	protected boolean m_enabled;
	protected boolean m_selected;

	public PvcsCommandWidget(Command command)
	{
		super();
		m_command = command;

		m_hasFocus = false;
		m_enabled = true;
		m_selected = false;

		// enable focus events

		enableFocusEvents(true);

		// enable mouse and mouse motion events

		enableMouseEvents(true);
		enableMouseMotionEvents(true);

		// enable key events

		enableKeyEvents(true);
	}

	// --------------------------------------------------------------
	// public methods
	// --------------------------------------------------------------

	/**
	 * set the command that this widget is bound to
	 *
	 * @param command the command
	 */
	public void setCommand(Command command)
	{
		m_command = command;
	}

	/**
	 * return the command that this widget is bound to
	 * 
	 * @return the command
	 */
	public Command getCommand()
	{
		return m_command;
	}

	/**
	 * perform the bound command, if any
	 *
	 * @param commandType the value passed to the command's perform
	 */
	public void performCommand(int commandType)
	{
		// Does nothing while no command is bound.
		if(m_command != null)
			m_command.perform(commandType);
	}

	/**
	 * syncs the selected and enabled state with the command, repainting
	 * on change and releasing the focus if disabled
	 */
	public void checkState()
	{
		// Each flag only changes when it differs from the command, so repaint runs only on real
		// changes.
		if(m_command == null)
			return;

		// check if the selection state has changed

		if(m_selected != m_command.isSelected())
		{
			m_selected = !m_selected;

			repaint();
		}

		// check if the enable state has changed

		if(m_enabled != m_command.isEnabled())
		{
			m_enabled = !m_enabled;

			repaint();
		}

		// if disabled and have the focus, release the focus

		if(m_hasFocus && !m_enabled)
		{
			// A disabled widget gives up focus, matching isFocusTraversable, which returns false
			// when disabled.
			transferFocus();
		}
	}

	// --------------------------------------------------------------
	// focus change related
	// --------------------------------------------------------------

	/**
	 * when focus is gained, repaint so that we can draw the focus rect
	 */
	public void focusGained(FocusEvent e)
	{
		m_hasFocus = true;
		repaint();
	}

	/**
	 * when focus is lost, repaint so that we can erase the focus rect
	 */
	public void focusLost(FocusEvent e)
	{
		m_hasFocus = false;
		repaint();
	}

	/**
	 * disable focus traversal if disabled
	 */
	public boolean isFocusTraversable()
	{
		return m_enabled;
	}
}
