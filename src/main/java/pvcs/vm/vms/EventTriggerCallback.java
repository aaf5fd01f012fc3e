package pvcs.vm.vms;

import java.util.Hashtable;

/**
 * A callback that the API calls while processing an event.
 */

public abstract interface EventTriggerCallback {

	/**
	 * Called when a trigger point is encountered.
	 * 
	 * @param args
	 *            a Hashtable of values relating to the event
	 * @param eventId
	 *            is the id of the event
	 * @see pvcs.vm.vms.EventTrigger
	 */

	public abstract int call(Hashtable args, int eventId);
}
