/*
 * Passes command result events on to listeners that are registered per thread, kept in a Hashtable
 * from each Thread object to an array of its listeners. Adding or removing a listener stores a new
 * array rather than changing the old one, so a dispatch loop that has already fetched an array
 * works on a fixed snapshot. Each event reaches only the listeners registered by the thread that
 * raises it.
 */
package pvcs.cmd;

import java.util.Hashtable;

import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsNoListenersException;

public class CmdSetListenerAdapter implements PvcsCmdResultListener
{
   protected Hashtable m_registeredListeners = new Hashtable();

   /**
    * Register the given listener as a PvcsCmdResultListener for this
    * thread (i.e. Thread.currentThread()).
    */
   public void addCmdResultListener(PvcsCmdResultListener listener)
   {
      Thread t = Thread.currentThread();
      // With no entry for this thread, the first registration makes a one-element array; a
      // listener added twice appears twice and gets each event twice.
      PvcsCmdResultListener[] results = (PvcsCmdResultListener[]) m_registeredListeners.get(t);
      PvcsCmdResultListener[] results2 = null;
      if (results == null) {
         results2 = new PvcsCmdResultListener[1];
         results2[0] = listener;
      } else {
         int size = results.length;
         results2 = new PvcsCmdResultListener[size + 1];
         System.arraycopy(results, 0, results2, 0, size);
         results2[size] = listener;
      }
      m_registeredListeners.put(t, results2);
   }

   /**
    * Remove the result listener only for the current thread.
    */
   public void removeCmdResultListener(PvcsCmdResultListener listener)
   {
      removeCmdResultListener(Thread.currentThread(), listener);
   }

   /**
    * Remove the result listener for a thread.
    */
   public void removeCmdResultListener(Thread t,
                                       PvcsCmdResultListener listener)
   {
      PvcsCmdResultListener[] results = (PvcsCmdResultListener[]) m_registeredListeners.get(t);
      if (results == null || listener == null) return;
      int size = results.length;
      int n;
      // Searches by identity and stops at the first match, so removing a listener that was added
      // twice drops only one copy.
      for (n = 0; n < size && results[n] != listener; ++n);
      if (n == size) return; // no matches
      // Dropping the last listener removes the thread's key itself, so the table holds no empty
      // arrays.
      if (size == 1) { // last one
         m_registeredListeners.remove(t);
      } else {
         // copy all other listeners into a shorter array
         PvcsCmdResultListener[] results2 = new PvcsCmdResultListener[size - 1];
         // For example, with size 3 and n 1, index 0 is copied, then index 2 moves to position 1
         // (length 3 - 1 - 1 = 1).
         System.arraycopy(results, 0, results2, 0, n);
         System.arraycopy(results, n+1, results2, n, size - n - 1);
         m_registeredListeners.put(t, results2);
      }
            
   }

   public void resultAvailable(PvcsCmdResultEvent event)
   {
      Thread t = Thread.currentThread();
      PvcsCmdResultListener[] results = (PvcsCmdResultListener[]) m_registeredListeners.get(t);
      if (results == null) return;
      for (int n = 0; n < results.length; ++n) {
         results[n].resultAvailable(event);
      }
   }

   public void exceptionOccurred(PvcsCmdResultEvent event)
      throws PvcsListenerException
   {
      Thread t = Thread.currentThread();
      PvcsCmdResultListener[] results =
         (PvcsCmdResultListener[]) m_registeredListeners.get(t);
      // Unlike result and progress events, an error with no listener on this thread is not dropped
      // but raised as PvcsNoListenersException carrying the event's error.
      if (results == null || results.length == 0)
         throw new PvcsNoListenersException(event.getError());
      for (int n = 0; n < results.length; ++n) {
         results[n].exceptionOccurred(event);
      }
   }
   
   public void progressOnly(PvcsCmdResultEvent event)
      throws PvcsListenerException
   {
      Thread t = Thread.currentThread();
      PvcsCmdResultListener[] results = (PvcsCmdResultListener[]) m_registeredListeners.get(t);
      if (results == null) return;
      for (int n = 0; n < results.length; ++n) {
         results[n].progressOnly(event);
      }
   }
}
