/*
 * Holds a key, a value and next and previous links for a doubly linked list; the node links
 * nothing itself, so callers set both directions with setNext and setPrev. The fields are
 * package-private, so code in pvcs.util can also reach them directly.
 */
package pvcs.util;

public class Node
{

    Object m_key;

    Object m_value;

    Node m_next;

    Node m_prev;
    
    public Node()
    {
        m_key = null;
        m_value = null;
        m_next = null;
        m_prev = null;
    }

    public Node(Object key, Object value)
    {
        m_key = key;
        m_value = value;
        m_next = null;
        m_prev = null;
    }

    public void setNext(Node next)
    {
        m_next = next;
    }

    public void setPrev(Node prev)
    {
        m_prev = prev;
    }

    public Node getNext()
    {
        return m_next;
    }

    public Node getPrev()
    {
        return m_prev;
    }

    public Object getKey()
    {
        return m_key;
    }

    public void setKey(Object param)
    {
        m_key = param;
    }

    public Object getValue()
    {
        return m_value;
    }

    public void setValue(Object param)
    {
        m_value = param;
    }

    /**
     * Calls toString on both key and value, which the no-argument constructor leaves null.
     */
    public String toString()
    {
        String str = "Node=[";
        str += " key=";
        str += m_key.toString();
        str += " value=";
        str += m_value.toString();
        str += "]";
        return str;
    }
}
