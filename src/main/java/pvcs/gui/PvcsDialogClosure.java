/*
 * Keeps a PvcsDialog's focus tracking in step with its window events, and disposes the dialog when
 * the user closes it.
 */
package pvcs.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pvcs.util.JreVersion;

/**
 * Window event handler for dialogs created by PvcsDialog.
 */
class PvcsDialogClosure extends WindowAdapter
{
	private final PvcsDialog dialog;

	PvcsDialogClosure(PvcsDialog dialog)
	{
		this.dialog = dialog;
	}

    public void windowOpened(WindowEvent e)
    {
    	PvcsFocus.addWindow(dialog);

        dialog.selectFirst();
    }
    public void windowClosing(WindowEvent e)
    {
    	dialog.dispose();
    }

	public void windowActivated(WindowEvent e)
	{
		PvcsFocus.setActiveWindow(dialog);
		
		// When JreVersion.isJRE14X() holds, activation also reselects the first control, as
		// opening does.
		if (JreVersion.isJRE14X())
		{
			dialog.selectFirst();
		}
	}
}
