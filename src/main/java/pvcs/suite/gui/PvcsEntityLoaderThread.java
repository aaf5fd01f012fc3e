/*
 * Loads entities requested by the grid on one background worker. Requests go into a ring of 50
 * reusable LoadEvent slots guarded by the queue array's monitor. loadEntity appends a request,
 * overwriting the oldest when the ring is full, and creates or wakes the worker. run takes events
 * oldest first and calls each one's loader. A loaded entity is repainted at once or counted toward
 * one combined redraw when the ring empties. An idle worker suspends itself by sleeping and is
 * woken by an interrupt.
 */
package pvcs.suite.gui;

import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.suite.PvcsEntity;
import pvcs.system.PvcsSystem;
import pvcs.util.CachedThread;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;

public class PvcsEntityLoaderThread implements Runnable 
{
   class LoadEvent 
   {
      PvcsEntity entity;
      int row;
      PvcsEntityLoader loader;
      boolean repaintRow;

      public LoadEvent() {}

      public final void resetEvent() 
      {
         entity = null;
         row = 0;
         loader = null;
         repaintRow = false;
      }

      public final void setEvent(PvcsEntity entity, int row, PvcsEntityLoader loader, boolean repaintRow) 
      {
         this.entity = entity;
         this.row = row;
         this.loader = loader;
         this.repaintRow = repaintRow;
      }
   }

   /**
    * Set by the constructor, so the instance constructed last is the one ref() returns.
    */
   protected static PvcsEntityLoaderThread c_loaderThread = null;

   CachedThread m_thread;
   boolean m_running;
   boolean m_active;

   PvcsEntityLoader m_loader;
   Object[] m_queue;
   /**
    * Both -1 means the ring is empty. Otherwise these are the inclusive slot indices of the oldest
    * and newest events, wrapping at 50.
    */
   int m_firstItem;
   int m_lastItem;
   /**
    * Loads finished without an immediate repaint since the last combined redraw.
    */
   int m_count = 0;

   public PvcsEntityLoaderThread(PvcsEntityLoader loader) 
   {
      c_loaderThread = this;

      m_active = false;
      m_running = false;
      m_loader = loader;
      reset();
   }

   public static PvcsEntityLoaderThread ref() 
   {
      return c_loaderThread;
   }

   public void reset() 
   {
      // The allocation check runs before locking because the lock object is the queue array
      // itself.
      int allocate = 0;

      if (m_queue == null) 
      {
         m_queue = new LoadEvent[50];
         allocate = 1;
      }

      synchronized (m_queue) 
      {
         m_active = false;
         m_firstItem = -1;
         m_lastItem = -1;

         if (allocate != 0) 
         {
            for (int i = 0; i < 50; i++) 
            {
               m_queue[i] = new LoadEvent();
            }
         } 
         else 
         {
            // Existing slots are reused and only cleared, so the ring is never reallocated.
            for (int i = 0; i < 50; i++) 
            {
               ((LoadEvent)m_queue[i]).resetEvent();
            }
         }
      }
   }

   public void loadEntity( PvcsEntity entity, int row,
      PvcsEntityLoader loader, boolean repaintRow) 
   {
      // Ignore requests made from the loader thread itself.
      //
      if ((m_thread != null) && (m_thread == Thread.currentThread())) {
         return;
      }

      boolean resume = false;

      synchronized (m_queue) {
         // These flags are read under the queue lock; a request racing with the thread going to
         // sleep is caught by the re-check in run().
         if (m_thread == null) {
            resume = true;
         }
         else if (!m_running) {
            resume = true;
         }

         // Example of a full ring: first=0 and last=49. A new request wraps last to 0, which
         // equals first, so first moves to 1. Slot 0 is overwritten, the oldest request is lost,
         // and 50 events remain.
         if ((m_firstItem == -1) && (m_lastItem == -1)) {
            m_firstItem = 0;
            m_lastItem = 0;
         }
         else {
            m_lastItem++;

            if (m_lastItem >= 50) {
               m_lastItem = 0;
            }

            // overwrite old elements
            //
            if (m_lastItem == m_firstItem) {
               m_firstItem++;

               if (m_firstItem >= 50) {
                  m_firstItem = 0;
               }
            }
         }

         ((LoadEvent)m_queue[m_lastItem]).setEvent(entity, row, loader, repaintRow);
      }

      // resume is decided under the lock but acted on outside it. Setting m_running first stops a
      // second caller from also resuming the worker.
      if (resume) {
         m_active = true;
         m_running = true;
         m_count = 0;

         if (m_thread == null) {
            // The first request creates the worker through the system's bindRunnable; later
            // requests wake the sleeping thread.
            m_thread = (CachedThread) PvcsSystem.getSystem().bindRunnable( this, 1 );
         }
         else {
            m_thread.resumeByInterrupt();
         }
      }
   }

