package pvcs.indius.common;

import java.applet.Applet;
import java.awt.Component;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

/**
 * Frame that hosts an applet as a standalone application.
 */
public class ApplicationFrame extends IFrame {
    Applet m_applet;

    
    /**
     * Constructor for the ApplicationFrame object
     */
    public ApplicationFrame() {
    
        // an applet added to the frame is given a stub and started
        addContainerListener(new ContainerAdapter() {    
            public void componentAdded(ContainerEvent e) {
                Component c = e.getChild();
                if (c instanceof Applet) {
                    m_applet = (Applet)c;
                    // The stub must be set before init, since an applet reads its context and
                    // parameters through it.
                    m_applet.setStub(new ApplicationSupport(ApplicationFrame.this));
                    m_applet.init();
                    m_applet.start();
                }
            }    
        });
    }
    
    
    /**
     * Gets the applet attribute of the ApplicationFrame object
     *
     * @return The applet value
     */
    public Applet getApplet() {
        return m_applet;
    }
        
    
    public void onOpen() {
        DaemonThreads.sharedInstance().startThreads();
    }
    
    
    public void onClose() {
    
        // Any component may veto shutdown; then the frame stays open.
        if (!ComponentEx.canShutdown(this)) {
            return;
        }
    
        ComponentEx.sendShutdownNotification(this);
    
        if (m_applet != null) {
            m_applet.stop();
        }
    
        // The whole process exits, after the shutdown notice and applet stop.
        System.exit(0);
    }
}
