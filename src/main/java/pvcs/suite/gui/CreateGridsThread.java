/*
 * Base for a background job that fills a Grid from a Vector of items while the status bar shows a
 * locked progress message. All subclasses share one static SingletonThreadData, and stopThread and
 * isRunning reach the current thread through it. The constructor stores its arguments before
 * starting the thread, so runImplementation sees them. Subclasses do the work in createGrids.
 */
package pvcs.suite.gui;

import java.util.Vector;

import pvcs.gui.SingletonThread;
import pvcs.gui.SingletonThreadData;
import pvcs.i18n.I18n;
import pvcs.indius.grid.Grid;

abstract
public
class
CreateGridsThread extends SingletonThread
{
  static SingletonThreadData c_threadData = new SingletonThreadData();
  Vector m_items;
  Grid m_grid;

  public
  CreateGridsThread( Vector items, Grid grid )
  {
    super( c_threadData );
    m_items = items;
    m_grid = grid;
    start( I18n.getStr( this, "FILE_PANE_UPDATER_THREAD", "File Pane Updater" ) );
  }

   public
   static
   void
   stopThread()
   {
    if ( c_threadData.m_currentSingletonThread != null )
    {
      try
      {
        c_threadData.m_currentSingletonThread._stopThread();
      }
      catch ( NullPointerException ex1 )
      {
        // race condition: currentSingleton thread set to null after != null check
      }
    }
  }

  public
  static
  boolean
  isRunning()
  {
    return ( c_threadData.m_currentSingletonThread != null );
  }

  protected
  void
  runImplementation()
  {
    try
    {
      // Serialize updates of the same grid
      synchronized ( m_grid )
      {
        try
        {
          PvcsApp.getApp().getAppFrame().showStatusLock( getStatusBarText( m_items ) );

          createGrids( m_items, m_grid );
        }
        catch ( ThreadDeath death )
        {
          // When the thread is stopped, the entity loader is reset and ThreadDeath is rethrown so
          // that the stop still completes.
          PvcsEntityLoaderThread loaderThread = PvcsEntityLoaderThread.ref();
          if ( loaderThread != null )
          {
            loaderThread.reset();
          }
          throw death;
        }
        finally
        {
          // The references are dropped so a finished thread does not keep the items or the grid
          // reachable.
          m_items = null;
          m_grid = null;
        }
      } // synchronized
    }
    finally
    {
      // This runs even when locking the status bar or creating the grids fails, so the bar returns
      // to Ready.
      PvcsApp.getApp().getAppFrame().showStatusUnLock( I18n.getStr( this, "STATUS_BAR_READY", "Ready" ) );
    }
  }

  protected
  void
  createGrids( Vector items, Grid grid )
  {
    // Override in subclasses
  }

  protected
  String
  getStatusBarText ( Vector items )
  {
    StringBuffer msg = new StringBuffer();
    // Builds text such as "Updating src ..." from the main view's folder label.
    msg.append( I18n.getStr( this, "UPDATING_PREFIX", "Updating " ) );
    msg.append( PvcsApp.getApp().getMainView().getFolderLabelText() );
    msg.append( " " );
    msg.append( "." ).append( "." ).append( "." );
    return ( msg.toString() );
  } // getStatusBarText

}
