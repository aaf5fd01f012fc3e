/*
 * Identifies an item by a parent id plus a string. The locator is read from and written to the
 * parent id, so setting it changes the shared parent object.
 */
package pvcs.suite;

import java.io.Serializable;

/**
 * An id made of a parent id plus a string value.
 *
 **/
public class ParentPlusStringId
 implements PvcsId, Serializable
   {
   static final long serialVersionUID = 6501L;

    protected PvcsId m_parent;
    protected String m_string;


/**
 * ParentPlusStringId constructor comment.
 */
public ParentPlusStringId(PvcsId pvcsId, String label) {
	super();
	m_parent = pvcsId;
	m_string = label;
}
/**
 *
 * @return The locator of the parent id.
 */
public PvcsLocator getLocator()
 {return m_parent.getLocator();}

 public void setLocator(PvcsLocator pLoc)
   {
   m_parent.setLocator(pLoc);
   }


public String getStringValue()
 {return m_string;}

public PvcsId getParentId()
 {return m_parent;}

 public String toString()
   {
    return m_parent.toString() + " " + m_string;
   }

 /**
  * Ids match only if both the string and the parent id are equal.
  */
 public boolean equals(Object obj)
   {
    if (!(obj instanceof ParentPlusStringId))
      return false;
   ParentPlusStringId id = (ParentPlusStringId)obj;
    return m_string.equals(id.getStringValue())
            && m_parent.equals(id.getParentId());
   }

    public int hashCode()
      {
      // ORing both hashes keeps equal ids at equal hashes, provided the parent's hashCode agrees
      // with its equals.
      return m_parent.hashCode() | m_string.hashCode();
      }

}
