package pvcs.vm.vms;

/**
 * Callback for notification of events.
 */

public abstract interface EventNotifyCallback {

	/**
	 * Called when an event is notified. Implement this method to do whatever
	 * is desired.
	 * 
	 * @param isScriptFileSpec
	 *            true if the callback is issued for the execution of a script
	 * @param constraint
	 *            the script file or constraint list
	 * @param desc
	 *            description of the execution
	 * @param txt
	 *            text associated with the event
	 * @param archDir
	 *            the archive directory
	 * @param eventType
	 *            the event type
	 * @see pvcs.vm.vms.EventTrigger
	 */
	public abstract int call(boolean isScriptFileSpec, String constraint,
			String desc, String txt, String archDir, int eventType);

}
