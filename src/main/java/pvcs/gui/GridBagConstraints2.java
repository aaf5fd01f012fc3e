package pvcs.gui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/** The constraints the forms hand to a GridBagLayout, set all at once:
  * position, span, weights, anchor, fill, insets and padding.
  * The anchor and fill constants are those of GridBagConstraints.
  */
public class GridBagConstraints2 extends GridBagConstraints
   {
   public GridBagConstraints2(int gridx, int gridy, int gridwidth, int gridheight,
                              double weightx, double weighty, int anchor, int fill,
                              Insets insets, int ipadx, int ipady)
      {
      super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
            insets, ipadx, ipady);
      }
   }
