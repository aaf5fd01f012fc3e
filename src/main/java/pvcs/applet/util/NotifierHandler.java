/*
 * Runs a wrapped Runnable and, when its run returns normally, notifies each registered listener
 * with a completion event whose status is UNKNOWN. Registration is copy-on-write: add and remove
 * build a modified clone and then swap the field, so a notification in progress keeps iterating
 * its own unchanging snapshot. Delivery is serialized on a lock shared with the tree applet's
 * initialization. The nested test class and main run a handler on a separate thread.
 */
package pvcs.applet.util;

import java.util.Vector;

import pvcs.applet.ui.BaseTreeApplet;

public class NotifierHandler implements Runnable {
    private Runnable m_runnable;
    private transient Vector m_notifierThreadListeners;

    public NotifierHandler (Runnable runnable) {
        m_runnable = runnable;
    }

    public void run() {
        // If the runnable throws, run exits before any listener is notified.
        m_runnable.run();
        fireNotifyCompletion(new NotifierThreadEvent(this, m_runnable, NotifierThreadEvent.UNKNOWN));
    }

    public synchronized void addNotifierThreadListener(NotifierThreadListener listener) {
        // A listener already present is ignored, so each is notified at most once per completion.
        Vector v = m_notifierThreadListeners == null ? new Vector(2) : (Vector) m_notifierThreadListeners.clone();
        if ( !v.contains(listener) ) {
            v.addElement(listener);
            m_notifierThreadListeners = v;
        }
    }

    public synchronized void removeNotifierThreadListener(NotifierThreadListener listener) {
        // Removing an unregistered listener leaves the field untouched.
        if ( m_notifierThreadListeners != null && m_notifierThreadListeners.contains(listener) ) {
            Vector v = (Vector) m_notifierThreadListeners.clone();
            v.removeElement(listener);
            m_notifierThreadListeners = v;
        }
    }

    protected void fireNotifyCompletion(NotifierThreadEvent event) {
        // Delivery waits for, and excludes, any other code synchronized on this shared object.
        synchronized ( BaseTreeApplet.TreeAppletInitSynchObject ) {
            if ( m_notifierThreadListeners != null ) {
                // Local snapshot: a concurrent add replaces the field, but this loop keeps walking
                // the old Vector.
                Vector listeners = m_notifierThreadListeners;
                int count = listeners.size();
                for ( int i = 0; i < count; i++ )
                    ((NotifierThreadListener) listeners.elementAt(i)).threadComplete(event);
            }
        }
    }

    static class test implements Runnable, NotifierThreadListener {
        public void run() {
            for ( int i = 0; i < 1000; i++ )
                System.out.print(".");
            System.out.println("Done");
        }

        public void threadComplete(NotifierThreadEvent event) {
            System.out.println("Really Done");
        }
    }

    public static void main( String args[] ) {
        try {
            test cmd = new test();
            NotifierHandler nh = new NotifierHandler(cmd);
            nh.addNotifierThreadListener(cmd);
            Thread th = new Thread(nh);
            th.start();
        } catch ( Exception e ) {
            System.out.println("Exception executing command: " + e);
            e.printStackTrace();
        }

        System.out.println("end of main");
    }
}
