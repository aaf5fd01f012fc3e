package pvcs.cmd;

import java.util.EventObject;

/**
 * A PVCS Cmd Event object
 * Contains detailed information about
 * CmdProcessor events.
 *
 * @see PvcsCmdProcessorListener
 */
public class PvcsCmdEvent extends EventObject
{
	/**
	 * The event source is always the command set passed in, so getCmdSet's cast cannot fail for
	 * events built here.
	 */
	protected String m_cmdName;
	protected PvcsCmdOptions m_cmdOptions;
	protected PvcsSelectionSet m_selectionSet;

	/** Constucts a PvcsCmd event */
	public PvcsCmdEvent(PvcsCmdSet cmdSet, String cmdName, PvcsCmdOptions options,
	                    PvcsSelectionSet selectionSet)
	{
		// Source is the PvcsCmdSet object
		super(cmdSet);
		m_cmdName = cmdName;
		m_cmdOptions = options;
		m_selectionSet = selectionSet;
	}

	// Accessors

	/** @return the cmd set associated with this event */
	public PvcsCmdSet getCmdSet()
	{
		return (PvcsCmdSet)getSource();
	}

	/** @return the name of the command */
	public String getCmdName()
	{
		return m_cmdName;
	}

	/** @return options processed by the command */
	public PvcsCmdOptions getCmdOptions()
	{
		return m_cmdOptions;
	}

	/** @return the current selection set */
	public PvcsSelectionSet getSelectionSet()
	{
		return m_selectionSet;
	}
}
