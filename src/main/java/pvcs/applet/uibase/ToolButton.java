/*
 * A PvcsPushButton with tooltip text and fixed sizing. Image buttons report 24x22, and label
 * buttons report the parent's preferred size narrowed by 8 with a height of 22, computed once and
 * cached. The traversable flag defaults to false through the shorter constructors.
 */
package pvcs.applet.uibase;

import java.awt.Dimension;

import pvcs.indius.command.Command;
import pvcs.indius.command.HasToolTip;
import pvcs.indius.common.Bitmap;

public class ToolButton extends PvcsPushButton implements HasToolTip {

  String m_toolTip;
  /**
   * Only the label constructor clears this; both image constructors keep it true.
   */
  boolean imageButton = true;
  Dimension m_labelSize = null;

  /**
   * A single Dimension shared by every instance and returned as is for image buttons.
   */
  static Dimension m_size = new Dimension(24,22);

  // Constructors.
  public ToolButton(String label, Command command, String toolTip) {
    this(label,command,toolTip,false);
  }
  public ToolButton(Bitmap image, Command command, String toolTip) {
    this(image,command,toolTip,false);
  }
  public ToolButton(Bitmap image, Bitmap disabledImage, Command command, String toolTip) {
    this(image,disabledImage,command,toolTip,false);
  }
  public ToolButton(String label, Command command, String toolTip, boolean traversable) {
    super(label,command);
    m_toolTip = toolTip;
    // Marks a label button so getPreferredSize derives its size from the label.
    imageButton = false;
    m_traversable = traversable;
  }
  public ToolButton(Bitmap image, Command command, String toolTip, boolean traversable) {
    super(image,command);
    m_toolTip = toolTip;
    m_traversable = traversable;
  }
  public ToolButton(Bitmap image, Bitmap disabledImage, Command command, String toolTip,boolean traversable) {
    super(image,disabledImage,command);
    m_toolTip = toolTip;
    m_traversable = traversable;
  }

  //  Purpose: overrides the superclass
  public Dimension getPreferredSize() {
    // Image buttons skip measuring with the painter entirely.
    if (imageButton) return m_size;
    // else its a label based button
    if (m_labelSize != null) return m_labelSize;
    // Computed on the first call only, so a later setLabel does not change the reported size. For
    // example, a parent size of 60x30 becomes 52x22.
    m_labelSize = super.getPreferredSize();
    m_labelSize.width -= 8;
    m_labelSize.height = 22;
    return m_labelSize;
  }

  //  Purpose: overrides the superclass
  public Dimension getMinimumSize() {
    // The minimum equals the preferred size, so layouts cannot shrink the button.
    return getPreferredSize();
  }

  //  Purpose: Sets the tool tip
  public void setToolTip(String text) {
    m_toolTip = text;
  }

  //  Purpose: Gets the tool tip
  public String getToolTip() {
    return m_toolTip;
  }

}
