package pvcs.cmd;

import java.util.EventObject;

import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;

/**
 * Object that logs PvcsCmd events.
 * It registers itself with the CmdProcessor.
 *
 * @see PvcsCmdProcessorListener
 * @see PvcsCmdOptions
 * @see PvcsCmd
 * @see MsgProcessor
 */
public class PvcsCmdLogger implements PvcsCmdProcessorListener
{
	/** Creates a PvcsCmdLogger and registers itself with the cmd processor */
	public PvcsCmdLogger()
	{
		// Registers from the constructor, so merely creating a logger attaches it to the global
		// cmd processor.
		CmdProcessor.getCmdProcessor().addPvcsCmdProcessorListener(this);
	}

	/* Events */

	/** Callback before a command event */
	public void beginCommand(PvcsCmdEvent event)
	{
		// Logs the command set and command name at level 4; endCommand and newScope log nothing.
		MsgProcessor.getMsgProcessor().log
			( I18n.getStr(this,
				//key
				"LOG_BEGIN_CMD",
				//default
				"Command (\"{0}\", \"{1}\")",
				//arguments
				new Object [] { event.getCmdSet().getName(), event.getCmdName() }
				),
				// level
				4
				);
	}

	/** Callback after a command event */
	public void endCommand(PvcsCmdEvent event) {}

	/** Callback before we change scopes */
	public void newScope(EventObject event) {}
}
