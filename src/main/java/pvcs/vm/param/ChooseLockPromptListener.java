package pvcs.vm.param;

import pvcs.event.PvcsEventListener;

/**
 * An interface that must be implemented when a client wishes to handle
 * a "choose an archive from a list of locked archives" callbacks.
 */
public interface ChooseLockPromptListener extends PvcsEventListener
{
	/**
	 * These names must equal the entries of ChooseLockPromptEvent.LISTENER_METHOD_NAMES, which
	 * selects the method by event id.
	 */
	public static final String CHOOSE_LOCK_METHOD =
        "promptForLock";
	public static final String CHOOSE_TO_LOCK_METHOD =
        "promptForToLock";

	/**
	 * Requests that a PVCS command prompt the user to
	 * select an archive from a list of locked archives.
	 * @param e an event object containing information about
	 * the request and a location for storing the response.
	 */
	public void promptForLock(ChooseLockPromptEvent e);

	/**
	 * Requests that a PVCS command prompt the user to
	 * select an archive from a list of locked archives.
	 * @param e an event object containing information about
	 * the request and a location for storing the response.
	 */
	public void promptForToLock(ChooseLockPromptEvent e);
}
