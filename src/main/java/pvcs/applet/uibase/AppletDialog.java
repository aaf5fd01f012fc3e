package pvcs.applet.uibase;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * class AppletDialog
 *
 * This dialog
 * is the subclass of Dialog which has required functionality/
 * for the Applet.
 */
public class AppletDialog extends Dialog {

    public AppletDialog(
            Frame parent,
            String title) {

        // Dialogs are modal by default.
        super(parent, title,true);

    }


    /**
     * Center this dialog on the screen
     */
    public void center() {

        Dimension       screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle       bdBounds = getBounds();

        // Example: a 1024-wide screen and a 300-wide dialog give x = 362. A negative value can
        // result if the dialog is larger than the screen.
        bdBounds.x = (int)Math.floor(((double)(screenDim.width - bdBounds.width)) / 2.0);
        bdBounds.y = (int)Math.floor(((double)(screenDim.height - bdBounds.height)) / 2.0);

        setBounds(bdBounds);

    }


    /**
     * Do modal
     */
    public void doModal() {

        boolean wasModal = isModal();

        setModal(true);
        setVisible(true);
        // The previous modality is restored after the dialog closes.
        setModal(wasModal);

    }

}
