/*
 * Forwards each key press, release and typed event to the dialog's archiveDirChanged, so the
 * dialog reacts at every stage of a keystroke in the archive directory input.
 */
package pvcs.vm.vmgui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class VmGuiCreateRootDialogClosure2 extends KeyAdapter {		

    private final VmGuiCreateRootDialog dialog;

    VmGuiCreateRootDialogClosure2(final VmGuiCreateRootDialog dialog){
        this.dialog = dialog;
    }

    public void keyPressed(KeyEvent e) {
        dialog.archiveDirChanged();
    }

    public void keyReleased(KeyEvent e) {
        dialog.archiveDirChanged();
    }

    public void keyTyped(KeyEvent e) {
        dialog.archiveDirChanged();
    }
}
