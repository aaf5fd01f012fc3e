package pvcs.http;

import pvcs.util.EqualityTester;

public class SimpleLockInfo
{
  private String m_newRev;
  private String m_description;
  private String m_path;

  /**
   * Holds the basic info about a checked out and locked revision.
   *
   * @param newRev      the new revision
   * @param description the description
   * @param path        the path
   */
  public SimpleLockInfo (String newRev, String description, String path)
  {
    m_newRev = newRev;
    m_description = description;
    m_path = path;
  }

  /**
   * @return   The rev value
   */
  public String getRev ()
  {
    return m_newRev;
  }

  /**
   * @return   The description value
   */
  public String getDescription ()
  {
    return m_description;
  }

  /**
   * @return   The path value
   */
  public String getPath ()
  {
    return m_path;
  }

  public boolean equals (Object obj)
  {
    if ( !(obj instanceof SimpleLockInfo))
    {
      return false;
    }

    SimpleLockInfo s = (SimpleLockInfo) obj;

    return (EqualityTester.equals (m_description, s.m_description)) &&
        (EqualityTester.equals (m_newRev, s.m_newRev)) &&
        (EqualityTester.equals (m_path, s.m_path));
  }

  public int hashCode ()
  {
    return (m_description == null) ? 184110093 : m_description.hashCode ();
  }

  public String toString ()
  {
    StringBuffer sb = new StringBuffer();

    sb.append ("<SimpleLockInfo ").append (m_newRev).append ("\n\t").append (m_path).append ("\n\t").append (m_description).append (">");

    return sb.toString ();
  }
}
