/*
 * Command event that computes its selection set's connection list on first request and returns
 * that same list afterward.
 */
package pvcs.suite;

import java.util.Vector;

import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;

/**
 * <p>
 * Command Event for the sub package.
 */
public class BaseCmdEvent extends PvcsCmdEvent {
	/**
	 * Stays null until the first getConnectionList call fills it.
	 */
	Vector m_connectionList = null;

	public BaseCmdEvent(PvcsCmdSet cmdSet, String cmdName, PvcsCmdOptions options, PvcsSelectionSet selectionSet) {
		super(cmdSet, cmdName, options, selectionSet);
	}

	public Vector getConnectionList() {
		// If the lookup returns null, nothing is cached and it runs again on the next call.
		if (m_connectionList == null)
			m_connectionList = SelectionSetProcessor.getConnectionList(m_selectionSet);

		return m_connectionList;
	}
}
