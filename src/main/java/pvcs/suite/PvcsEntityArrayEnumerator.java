/*
 * Walks a PvcsEntityArray by index as an Enumeration, from position zero upward. Each call checks
 * against the array's current size, so a change in size during enumeration shows up on the next
 * check.
 */
package pvcs.suite;

import java.util.Enumeration;

/**
 * This class implements the Enumeration interface for arrays 
 * of PvcsEntitys.
 */
class PvcsEntityArrayEnumerator implements Enumeration {
   public PvcsEntityArrayEnumerator(PvcsEntityArray entryVec) {
      m_entityArray = entryVec;
   }

   public boolean hasMoreElements() {
      // Size is read on every call. For a size of 2, indexes 0 and 1 are returned, then this is
      // false.
      return (m_current < m_entityArray.size()); 
   }

   public Object nextElement() {
      // This does not check hasMoreElements. An index past the end goes to elementAt as it is.
      return m_entityArray.elementAt(m_current++);
   }
   
   /**
    * This is the index of the next element to return. It only moves forward, so an enumerator
    * cannot be rewound.
    */
   protected int m_current = 0;
   protected PvcsEntityArray m_entityArray;
}
