package pvcs.gui;

import java.util.EventListener;

/**
 * Receives a ViewerEvent at each of four points in a viewer's opening and closing.
 */
public interface ViewerListener extends EventListener {
    public void viewerOpening(ViewerEvent e);
    public void viewerOpened(ViewerEvent e);
    public void viewerClosing(ViewerEvent e);
    public void viewerClosed(ViewerEvent e);
}
