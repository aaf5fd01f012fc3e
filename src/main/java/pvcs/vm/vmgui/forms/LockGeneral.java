/*
 * Builds an AWT panel for a lock operation. It holds a revision field with a browse button, a
 * two-line promotion group label beside a drop-down list, a subproject checkbox and an Associate
 * Issues button. The constructor runs jbInit, which adds every component to one GridBagLayout,
 * each with its own constraints object.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.MultiLineCanvas;
import pvcs.gui.PvcsSettings;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class LockGeneral extends PvcsBasePanel
{
  protected Label   m_LTEXT0 = new Label();
  protected TextField   m_REVISION_EDIT = new TextField();
  protected Choice   m_PROMOGROUP_LB   = new Choice();
  protected Button   m_REVISION_BROWSE   = new Button();
  protected Checkbox m_RECURSIVE_CB = new Checkbox();
  protected GridBagLayout gridBagLayout1 = new GridBagLayout();
  protected I18nBorland m_i18n = new I18nBorland(this);
  /**
   * Uses m_i18n in its initializer, so it must stay declared after m_i18n; field initializers run
   * in textual order.
   */
  protected MultiLineCanvas m_PROMOGROUP_LABEL = new MultiLineCanvas(m_i18n.getString("PROMOTION_GROUP_TO_LOCK",
      "Lowest-level\npromotion group:"), 0, 0, 120);
  protected Button m_TRACKER_LINK_BUTTON = new Button();

  /**
   * Constructor
   */
  public LockGeneral()
  {
    // Exceptions from jbInit are printed and swallowed, leaving a partly built panel instead of a
    // failed constructor.
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Method is used to obtain dimension of dialog's panel
   * @return dimension structure
   */
  public Dimension getPreferredSize()
  {
    return m_i18n.getPreferredSize(432,120);
  }

  /**
   * Method is used to obtain minimum size of this source panel
   * @return dimension structure
   */
  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  /**
   * Method is used in constructor to position source panel
   * @throws Exception
   */
  public void jbInit() throws Exception
  {
       setSize(getPreferredSize());
       setBackground(SystemColor.control);
       setLayout(gridBagLayout1);
       m_LTEXT0.setText(m_i18n.getString("REVISION","Revision:"));
       add(m_LTEXT0, new GridBagConstraints2(
      0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));

       m_REVISION_EDIT.setName("REVISION_EDIT");
       add(m_REVISION_EDIT, new GridBagConstraints2(
      1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));

       m_REVISION_BROWSE.setLabel(m_i18n.getString("REVISION_BROWSE","..."));
       m_REVISION_BROWSE.setName("REVISION_BROWSE");
       add(m_REVISION_BROWSE, new GridBagConstraints2(
      3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 8), 1, 1));

       m_PROMOGROUP_LABEL.setName("PROMOGROUP_LABEL");
       m_PROMOGROUP_LABEL.setBackground(SystemColor.control);
       m_PROMOGROUP_LABEL.setForeground(SystemColor.controlText);
       m_PROMOGROUP_LABEL.setFont(PvcsSettings.getFont());
       // Kept after setFont, so any measuring it does sees the final font.
       m_PROMOGROUP_LABEL.calculateRequiredHeight();
       add(m_PROMOGROUP_LABEL, new GridBagConstraints2(
      0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 8, 0), 0, 0));

       m_PROMOGROUP_LB.setName("PROMOGROUP_LB");
       // Spans columns 1 to 3 and fills horizontally, so the list lines up under the revision
       // field and its browse button together.
       add(m_PROMOGROUP_LB, new GridBagConstraints2(
      1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 8, 8), 0, 0));

       m_RECURSIVE_CB.setLabel(m_i18n.getString("RECURSIVE","Include files in subprojects"));
       m_RECURSIVE_CB.setName("RECURSIVE_CB");
       // gridy -1 is GridBagConstraints.RELATIVE: with gridx fixed at 0, the checkbox goes below
       // the lowest component so far in columns 0 to 2, which here puts it in row 2.
       add(m_RECURSIVE_CB, new GridBagConstraints2(
      0, -1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
       // An empty label with weighty 1.0 in row 2 takes all spare height, keeping the rows above
       // at the top.
       add(new Label(), new GridBagConstraints2(
	  0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
       m_TRACKER_LINK_BUTTON.setLabel(m_i18n.getString("TRACKER_LINK_BUTTON", "Associate Issues..."));
       m_TRACKER_LINK_BUTTON.setName("TRACKER_LINK_BUTTON");
       // gridy 8 leaves the rows in between empty, and empty rows get no height, so the button
       // follows directly; it spans columns 2 and 3 and is anchored to the right edge.
       add(m_TRACKER_LINK_BUTTON, new GridBagConstraints2(
      2, 8, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
  }

  /**
   * Shows the panel in a frame for testing
   * @param args -- from console line
   */
  public static void main(String[] args)
  {
    // Standalone preview: pack sizes the frame from getPreferredSize.
    LockGeneral thisPanel = new LockGeneral();
    Frame frame = new Frame();
    frame.add(thisPanel);
    frame.pack();
    frame.setVisible(true);
  }
}