   public String[] getEntityArray( Object[] queue ) 
   {
      // The result has the ring's length. Archive paths are packed at the front and the remaining
      // entries are null, and entities without a versioned item are skipped.
      String[] paths = new String[queue.length];
      int j = 0;

      for (int i = 0; i < queue.length; i++) 
      {
         paths[i] = null;

         if (((LoadEvent)queue[i]).entity != null) 
         {
            PvcsEntity e = ((LoadEvent)queue[i]).entity;
            VmVersionedItem vi = VmTypeManager.getVmVersionedItem(e);

            if (vi != null) {
               paths[j++] = vi.getArchivePath();
            }
         }
      }

      return paths;
   }

   //---------------------------------------------------------------------------------
   // Runnable
   //---------------------------------------------------------------------------------
   public void run() 
   {
      PvcsEntity entity;
      int row;
      PvcsEntityLoader loader;
      boolean repaintRow;

      while (true) 
      {
         try 
         {
            while (true) {
               // This empty check is unlocked; it is confirmed under the lock before the worker
               // suspends.
               if ((m_firstItem == -1) && (m_lastItem == -1)) {
                  if ((m_active) && (m_count > 0)) {
                     // A null entity and row -1 ask for one redraw covering all the loads counted
                     // since the last redraw.
                     m_loader.redrawEntity(null, -1);
                     m_count = 0;

                     // If nothing new got posted, then we can
                     // safely fall through and suspend.  Otherwise,
                     // start another loop.
                     //
                     if ((m_firstItem != -1) || (m_lastItem != -1)) {
                        continue;
                     }
                  }

                  if (m_running) {
                     synchronized (m_queue) {
                        if ((m_firstItem != -1) || (m_lastItem != -1)) {
                           continue;
                        }
                        m_active = false;
                        m_running = false;
                     }
                     // After waking, the loop checks the ring again.
                     m_thread.suspendBySleeping();
                  }

                  continue;
               }

               synchronized (m_queue) {
                  m_active = true;
      
                  LoadEvent ev = (LoadEvent)m_queue[m_firstItem];
      
                  entity = ev.entity;
                  row = ev.row;
                  loader = ev.loader;
                  repaintRow = ev.repaintRow;
      
                  // The slot is cleared at once, so getEntityArray reports only requests still
                  // pending.
                  ev.resetEvent();
      
                  if (m_firstItem == m_lastItem) {
                     // do a reset, only one event remaining
                     //
                     m_firstItem = -1;
                     m_lastItem = -1;
                  }
                  else {
                     m_firstItem++;
      
                     if (m_firstItem >= 50) {
                        m_firstItem = 0;
                     }
                  }
               }

               // reset() can clear m_active from another thread, and then an event taken just
               // before the reset is skipped.
               if (m_active) 
               {
                  // pass the archive paths still queued to ProjectFileAPI while loading
                  ProjectFileAPI.setThreadQueue( getEntityArray(m_queue));

                  // Only a load that returns true leads to a repaint or adds to the count.
                  if (loader.loadEntity(entity, row)) {
                     if (repaintRow) {
                        if (m_active) {
                           m_loader.redrawEntity(entity, row);
                        }
                     }
                     else {
                        m_count++;
                     }
                  }
               }

               // Cleared after every event, whether or not it was loaded.
               ProjectFileAPI.clearThreadQueue();
            }
         }
         catch( Exception exc )
         {
            // The exception is printed and the outer loop keeps the worker running.
            exc.printStackTrace();
         }
      }
   }
}
