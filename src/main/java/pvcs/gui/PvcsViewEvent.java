package pvcs.gui;

import java.util.EventObject;

/**
 * Action events for a view to notify any listeners.
 */
public class PvcsViewEvent extends EventObject {

  /**
   * PvcsViewEvent constructor.
   *
   * @param itemView  The source view on the event that occurs.
   */
  public PvcsViewEvent( PvcsItemView itemView ) {
    super( itemView );
  }


  /**
   * Retrieve the item view instance that sent the view events.
   *
   * @return itemView instance generating the view events.
   */
  public PvcsItemView getItemView() {
    // The source is always the item view passed to the constructor, so this cast cannot fail.
    return (PvcsItemView)getSource();
  }
}
