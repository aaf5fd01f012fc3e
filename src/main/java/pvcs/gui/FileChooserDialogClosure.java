package pvcs.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FileChooserDialogClosure extends WindowAdapter
{
	private final FileChooserDialog dialog;
	
	FileChooserDialogClosure(FileChooserDialog dialog)
	{
		this.dialog = dialog;
	}
	
	/**
	 * Loading starts only once the window is open. The initializer is kept so a key press can stop
	 * it.
	 */
	public void windowOpened( WindowEvent we )
	{
        // Start loading the grid once the window is open
        dialog.m_gridInitializer = dialog.new GridInitializer();
	}	
}
