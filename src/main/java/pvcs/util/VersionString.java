package pvcs.util;

import java.util.Enumeration;
import java.util.Vector;

/**
* Compares two release numbers.
*/


public class VersionString
{

  private Vector m_internal               = null;
  private String m_internalStr            = null;

  public VersionString(int itemCount0,
                       int itemCount1,
                       int itemCount2,
                       int itemCount3)
  {
      m_internal = new Vector();
      m_internal.addElement(new Integer(itemCount0));
      m_internal.addElement(new Integer(itemCount1));
      m_internal.addElement(new Integer(itemCount2));
      m_internal.addElement(new Integer(itemCount3));

      // Builds dotted text such as 8.1.0.0.
      m_internalStr = ((Integer)m_internal.elementAt(0)).toString() +
                      '.' +
                      ((Integer)m_internal.elementAt(1)).toString() +
                      '.' +
                      ((Integer)m_internal.elementAt(2)).toString() +
                      '.' +
                      ((Integer)m_internal.elementAt(3)).toString();
  }

  public VersionString(String versionInputStr)
  {
    m_internal = new DelimitedStringList(versionInputStr, ".").toStringVector();
    // The original text is kept for display and for the fast equality check in compare.
    m_internalStr = versionInputStr;
  }

  public String getVersion()
  {
    return m_internalStr;
  }

  /**
    Compare these release numbers.

    <br>Examples:
    <br>VersionString nfsver = new VersionString("6.0.23");
    <br>int result = nfsver.compare("6.0.21");
    <br>where 'result' should be a value greater than 0.
    @param otherStr version to compare the internal value with
    @return int 0: same, &lt;0: this internal &lt; the other, >0: this internal > other
    */
   public int compare(String otherStr)
   {
       // The other version is parsed before the null checks, so it is built even when one of them
       // returns 0.
       Vector other = new DelimitedStringList(otherStr, ".").toStringVector();
       if( m_internal == null )
           return 0;
       if( other == null  )
           return 0;
       if( m_internalStr == null || otherStr == null )
           return 0;
       if( otherStr.equals(m_internalStr) )
           return 0;
       for( Enumeration thisVS = m_internal.elements(),
                        otherVS = other.elements();
            thisVS.hasMoreElements() && otherVS.hasMoreElements();)
       {
           // Parts built from ints are Integers, parts parsed from a string are Strings.
           int a = new Integer(thisVS.nextElement().toString());
           // A part that is not numeric, such as "6.0b", makes this throw NumberFormatException.
           int b = new Integer((String)otherVS.nextElement());
           if( a-b != 0 )
               return a - b;
       }
       // When all shared parts are equal, the longer version counts as greater. For example
       // "6.0.1" compared with "6.0" gives 1.
       return m_internal.size() - other.size();
   }

    /**
     Debugging Method used for debugging Version string comparisons
     */
    public String toString()
    {
        return m_internalStr + " " + m_internal;
    }


}
