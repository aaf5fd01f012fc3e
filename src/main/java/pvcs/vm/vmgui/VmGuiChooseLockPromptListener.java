package pvcs.vm.vmgui;

import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.vm.param.ChooseLockPromptEvent;
import pvcs.vm.param.ChooseLockPromptListener;
import pvcs.vm.param.VmLockInfoSelector;

/**
 * This class implements listener which invokes VmGuiChooseLockDialog.
 */
public class VmGuiChooseLockPromptListener implements ChooseLockPromptListener
{
	public VmGuiChooseLockPromptListener()
	{}

	/**
	* Prompts the user to select a lock.
	*
	* @param event -- The event that was fired
	* @see pvcs.vm.param.ChooseLockPromptEvent
	*/
	public void promptForLock(ChooseLockPromptEvent event)
	{
		PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource) event.getSource();

		VmLockInfoSelector selector = event.getLockInfoSelector();
		VmGuiChooseLockDialog dialog;
		
		if (selector != null) {
			dialog = new VmGuiChooseLockDialog(event.getLocklst(), event.getCategory(), selector);
		} else {
        	dialog = new VmGuiChooseLockDialog(event.getLocklst(), event.getCategory());
		}

		// Zero means OK; any other result cancels the prompt.
		if (dialog.doModal() == 0)
		{
			// There is no apply-to-all for locks, so the flag is always false.
			source.setAnswer(dialog.getChooseLock(), new Boolean(false));
		}
		else
		{
			source.setCancel();
		}
	}
    
	/**
	 * Prompts the user to select a revision to be locked.
	 *
	 * @param event -- The event that was fired.
	 * @see pvcs.vm.param.ChooseLockPromptEvent
	 */    
    public void promptForToLock(ChooseLockPromptEvent event)
    {
        // Selecting a revision to lock uses the same dialog and answer as selecting an existing
        // lock.
        promptForLock(event);
    }
    
}
