/*
 * Receives the mouse release event when a button is clicked.
 */
package pvcs.gui;

import java.awt.event.MouseEvent;

public interface PvcsPushButtonListener
{
    public void pvcsPushButtonPressed( MouseEvent event );
}
