package pvcs.gui;

/**
 * Interface implemented by all PvcsView objects that can have PvcsViewListeners.
 *
 * @see pvcs.gui.PvcsViewListener
 */
public interface PvcsViewListenable {

  /**
   * Add a listener to the list that is notified each time a view changes.
   *
   * @param listener the PvcsViewListener.
   * @see #removeViewListener
   */
  void addViewListener( PvcsViewListener listener );

  /**
   * Remove a listener from an event source.
   *
   * @param listener the PvcsViewListener.
   * @return True if the specific listener was previously added.
   * @see #addViewListener
   */
  boolean removeViewListener( PvcsViewListener listener );

}
