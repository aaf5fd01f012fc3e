/*
 * Subclass of the AWT list that, when a class-wide flag allows it, sets its own font back onto
 * itself once a second while it is on screen; the constructor creates the timer, addNotify starts
 * it and removeNotify stops it, so ticks only come while the list is attached to a native peer.
 */
package pvcs.util;

import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* 
 * List fix for AWT lists used inside Swing apps: on Windows a timer
 * periodically resets the font of a visible list.
 */
public class PvcsBaseList extends java.awt.List
{
    private static int DELAY_TIME = 1 * 1000; // 1 seconds
    private javax.swing.Timer m_timer;

    private static final boolean listFixIsEnabled;

    /**
     * The flag is on only if the Windows check passes and the pvcs.awtlistfix property is unset or
     * "enable" in any case, so any other value turns it off; if an exception is thrown, the flag
     * falls back to isWindows, which stays true when the check itself threw.
     */
    static 
    {
        boolean local_listFixIsEnabled = false;
        boolean isWindows = true;
        try
        {
            isWindows = WhichOS.isWindows();
            String prop = System.getProperty("pvcs.awtlistfix", null);
            if (prop == null || prop.equalsIgnoreCase("enable"))
            {
                local_listFixIsEnabled = true;
            }
            if (!isWindows)
            {
                local_listFixIsEnabled = false;
            }

        }
        catch (Exception e)
        {
            local_listFixIsEnabled = isWindows;
        }
        listFixIsEnabled = local_listFixIsEnabled;
    }
   
    public PvcsBaseList()
    {
        if (listFixIsEnabled)
        {

            ActionListener taskPerformer = new ActionListener() {
                
                public void actionPerformed(ActionEvent evt)
                {
                    // Ticks on a hidden or unattached list do nothing.
                    if (PvcsBaseList.this.isVisible() && 
                        PvcsBaseList.this.isShowing())
                    {
                        PvcsBaseList.this.setFont(PvcsBaseList.this.getFont());
                    }
                }
            };

            // A Swing timer repeats by default and runs its listener on the event dispatch thread;
            // it is not started until addNotify.
            m_timer = new javax.swing.Timer(DELAY_TIME, taskPerformer);
        }
    }

    public void addNotify()
    {
        super.addNotify();
        // The timer is null whenever the flag is off, so no tick ever runs then.
        if (m_timer != null)
        {
            m_timer.start();
        }
    }

    public void removeNotify()
    {
        if (m_timer != null)
        {
            m_timer.stop();
        }
        super.removeNotify();
    }
}
