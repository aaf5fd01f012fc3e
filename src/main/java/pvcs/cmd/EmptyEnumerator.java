/*
 * Enumeration that yields nothing: hasMoreElements always reports false and nextElement returns
 * null.
 */
package pvcs.cmd;

import java.util.Enumeration;

/**
 * An empty enumerator
 */

class EmptyEnumerator implements Enumeration {

   public EmptyEnumerator() {}

   public boolean hasMoreElements() {
      return false;
   }

   public Object nextElement() {
      return null;
   }
}
