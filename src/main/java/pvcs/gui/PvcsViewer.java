package pvcs.gui;

import java.util.Vector;

/**
 * The PvcsViewer singleton.  This class holds the viewer provider and
 * notifies the viewer listeners of viewer events.
 */
public class PvcsViewer {

  // The single instance.
  private static PvcsViewer c_pvcsViewer = null;

  /**
   * A reference to the viewer provider for this viewer.
   *
   * @see pvcs.gui.ViewerProvider
   */
  private ViewerProvider m_viewerProvider;

  /**
   * A vector containing the ViewListeners who want to be notified about
   * viewer actions.
   *
   * @see pvcs.gui.ViewerEvent
   * @see pvcs.gui.ViewerListener
   */
  protected Vector m_viewListeners;


  /**
   * PvcsViewer constructor.  Registers the instance as the singleton.
   *
   * @see pvcs.gui.ViewerEvent
   * @see pvcs.gui.ViewerListener
   */
  private PvcsViewer() {
    // The constructor stores the singleton itself, so createPvcsViewer only needs to construct it.
    c_pvcsViewer = this;

    m_viewListeners = new Vector();
  }


  /**
   * Get the PvcsViewer instance, creating it if necessary.
   *
   * @return A reference to the PvcsViewer.
   */
  public static PvcsViewer getViewer() {
    // If the viewer was already created uses it.
    if ( c_pvcsViewer != null ) {
      // The unsynchronized fast path returns an existing instance; creation goes through the
      // synchronized method.
      return c_pvcsViewer;
    }

    return createPvcsViewer();
  }


  /**
   * Create the viewer instance if it does not exist yet.
   */
  private static synchronized PvcsViewer createPvcsViewer() {

    // Checked again under the lock, so two threads racing here still create only one instance.
    if ( c_pvcsViewer != null ) {
      return c_pvcsViewer;
    }

    return new PvcsViewer();
  }


  /**
   * Get the ViewerProvider for standard services.
   *
   * @return A reference to the ViewerProvider.
   */
  public ViewerProvider getProvider() {
    return m_viewerProvider;
  }


  /**
   * Set the viewer provider to use the standard services.
   *
   * @param provider          A reference to the provider.
   */
  public synchronized void setProvider( ViewerProvider provider ) {
    m_viewerProvider = provider;
  }


  /**
   * Notify the listeners that a viewer is opening.
   */
  public void viewerOpening( ViewerEvent evt ) {

    // Tell each of the listeners about the event.
    for ( int i=0; i<m_viewListeners.size(); i++ ) {
      ( (ViewerListener)m_viewListeners.elementAt( i ) ).viewerOpening( evt );
    }

  }


  /**
   * Notify the listeners that a viewer was opened.
   */
  public void viewerOpened( ViewerEvent evt ) {

    // Tell each of the listeners about the event.
    for ( int i=0; i<m_viewListeners.size(); i++ ) {
      ( (ViewerListener)m_viewListeners.elementAt( i ) ).viewerOpened( evt );
    }

  }


  /**
   * Notify the listeners that a viewer is closing.
   */
  public void viewerClosing( ViewerEvent evt ) {
    // Tell each of the listeners about the event.
    for ( int i=0; i<m_viewListeners.size(); i++ ) {
      ( (ViewerListener)m_viewListeners.elementAt( i ) ).viewerClosing( evt );
    }

  }


  /**
   * Notify the listeners that a viewer was closed.
   */
  public void viewerClosed( ViewerEvent evt ) {
    // Tell each of the listeners about the event.
    for ( int i=0; i<m_viewListeners.size(); i++ ) {
      ( (ViewerListener)m_viewListeners.elementAt( i ) ).viewerClosed( evt );
    }

  }


  /**
   * Add a listener to the list that is notified of viewer events.
   *
   * @param listener the ViewerListener.
   * @see pvcs.gui.ViewerEvent
   * @see pvcs.gui.ViewerListener
   * @see #removeViewerListener
   */
  public synchronized void addViewerListener( ViewerListener listener ) {

    m_viewListeners.addElement( listener );
  }


  /**
   * Remove a listener from an event source.
   *
   * @param listener the ViewerListener.
   * @return True if the listener was previously added.
   * @see pvcs.gui.ViewerEvent
   * @see pvcs.gui.ViewerListener
   * @see #addViewerListener
   */
  public synchronized boolean removeViewerListener( ViewerListener listener ) {

    return m_viewListeners.removeElement( listener );
  }

}
