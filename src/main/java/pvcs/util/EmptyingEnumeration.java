/*
 * Enumerates the caller's own Vector in order and sets each slot to null as its element is
 * returned. The Vector's size never changes, so the enumeration ends at the size the Vector has
 * when hasMoreElements is checked.
 */
package pvcs.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

//
// implement an Enumeration that "empties" the list as it is enumerated
//
public class EmptyingEnumeration implements Enumeration
{
    private int m_pos = 0;
    private Vector m_selections = null;
    
    public EmptyingEnumeration(Vector selections)
    {
        m_selections = selections;
        m_pos = 0;
    }
    
    // Enumeration Interface Methods
    public boolean hasMoreElements()
    {
        return (m_pos < m_selections.size());
    }
    
    public Object nextElement()
    {
        if (m_pos >= m_selections.size())
            throw new NoSuchElementException();
        Object obj = m_selections.elementAt(m_pos);
        // The slot is nulled after its element is read, so the Vector stops referring to each
        // element once it has been handed out.
        m_selections.setElementAt(null, m_pos++);
        return obj;
    }
    
}
