package pvcs.gui;

import java.util.Vector;

/**
 * Implementation of a listener/multicaster.  This class is a vector
 * of listeners, and is responsible for calling each listener for any
 * event that the base classes call.
 * <p>
 * Event listeners are notified of changes in views.
 *
 */
public class PvcsViewListenerMulticast implements PvcsViewListener, PvcsViewListenable {

  /**
   * Vector containing the listeners holding the interface PvcsViewListener.
   * @see pvcs.gui.PvcsViewEvent
   */
  protected Vector m_viewListeners;

  /**
   * PvcsViewListenerMulticast constructor.
   */
  public PvcsViewListenerMulticast() {
    m_viewListeners = new Vector();
  }


  /**
   * Add all the view listeners of this multicast to another listenable
   * object.
   *
   * @param listenable  The object receiving the view listeners.
   */
  public void copyViewListenersTo( PvcsViewListenable listenable ) {

    // Add each of the listeners to the other object.
    for ( int i=0; i<m_viewListeners.size(); i++ ) {
      // Listeners are appended to the target, so copying twice registers them twice.
      listenable.addViewListener( (PvcsViewListener) m_viewListeners.elementAt( i ) );
    }
  }


  /**
   * Notify the view listeners that the selection is about to change.
   *
   * @param ve    A view event instance (PvcsViewEvent).
   * @see pvcs.gui.PvcsViewListener#selectionChanging
   */
  public void selectionChanging( PvcsViewEvent ve ) {

    // Tell each of the listeners about the event.
    for ( int i=0; i<m_viewListeners.size(); i++ ) {
      ((PvcsViewListener)m_viewListeners.elementAt( i )).selectionChanging( ve );
    }
  }


  /**
   * Notify the view listeners that the selection changed.
   *
   * @param ve    A view event instance (PvcsViewEvent).
   * @see pvcs.gui.PvcsViewListener#selectionChange
   */
  public void selectionChange( PvcsViewEvent ve ) {

    // Tell each of the listeners about the event.
    for ( int i=0; i<m_viewListeners.size(); i++ ) {
      ((PvcsViewListener)m_viewListeners.elementAt( i )).selectionChange( ve );
    }
  }



  /**
   * Notify the view listeners that the view gained the input focus.
   *
   * @param ve    A view event instance (PvcsViewEvent).
   * @see pvcs.gui.PvcsViewListener#focusGained
   */
  public void focusGained( PvcsViewEvent ve ) {

    // Tell each of the listeners about the event.
    for ( int i=0; i<m_viewListeners.size(); i++ ) {
      ((PvcsViewListener)m_viewListeners.elementAt( i )).focusGained( ve );
    }
  }


  /**
   * Add a listener to the list that is notified each time a view changes.
   *
   * @param listener the PvcsViewListener.
   * @see #removeViewListener
   */
  public synchronized void addViewListener( PvcsViewListener listener ) {
    // Duplicates are not checked; a listener added twice is notified twice, and removeViewListener
    // removes only one entry.
    m_viewListeners.addElement( listener );
  }


  /**
   * Remove a listener from an event source.
   *
   * @param listener the PvcsViewListener.
   * @return True if the specific listener was previously added.
   * @see #addViewListener
   */
  public synchronized boolean removeViewListener( PvcsViewListener listener ) {

    return m_viewListeners.removeElement( listener );
  }


  /**
   * Insert a listener to the event source at the given position in the
   * list of listeners.
   *
   * @param listener the PvcsViewListener.
   * @param index    Index of where the listener will be inserted.
   * @see #removeViewListener
   */
  public void insertViewListener( PvcsViewListener listener, int index ) {
    // The index must be between 0 and the listener count, or Vector throws.
    m_viewListeners.insertElementAt( listener, index );
  }

}
