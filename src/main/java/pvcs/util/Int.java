package pvcs.util;

/**
 * A mutable int, for counters and indices that are shared by reference (kept in a collection
 * or passed down a recursion).
 */
public class Int
{
    private int m_value;

    public Int(int value)
    {
        m_value = value;
    }

    public int intValue()
    {
        return m_value;
    }

    public void setValue(int value)
    {
        m_value = value;
    }

    public void increment()
    {
        m_value++;
    }

    public String toString()
    {
        return Integer.toString(m_value);
    }
}
