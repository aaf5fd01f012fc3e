package pvcs.vm.vmgui;

import pvcs.event.ProgressEvent;
import pvcs.event.ProgressListener;

/**
An object that listens to ProgressEvents.
*/
public class VmGuiProgressListener implements ProgressListener
{
	/**
	Tells this ProgressListener to react to the given progress event
	@param prog the new progress event
	*/
	public void progress(ProgressEvent prog)
	{
		// Every event is routed to updateProgress, which ignores it.
		updateProgress(prog);
	}

	private void updateProgress(ProgressEvent prog)
	{
		// progress events are currently ignored
	}
}
