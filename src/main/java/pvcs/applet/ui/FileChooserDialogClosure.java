package pvcs.applet.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FileChooserDialogClosure extends WindowAdapter {
	private final FileChooserDialog dialog;

	FileChooserDialogClosure(FileChooserDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Starts the background initialization of the grid when the dialog opens.
	 */
	public void windowOpened(WindowEvent evt) { // start background init...
		dialog.m_gridInitializer = dialog.new GridInitializer();
	}

}
