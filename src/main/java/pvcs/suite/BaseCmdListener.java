package pvcs.suite;

import java.util.Enumeration;
import java.util.EventObject;

import pvcs.cmd.CmdProcessor;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdProcessorListener;
import pvcs.system.PvcsConnection;

/**
 * <p>
 * This listener opens a block on each connection of a command when the command begins
 * and ends the block when the command ends.
 */
public class BaseCmdListener implements PvcsCmdProcessorListener {
	public BaseCmdListener() {
		// Constructing the listener is enough to register it with the shared command processor.
		CmdProcessor.getCmdProcessor().addPvcsCmdProcessorListener(this);
	}

	public void beginCommand(PvcsCmdEvent event) {
		// Only BaseCmdEvents are handled. Other command events pass through untouched.
		if (event instanceof BaseCmdEvent) {
			BaseCmdEvent bEvent = (BaseCmdEvent) event;
			Enumeration enumeration = bEvent.getConnectionList().elements();
			while (enumeration.hasMoreElements())
				((PvcsConnection) enumeration.nextElement()).beginBlock();
		}
	}

	public void endCommand(PvcsCmdEvent event) {
		if (event instanceof BaseCmdEvent) {
			BaseCmdEvent bEvent = (BaseCmdEvent) event;
			// The same cached list as in beginCommand() is used, so every opened block gets its
			// matching endBlock().
			Enumeration enumeration = bEvent.getConnectionList().elements();
			while (enumeration.hasMoreElements())
				((PvcsConnection) enumeration.nextElement()).endBlock();
		}
	}

	/**
	 * Scope changes need no block handling.
	 */
	public void newScope(EventObject event) {
	}
}
