/*
 * Holds a listener list and invokes a named method, with or without an argument, on every listener
 * for which a Callable can find it. Adding or removing a listener builds a new Vector under a lock
 * and swaps it in. A multicast in progress therefore keeps walking the list it started with, even
 * if listeners change meanwhile.
 */
package pvcs.indius.common;

import java.util.Enumeration;
import java.util.Vector;

// Calls a named method on every registered listener that provides it.
public class Multicaster {
   protected Vector m_listeners;

   protected Multicaster() {
      m_listeners = new Vector();
   }

   /**
    * Duplicates are allowed, and a listener added twice is called twice.
    */
   public void addListener(Object listener) {
      synchronized(this) {
         Vector listeners = (Vector)m_listeners.clone();
         listeners.addElement(listener);
         m_listeners = listeners;
      }
   }

   public void removeListener(Object listener) {
      synchronized(this) {
         Vector listeners = (Vector)m_listeners.clone();
         // removeElement drops only the first matching entry.
         listeners.removeElement(listener);
         m_listeners = listeners;
      }
   }

   public void multicast(String methodName) {
      Enumeration enumeration = m_listeners.elements();
      while (enumeration.hasMoreElements()) {
         // A Callable is built for each listener and called only if find() succeeds, so listeners
         // without the method are skipped.
         Callable callable = new Callable(enumeration.nextElement(), methodName, null);
         if (callable.find())
            callable.call();
      }
   }

   public void multicast(String methodName, Object args) {
      Enumeration enumeration = m_listeners.elements();
      while (enumeration.hasMoreElements()) {
         Callable callable = new Callable(enumeration.nextElement(), methodName, args);
         if (callable.find())
            callable.call();
      }
   }
}
