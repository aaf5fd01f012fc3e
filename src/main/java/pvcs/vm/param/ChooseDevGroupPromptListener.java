package pvcs.vm.param;

import pvcs.event.PvcsEventListener;

public interface ChooseDevGroupPromptListener extends PvcsEventListener
{
	/**
	 * Must match the name in ChooseDevGroupPromptEvent.LISTENER_METHOD_NAMES.
	 */
	public static final String CHOOSE_DEV_GROUP_METHOD =
        "promptForDevGroup";

	/**
	 * Method called when the user is to be prompted to choose a
	 * development group.
	 * @param e a prompting event containing
	 *          information about the request.
	 */
	public void promptForDevGroup(ChooseDevGroupPromptEvent e);
}
