package pvcs.suite.gui;

import pvcs.gui.SingletonThread;
import pvcs.gui.SingletonThreadData;
import pvcs.i18n.I18n;

/**
 * Base for the singleton thread that handles selection changes.
 * Only one such thread is current at a time.
 */

public abstract class SelectionChangeThread extends SingletonThread
{
   /**
    * Shared by all subclasses, so a new selection-change thread takes the place of the current
    * one.
    */
   static SingletonThreadData c_threadData = new SingletonThreadData(10);

   PvcsMenuBar m_menuBar;

   public SelectionChangeThread(PvcsMenuBar menuBar)
   {
      super(c_threadData);
      m_menuBar = menuBar;
      // The thread is started inside the constructor, before any subclass constructor body runs.
      // Subclass fields may therefore still be unset when the thread begins.
      start(I18n.getStr(this, "SELECTION_CHANGE_THREAD", "Selection Change"));
   }


   public static void stopThread()
   {
      // The current thread may end between the null check and the call. The NullPointerException
      // catch covers that race.
      if (c_threadData.m_currentSingletonThread != null)
      {
         try
         {
            c_threadData.m_currentSingletonThread._stopThread();
         }
         catch (NullPointerException e) {}
      }
   }

}
