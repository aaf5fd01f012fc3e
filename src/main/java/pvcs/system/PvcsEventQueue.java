package pvcs.system;

import java.util.Vector;

import pvcs.event.PvcsEvent;

/**
 * A simple Client event queue thread that fires events from the specified server connection.
 */
public class PvcsEventQueue extends Thread {
    protected Vector m_eventQ;
    protected ServerConnection m_serverConnection;
    protected boolean m_firingEvents;

    public PvcsEventQueue(ServerConnection serverConnection) {
        super("PvcsEventQueue");
        setDaemon(true); // daemon thread
        m_eventQ = new Vector();
        m_serverConnection = serverConnection;
        start();
    }

    /**
     * Queue an event for a connector to fire.
     */
    public synchronized void queueEvent(PvcsEvent e) {
        m_eventQ.addElement(e);
        notifyAll();
    }

    /**
     * Flush all the events from the queue to the listeners.
     */
    public void flushQueuedEvents() {
        fireQueuedEvents();
    }

    /**
     * Fire all the events from the queue to the listeners.
     * The queue is swapped out under the lock, once any firing under way has ended; the events
     * are fired outside it.
     */
    protected void fireQueuedEvents() {
        Vector tmpQ;
        synchronized (this) {
            while (m_firingEvents) {
                try {
                    wait();
                } catch (InterruptedException ie) {
                }
            }
            m_firingEvents = true;
            tmpQ = m_eventQ;
            m_eventQ = new Vector();
        }

		int n = tmpQ.size();
		for (int i = 0; i < n; ++i) {
	        PvcsEvent event = (PvcsEvent)tmpQ.elementAt(i);
			try {
	        	m_serverConnection.fireClientEvent(event);
			} catch (Exception e) {
				// ignore any exception from a listener
			}
		}
		synchronized (this) {
	        m_firingEvents = false;
			notifyAll();
		}
    }

    public void run() {
        while (true) {
            // if empty, wait for event
            boolean empty;
            synchronized (this) {
                empty = m_eventQ.isEmpty();
                if (empty) {
                    try {
                        wait();
                    } catch (InterruptedException ie) {
                    }
                }
            }
            fireQueuedEvents();
        }
    }
}
