package pvcs.vm.vms;

/**
 * Callback for delays during script processing.
 */

public interface DelayCallback {

	/**
	 * Implement the call() method to handle the delay.
	 */
	public int call(String file, int delay);
}
