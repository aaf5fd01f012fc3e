/*
 * Key listener for the chooser's path field. Any keystroke stops the background grid threads, and
 * a non-Tab key marks the edit as changed.
 */
package pvcs.applet.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FileChooserDialogClosure8 extends KeyAdapter {
	private final FileChooserDialog dialog;

	FileChooserDialogClosure8(FileChooserDialog dialog) {
		this.dialog = dialog;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() != KeyEvent.VK_TAB)
			dialog.m_editChanged = true;

		if (!dialog.m_initialLoadComplete) {
			dialog.m_initialLoadComplete = true;
			dialog.updateButtons();
		}

		// if the user is actively changing the path, stop any extra processing
		if (dialog.m_contentGridThread != null) {
			dialog. m_contentGridThread._stopThread();
			dialog.m_contentGridThread = null;
		}
		if (dialog.m_gridInitializer != null) {
			dialog.m_gridInitializer._stopThread();
			dialog.m_gridInitializer = null;
		}
		// Tab after an edit runs onOK; when onOK returns false, the Tab is consumed so focus stays
		// in the field.
		if ((e.getKeyCode() == KeyEvent.VK_TAB) && dialog.m_editChanged) {
			if (!dialog.onOK())
				e.consume();
		}

	}

}
