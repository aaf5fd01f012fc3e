/*
 * Wraps a string as its own type; toString returns it, and equals and hashCode delegate to it, so
 * a null string makes both throw.
 */
package pvcs.http;

public class StringWithWhiteSpace
{
  private String m_string;

  public StringWithWhiteSpace (String string)
  {
    m_string = string;
  }

  public String toString ()
  {
    return m_string;
  }

  public boolean equals (Object o)
  {
    boolean isequal = false;
    if (o instanceof StringWithWhiteSpace)
    {
      isequal = m_string.equals (((StringWithWhiteSpace) o).m_string);
    }

    return isequal;
  }

  public int hashCode ()
  {
    return m_string.hashCode ();
  }
}
