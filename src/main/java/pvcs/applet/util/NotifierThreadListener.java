package pvcs.applet.util;

/** An interface to be notified of a NotifierThread's termination
 */
public interface NotifierThreadListener {

    /**
     * Called on the thread that ran the command, while the applet init lock is held.
     */
    public void threadComplete(final NotifierThreadEvent e);
}
