package pvcs.gui;

/** This class represents the placement and size of a child component
  * within a container.
  */

public class XYConstraints implements Cloneable
   {
   /**
    * These are package-private, so other pvcs.gui classes can read them directly.
    */
   int m_x, m_y, m_width, m_height;

   public XYConstraints()
      {
      this(0, 0, 0, 0);
      }

   public XYConstraints(int x, int y, int width, int height)
      {
      m_x = x;
      m_y = y;
      m_width = width;
      m_height = height;
      }

   public int getX()
      {
      return m_x;
      }

   public void setX(int x)
      {
      m_x = x;
      }

   public int getY()
      {
      return m_y;
      }

   public void setY(int y)
      {
      m_y = y;
      }

   public int getWidth()
      {
      return m_width;
      }

   public void setWidth(int width)
      {
      m_width = width;
      }

   public int getHeight()
      {
      return m_height;
      }

   public void setHeight(int height)
      {
      m_height = height;
      }

   /** Returns a hashcode for this object.
     */

   public int hashCode()
      {
      // Distinct multipliers make swapped values usually hash differently. Example: (1,2,3,4)
      // gives 1 ^ 74 ^ 129 ^ 188 = 118. Equal objects always hash alike because both methods use
      // the same four fields.
      return ( ( m_x ) ^
               ( m_y * 37 ) ^
               ( m_width * 43 ) ^
               ( m_height * 47 ) );
      }

   /** Compares this object against another object for equality.
     */

   public boolean equals(Object obj)
      {
      // Also false for null. A subclass instance counts as equal when all four fields match.
      if (!(obj instanceof XYConstraints)) return false;
      XYConstraints con = (XYConstraints)obj;
      return ( con.m_x == m_x && con.m_y == m_y &&
               con.m_width == m_width && con.m_height == m_height);
      }

   /** Creates a copy of the XYConstraints object.
     */

   public Object clone()
      {
      // Builds a new instance, so no CloneNotSupportedException can arise. Cloning a subclass
      // returns a plain XYConstraints.
      return new XYConstraints(m_x, m_y, m_width, m_height);
      }

   /** Returns a string representation of the
     * XYConstraints object.
     */

   public String toString()
      {
      return "XYConstraints["  + String.valueOf(m_x) + "," +
                                 String.valueOf(m_y) + "," +
                                 String.valueOf(m_width) + "," +
                                 String.valueOf(m_height) + "]";
      }
   }
