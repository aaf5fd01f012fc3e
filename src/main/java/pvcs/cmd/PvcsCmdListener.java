package pvcs.cmd;

import java.util.EventListener;

/**
 * Listens to PVCS Cmd execution events.
 *
 * @see PvcsCmdEvent
 */
public interface PvcsCmdListener extends EventListener
{
	/**
	 * Called around each command run, beginCommand before and endCommand after.
	 */
	public void beginCommand(PvcsCmdEvent event);
	public void endCommand(PvcsCmdEvent event);
}
