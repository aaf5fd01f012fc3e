/*
 * Walks a list of items by index, either over a given Vector or over a copy drained from another
 * Enumeration, so that both the items and the current position can be serialized.
 */
package pvcs.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class SerializableEnumeration implements Enumeration, Serializable
{
  protected Vector m_items;
  protected int m_current = 0;

  public SerializableEnumeration(Vector items)
  {
    m_items = items;
  }

  public SerializableEnumeration(Enumeration items)
  {
    m_items = new Vector();
    int count = 0;

    while(items.hasMoreElements())
    {
      m_items.addElement(items.nextElement());
      count++;
    }
  }

  public boolean hasMoreElements()
  {
    return (m_current < m_items.size());
  }

  public Object nextElement()
  {
    // Once the index passes the last item, elementAt throws ArrayIndexOutOfBoundsException.
    return m_items.elementAt(m_current++);
  }
}
