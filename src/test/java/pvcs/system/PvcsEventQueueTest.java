package pvcs.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Vector;

import org.junit.Test;

import pvcs.event.PvcsEvent;

public class PvcsEventQueueTest
{
    /**
     * A listener that waits for another thread, which queues an event meanwhile, does not block
     * that thread while a flush fires it.
     */
    @Test(timeout = 10000)
    public void aListenerCanWaitForAThreadThatQueuesAnEvent() throws Exception
    {
        final Vector fired = new Vector();
        final Thread[] producer = new Thread[1];
        final PvcsEventQueue[] queue = new PvcsEventQueue[1];
        ServerConnection conn = new ServerConnection(PvcsSystem.getSystem(), new Long(1), new Long(2), null, null) {
            public boolean fireClientEvent(PvcsEvent e) throws Exception {
                fired.addElement(e);
                if (fired.size() == 1) {
                    producer[0] = new Thread() {
                        public void run() { queue[0].queueEvent(new PvcsEvent(this, "L", "second")); }
                    };
                    producer[0].start();
                    producer[0].join(2000);
                }
                return true;
            }
        };
        // Only the flush fires here: the queue's own thread is left idle.
        queue[0] = new PvcsEventQueue(conn) {
            public void run() { }
        };

        queue[0].queueEvent(new PvcsEvent(this, "L", "first"));
        queue[0].flushQueuedEvents();

        assertFalse(producer[0].isAlive());
        queue[0].flushQueuedEvents();
        assertEquals(2, fired.size());
        conn.close();
    }
}
