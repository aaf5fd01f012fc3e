/*
 * Event whose source is an App, which getBaseApp casts back.
 */
package pvcs.gui;

import java.util.EventObject;

public class PvcsAppEvent extends EventObject {

    public PvcsAppEvent(App source) {
        super(source);
    }

    public App getBaseApp() {
        return (App)getSource();
    }
}
