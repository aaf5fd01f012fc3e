/*
 * Forwards each key press, release and typed event to the dialog's rootPathChanged, so the dialog
 * reacts at every stage of a keystroke in the root path input.
 */
package pvcs.vm.vmgui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class VmGuiCreateRootDialogClosure extends KeyAdapter {		

    private final VmGuiCreateRootDialog dialog;

    VmGuiCreateRootDialogClosure(final VmGuiCreateRootDialog dialog) {
        this.dialog = dialog;
    }

    public void keyPressed(KeyEvent e) {
        dialog.rootPathChanged();
    }

    public void keyReleased(KeyEvent e) {
        dialog.rootPathChanged();
    }

    public void keyTyped(KeyEvent e) {
        dialog.rootPathChanged();
    }
}
