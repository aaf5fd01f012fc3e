/*
 * Progress listener that prints each event's percent complete and message to standard output.
 */
package pvcs.test;

import pvcs.event.ProgressEvent;
import pvcs.event.ProgressListener;

public class MyProgress implements ProgressListener {

	public void progress(final ProgressEvent event) {
		System.out.println("MyProgress: " + event.getPercentComplete() + "% Message: " + event.getMessage());
	}
}
