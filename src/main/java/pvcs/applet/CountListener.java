/*
 * Callback interface through which count events are delivered to listeners.
 */
package pvcs.applet;

import java.util.EventListener;

public interface CountListener extends EventListener {
    void Count(CountEvent e);
}
