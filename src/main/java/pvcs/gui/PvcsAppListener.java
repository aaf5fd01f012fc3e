/*
 * Callbacks for application startup, before and after becoming visible, exit, project database and
 * project selection changes, and refresh.
 */
package pvcs.gui;

import java.util.EventListener;

public interface PvcsAppListener extends EventListener {

    public void initAppAtStartup(PvcsAppEvent event);

    public void initAppBeforeVisible(PvcsAppEvent event);

    public void initAppAfterVisible(PvcsAppEvent event);

    public void exitApp(PvcsAppEvent event);

    public void projectDBSelectionChanged(PvcsAppEvent event);

    public void projectSelectionChanged(PvcsAppEvent event);

    public void refresh(PvcsAppEvent event);
}
