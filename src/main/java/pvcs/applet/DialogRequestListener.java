/*
 * Listener interface for receiving dialog request events raised from server responses.
 */
package pvcs.applet;

import java.util.EventListener;

public interface DialogRequestListener extends EventListener {
    public void DialogRequest(DialogRequestEvent e);
}
