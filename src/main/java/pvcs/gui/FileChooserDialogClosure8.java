/*
 * Key listener that sets the dialog's edit-changed flags on any key except Tab, ends the
 * initial-load phase, and stops both background loaders. A Tab after a change runs the dialog's OK
 * handling, and if that returns false the Tab is consumed.
 */
package pvcs.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FileChooserDialogClosure8 extends KeyAdapter
{
	private final FileChooserDialog dialog;
	
	FileChooserDialogClosure8(FileChooserDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void keyPressed( KeyEvent e )
    {
        if( e.getKeyCode() != KeyEvent.VK_TAB )
        {
            dialog.m_FileChooserEditFieldChanged = true;
            dialog.m_editChanged = true;
        }

        if( dialog.m_initialLoadComplete == false )
        {
            dialog.m_initialLoadComplete = true;
            dialog.updateButtons();
        }

        // Typing stops any loading still running
        if( dialog.m_contentGridThread != null )
        {
            dialog.m_contentGridThread._stopThread();
            dialog.m_contentGridThread = null;
        }

        if( dialog.m_gridInitializer != null )
        {
            dialog.m_gridInitializer._stopThread();
            dialog.m_gridInitializer = null;
        }

        if( e.getKeyCode() == KeyEvent.VK_TAB && dialog.m_editChanged == true )
        {
            if( dialog.onOK() == false )
                e.consume();
        }
    }
}
