package pvcs.gui;

import java.util.EventListener;

/**
 * <b>BrowserPopupListener</b> is an interface for receiving notifications when a popup menu event
 * occurs in a component with a popup menu also attached. A class which wants to register as a
 * popup menu event handler will implement this interface so that it will receive notification of
 * popup menu events.
 * <p>
 * The user will redefine the <i>showPopup</i> method to perform operations like getting the host
 * of the popup and the MouseEvent that caused the popup.
 */
public interface BrowserPopupListener extends EventListener {
    /**
     * This is called with the host component and the mouse event that triggered the popup.
     */
    void showPopup(BrowserPopupEvent event);
}
