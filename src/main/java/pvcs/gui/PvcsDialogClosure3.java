package pvcs.gui;

import java.awt.TextComponent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Notifies the dialog when one of its TextComponents is resized.
 */
class PvcsDialogClosure3 extends ComponentAdapter
{
	private final PvcsDialog dialog;

	PvcsDialogClosure3(PvcsDialog dialog)
	{
		this.dialog = dialog;
	}
	
    public void componentResized(ComponentEvent e)
    {
    	// The cast assumes this listener is only attached to TextComponents; any other component
    	// throws ClassCastException.
    	dialog.textComponentShowing((TextComponent)e.getComponent());
    }    
}
