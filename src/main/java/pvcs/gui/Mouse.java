/*
 * Drains the system event queue, discarding mouse events and setting every other event aside. It
 * then posts the kept events back in their original order, so only mouse input is lost.
 */
package pvcs.gui;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

/*-----------------------------------------------------------------------------
 * Contains various mouse operations. Currently just contains an operation for
 *   flushing pending mouse events from the event queue.
-----------------------------------------------------------------------------*/
public class Mouse
{
    /*-------------------------------------------------------------------------
     * Flush out all pending mouse events.
     -------------------------------------------------------------------------*/
    public static void flushEvents()
    {
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        Vector ignoredEvents = new Vector();

        // Peeking first keeps getNextEvent from blocking on an empty queue. An interrupt is
        // swallowed, and the loop peeks again.
        while ( queue.peekEvent() != null )
        {
            try
            {
                AWTEvent event;
       
                event = queue.getNextEvent();
                if ( ! ( event instanceof MouseEvent ) )
                {
                    // Collected rather than posted back at once, since posting inside the loop
                    // would keep the queue non-empty.
                    ignoredEvents.addElement( event );
                }
            }
            catch ( InterruptedException exc )
            {
            }
        }

        // Each kept event is appended to the queue in the order it was drawn.
        Enumeration events = ignoredEvents.elements();
        while ( events.hasMoreElements() )
        {
            queue.postEvent( (AWTEvent) events.nextElement() );
        }
    }
}
