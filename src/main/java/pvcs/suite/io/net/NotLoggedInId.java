/*
 * Represents a PvcsId that carries only a replaceable locator, and two such ids are equal exactly
 * when they hold the same locator object.
 */
package pvcs.suite.io.net;

import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLocator;

public class NotLoggedInId implements PvcsId {

public NotLoggedInId(PvcsLocator locator) {
   m_locator = locator;
}


public PvcsLocator getLocator() {
   return m_locator;
}


public void setLocator(PvcsLocator locator) {
   m_locator = locator;
}


public boolean equals(Object obj) {
   if (!(obj instanceof NotLoggedInId)) {
      return false;
   }
   NotLoggedInId id = (NotLoggedInId)obj;

   return (m_locator == id.getLocator());
}

public int hashCode() {
   // The identity hash matches the reference test in equals, and it changes whenever setLocator
   // runs.
   return System.identityHashCode(m_locator);
}

protected PvcsLocator m_locator;

}
