package pvcs.vm.vmgui;

import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.vm.param.ChooseDevGroupPromptEvent;
import pvcs.vm.param.ChooseDevGroupPromptListener;

/**
 * This class implements listener which invokes VmGuiChooseDevGroupDialog.
 */
public class VmGuiChooseDevGroupPromptListener implements ChooseDevGroupPromptListener
{
	public VmGuiChooseDevGroupPromptListener()
	{}

	/**
	* Prompts the user for a draft/temporary development group.
	*
	* @param event -- The event that was fired
	* @see pvcs.vm.param.ChooseDevGroupPromptEvent
	*/
	public void promptForDevGroup(ChooseDevGroupPromptEvent event)
	{
		PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource) event.getSource();

		VmGuiChooseDevGroupDialog dialog = new VmGuiChooseDevGroupDialog(event.getGrouplst());

		// Zero means OK or Apply To All; any other code cancels the prompt.
		if (dialog.doModal() == 0)
		{
			// The Boolean tells the source whether to reuse this group for the remaining prompts.
			source.setAnswer(dialog.getChooseDevGroup(), new Boolean(dialog.getApplyDevGroupToAll()));
		}
		else
		{
			source.setCancel();
		}
	}
}
