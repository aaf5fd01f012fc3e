package pvcs.gui;

import java.util.EventListener;

/**
 * Interface implemented by all listeners to an PvcsView instance.
 *
 * @see pvcs.gui.PvcsViewEvent
 */
public interface PvcsViewListener extends EventListener {


  /**
   * Method called when the selected item view state is about to change.
   *
   * @param ve     The view event instance.
   * @see pvcs.gui.PvcsViewEvent#PvcsViewEvent
   */
  void selectionChanging( PvcsViewEvent ve );


  /**
   * Method called when the selected item view state changes.
   * If the view keeps certain items enabled/disabled based on what
   * is selected, the method gives a chance to do that work.
   *
   * @param ve     The view event instance.
   * @see pvcs.gui.PvcsViewEvent#PvcsViewEvent
   */
  void selectionChange( PvcsViewEvent ve );


  /**
   * Method called when the selected item view gains the input focus.
   * If the view keeps certain items enabled/disabled based on what
   * is selected, the method gives a chance to do that work.
   *
   * @param ve     The view event instance.
   * @see pvcs.gui.PvcsViewEvent#PvcsViewEvent
   */
  void focusGained( PvcsViewEvent ve );

}
