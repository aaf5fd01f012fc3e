package pvcs.gui;

import java.util.EventListener;

/**
 * Interface implemented by all listeners to an PvcsItemView instance.
 *
 */
public interface PvcsViewDataListener extends EventListener {

  /**
   * Method called when an PvcsItemView instance completes a data load.
   *
   */
  void dataLoadComplete();

}
