package pvcs.gui;

import java.awt.AWTEvent;

/**
 * AWT event bound to a PvcsDialog.
 */
class PvcsDialogClosure4 extends AWTEvent
{
	/**
	 * The dialog the event belongs to; source and id go to AWTEvent.
	 */
	private final PvcsDialog dialog;

	PvcsDialogClosure4(PvcsDialog dialog, Object source, int eventId)
	{
		super(source, eventId);
		this.dialog = dialog;
	}


}
