/*
 * Carries a count and a name from a command to count listeners, with that command as the event
 * source.
 */
package pvcs.applet;

import java.util.EventObject;

public class CountEvent extends EventObject
{

    long m_count = -1;
    String m_name = null;

    public CountEvent(Command c, long count, String name)
    {
        super(c);
        m_count = count;
        m_name = name;
    }

    public long getCount()
    {
        return m_count;
    }
    public String getName()
    {
        return m_name;
    }

}
