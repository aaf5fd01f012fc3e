package pvcs.indius.common;

import java.awt.Panel;

/**
 * Plain panel that fills its bounds with its background colour, used where a layout needs a
 * place holder with no content.
 */
public class IPanel extends Panel {
  public IPanel() {
    super();
  }
}
