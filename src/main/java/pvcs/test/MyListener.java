/*
 * Callback-reset listener that only prints a fixed trace line on each reset event.
 */
package pvcs.test;

import pvcs.event.PvcsCallbackResetEvent;
import pvcs.event.PvcsCallbackResetListener;

public class MyListener implements PvcsCallbackResetListener {
	public MyListener() {}

	public void reset(PvcsCallbackResetEvent event) {
		System.out.println("MyListener.reset()");
	}
}
