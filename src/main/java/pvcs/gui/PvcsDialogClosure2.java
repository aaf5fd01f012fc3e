package pvcs.gui;

import java.awt.Container;

/**
 * Lightweight container belonging to a PvcsDialog.
 */
class PvcsDialogClosure2 extends Container
{
	/**
	 * Kept so the container stays bound to its owning dialog.
	 */
	private final PvcsDialog dialog;

	PvcsDialogClosure2(PvcsDialog dialog)
	{
		this.dialog = dialog;
	}
}
