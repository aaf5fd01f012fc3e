package pvcs.applet.uibase;

import java.awt.Insets;

/** The applets' name for the desktop's pvcs.gui.GridBagConstraints2: the same
  * all-at-once grid bag constraints, so that the applet forms lay out as the
  * desktop forms do.
  */
public class GridBagConstraints2 extends pvcs.gui.GridBagConstraints2 {
  public GridBagConstraints2(int gridx, int gridy, int gridwidth, int gridheight,
                             double weightx, double weighty, int anchor, int fill,
                             Insets insets, int ipadx, int ipady) {
    super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
          insets, ipadx, ipady);
  }
}
