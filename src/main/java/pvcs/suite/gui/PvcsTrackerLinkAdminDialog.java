/*
 * Shows a modal, layout-less dialog that acts as the parent window for a TrackerLink admin
 * session; once the window opens, it hands itself to Threads.bindRunnable, and run() then opens
 * the project, applies admin changes, reports any failure and disposes the dialog.
 */
package pvcs.suite.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pvcs.gui.Threads;
import pvcs.i18n.MsgProcessor;
import pvcs.trackerlink.TrackerLink;

public class PvcsTrackerLinkAdminDialog extends Dialog implements Runnable
{
    private TrackerLink m_trackerLink;
    
    public PvcsTrackerLinkAdminDialog(Frame frame, TrackerLink trackerLink)
    {
        super(frame, "__VersionManager/TrackerLinkAdmin__", true);
        setLayout(null);
        setLocation(-100, -100);
        
        m_trackerLink = trackerLink;
        addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent event)
            {
                Threads.bindRunnable(PvcsTrackerLinkAdminDialog.this);
            }
            
        });
    }
    
    public void run()
    {
        if (m_trackerLink != null)
        {
            try
            {
                // The title given here must match the one passed to the superclass constructor.
                m_trackerLink.setParentWindow("SunAwtDialog", "__VersionManager/TrackerLinkAdmin__");
                m_trackerLink.openProject();
                m_trackerLink.adminChanges();
            }
            catch (Throwable ex)
            {
                MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
            }
        }
        // Reached even when the link is null or a call throws, so the modal dialog always closes.
        dispose();
    }
}
