package pvcs.indius.command;

import java.awt.Component;
import java.awt.event.FocusEvent;

import pvcs.i18n.I18n;
import pvcs.indius.common.Widget;

/**
 * A command widget is a Widget that is tied to a <code>Command</code>.
 * <p>
 */
public class CommandWidget extends Widget
{
    /**
     * One locator is shared, and it keeps state during a lookup, so lookups must not overlap.
     */
    static CommandLocator the_commandLocator = null;
    static CommandLocator getCommandLocator()
    {
    if(the_commandLocator == null)
	the_commandLocator = new CommandLocator();

    return	the_commandLocator;
    }

    protected Command	m_command;
    /**
     * By default the command is looked up starting from this widget's own container chain.
     */
    protected Component	m_target = this;
    protected String	m_commandString;
    protected boolean	m_hasFocus = false;
    protected boolean	m_enabled = true;
    protected boolean	m_selected = false;

    /**
     * Create a new <code>CommandWidget</code> with no command tied to it.
     */
    public CommandWidget()
    {
	enableFocusEvents(true);
	enableMouseEvents(true);
	enableMouseMotionEvents(true);
	enableKeyEvents(true);
    }

    /**
     * Create a new <code>CommandWidget</code> tied to a certain command object.
     */
    public CommandWidget(Command command)
    {
	this();
	m_command = command;
    }

    /**
     * Create a new CommandWidget tied to a command specified by name.
     */
    public CommandWidget(String commandString)
    {
	this();
	m_commandString = commandString;
    }

    public CommandWidget(Component target, String commandString)
    {
	this();
	m_target = target;
	m_commandString = commandString;
    }

    /**
     * Check the state of the command set that controls this command widget
     * <p>
     * Update the enabled and selected state based on our associated
     * command.  if we lose the ability to have focus, transfer our focus
     * to the next component.
     */
    public void checkState()
    {
    Command command;

    command = m_command;
    // A directly set command takes precedence; otherwise the command is looked up by name on every
    // check.
    if(command == null)
	command = getCommandLocator().locate(m_target, m_commandString);

    // With no command the widget is disabled, and its selected state is left unchanged.
    if(command == null)
	{
	if(m_enabled)
	    {
	    m_enabled = false;
	    repaint();
	    }

	return;
	}

    if(m_selected != command.isSelected())
	{
	m_selected = !m_selected;
	repaint();
	}

    if(m_enabled != command.isEnabled())
	{
	m_enabled = !m_enabled;
	repaint();
	}

    // Make sure we didn't lose focus

    if(m_hasFocus)
	{
	// A widget that becomes disabled while focused passes focus on so the keyboard does not stay
	// on a dead control.
	if(!m_enabled)
	    transferFocus();
	}
    }

    /**
     * Perform the <code>Command</code> associated with this
     * <code>CommandWidget</code>.
     * <p>
     * NOTE:  We are a part of the GUI, and the Command may be
     * time consuming.  Give up control and perform the command later.
     */
    public void performCommand()
    {
    // The command runs later in reminder, off the event handling path; the status line is pushed
    // now and popped there.
    postReminder(null);
    pushStatusLine(I18n.getStr(this, "WORKING", "Working..."));
    }

    /**
     * Set the <code>Command</code> associated with this
     * <code>CommandWidget</code>.
     *
     * @param command	the new command to associate
     */
    public void setCommand(Command command)
    { m_command = command; }

    /**
     * Finish performing the command
     */
    public void reminder(String dummy)
    {
	if(m_command != null)
	    m_command.perform(0);
	else
	    {
	    // The name is looked up again when run, so the command found may differ from the one used
	    // for state checks.
	    Command command = getCommandLocator().locate(m_target, m_commandString);
	    if(command != null)
		command.perform(0);
	    }

	// Popped even when no command was found, balancing the push in performCommand.
	popStatusLine();
    }

    /**
     * Listens for focus gained events to redraw with the correct highlighting.
     *
     * @param e		the <code>FocusEvent</code>
     */
    public void focusGained(FocusEvent e)
    {
	m_hasFocus = true;
	repaint();
    }

    /**
     * Listens for focus lost events to redraw with the correct highlighting.
     *
     * @param e		the <code>FocusEvent</code>
     */
    public void focusLost(FocusEvent e)
    {
	m_hasFocus = false;
	repaint();
    }

    /**
     * Is the widget traversable with the keyboard?
     * @return true - can be used with <tab>
     */
    public boolean isFocusTraversable()
    { return m_enabled; }

    /**
     * Register with the shared timer that periodically checks
     * whether we are enabled.
     */
    public void addNotify()
    {
    super.addNotify();

    // Registration starts the shared timer on the first widget and resumes it when it is
    // suspended.
    CheckStateTimer.sharedInstance().add(this);
    }

    /**
     * Unregister from the shared timer that checks the enabled state.
     */
    public void removeNotify()
    {
    CheckStateTimer.sharedInstance().remove(this);
    super.removeNotify();
    }
}
