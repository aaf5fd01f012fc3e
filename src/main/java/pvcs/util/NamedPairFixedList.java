package pvcs.util;

/**
 * Fixed-capacity name-to-value store; when full, a new name overwrites the slot the write position
 * moves onto.
 */
public class NamedPairFixedList
{
  private String[] m_names;
  private Object[] m_values;
  private int m_maxSize;

  // m_currentPos is the position of the most recently added entry
  private int m_currentPos = 0;

  public NamedPairFixedList(int maxSize)
  {
    m_maxSize = maxSize;
    m_names = new String[maxSize];
    m_values = new Object[maxSize];
  }

  public synchronized Object getValue(String name)
  {
    int idx = findMatch(name);

    if (idx >= 0)
    {
      return m_values[idx];
    }

    return null;
  }

  public synchronized void add(String name, Object value)
  {
    int idx = findMatch(name);

    if (idx < 0)
    {
      // for new entries, back up one position and add new entry there
      if (--m_currentPos < 0)
      {
        m_currentPos = m_maxSize - 1;
      }

      idx = m_currentPos;

      // set name of new entry
      m_names[idx] = name;
    }

    m_values[idx] = value;
  }

  private int findMatch(String name)
  {
    // Searches from the newest entry toward the oldest, wrapping to the start of the array; names
    // must not be null.
    for (int i=m_currentPos; i < m_maxSize; i++)
    {
      if (name.equals(m_names[i]))
      {
        return i;
      }
    }

    for (int i=0; i < m_currentPos; i++)
    {
      if (name.equals(m_names[i]))
      {
        return i;
      }
    }

    return -1;
  }
}
