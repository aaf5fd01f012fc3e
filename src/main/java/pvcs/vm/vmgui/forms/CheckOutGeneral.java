/*
 * Builds an AWT panel of check-out options on a GridBagLayout: a target folder with a browse
 * button, a checkbox that overrides the folder with the project hierarchy, a revision field with a
 * browse button, a workfile-exists policy, a promotion group list, two option checkboxes and an
 * issue button. The constructor runs jbInit once; it sets each control's localized text, its
 * component name and its grid cell. Each localized lookup passes an English default next to its
 * key. No listeners are attached here, so other code reads and fills the protected fields.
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
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class CheckOutGeneral extends PvcsBasePanel
{
  /**
   * Must stay above m_PROMOGROUP_LABEL, because field initializers run in order and that label's
   * initializer calls m_i18n.getString; declared later, m_i18n would still be null there.
   */
  protected I18nBorland   m_i18n = new I18nBorland(this);
  protected Label         m_ifWorkfileExists = new Label();
  protected Choice        m_ifWorkfileExists_choice = new Choice();
  protected Label         m_LTEXT2 = new Label();
  protected TextField     m_REVISION_EDIT = new TextField();
  protected Button        m_REVISION_BROWSE = new Button();
  /**
   * The default text holds a newline, so the label is drawn as two lines by the canvas rather than
   * by an AWT Label.
   */
  protected MultiLineCanvas m_PROMOGROUP_LABEL = new MultiLineCanvas(m_i18n.getString("CHECK_OUT_PROMOTION_GROUP_LABEL", "Lowest-level\npromotion group:"), 0, 0, 120);
  protected Choice        m_PROMOGROUP_LB = new Choice();
  protected Checkbox      m_RECURSIVE_CB = new Checkbox();
  protected Label         m_LTEXT3 = new Label();
  protected TextField     m_WORKING_FOLDER_EDIT = new TextField();
  protected Button        m_WORKING_FOLDER_BROWSE = new Button();
  protected Checkbox      m_WORKING_FOLDER_CB = new Checkbox();
  protected GridBagLayout m_layout = new GridBagLayout();
  protected Button        m_TRACKER_LINK_BUTTON = new Button();
  protected Checkbox      m_NEWERTHANWORKFILE_CB = new Checkbox();

  public CheckOutGeneral()
  {
    // An exception from jbInit is only printed, so construction still succeeds and may return a
    // panel with just some of its controls added.
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public Dimension getPreferredSize()
  {
    // Scales the 510 by 200 base size through the i18n helper bound to this panel.
    return m_i18n.getPreferredSize(510, 200);
  }

  public Dimension getMinimumSize()
  {
    // Returning the preferred size keeps a parent layout from shrinking the panel below the scaled
    // 510 by 200.
    return getPreferredSize();
  }

  /**
   * Cells used: columns 0 to 3 and rows 0, 1, 2 and 4 to 9; GridBagLayout gives an empty row such
   * as 3 no height. Text fields and the promotion list get weightx 1.0, so they take the extra
   * width.
   */
  public void jbInit() throws Exception
  {
    this.setSize(510,200);
    this.setBackground(SystemColor.control);
    this.setLayout(m_layout);
    m_LTEXT3.setText(m_i18n.getString("CHECK_OUT_LOCATION", "Check Out To:"));
    this.add(m_LTEXT3, new GridBagConstraints2(
      0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
    m_WORKING_FOLDER_EDIT.setName("WORKING_FOLDER_EDIT");
    this.add(m_WORKING_FOLDER_EDIT, new GridBagConstraints2(
      1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
    m_WORKING_FOLDER_BROWSE.setLabel(m_i18n.getString("WORKING_FOLDER_BROWSE", "..."));
    m_WORKING_FOLDER_BROWSE.setName("WORKING_FOLDER_BROWSE");
    // Internal padding of 1 pixel enlarges the button, and the right inset of 4 keeps it off the
    // panel edge.
    this.add(m_WORKING_FOLDER_BROWSE, new GridBagConstraints2(
      3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 1, 1));
    m_WORKING_FOLDER_CB.setLabel(m_i18n.getString("WORKING_FOLDER_CHECKOUT_OVERRIDE", "Check out using project hierarchy instead of workfile location(s)"));
    m_WORKING_FOLDER_CB.setName("WORKING_FOLDER_CB");
    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the checkbox spans from column 1 to the
    // last column of its row.
    this.add(m_WORKING_FOLDER_CB, new GridBagConstraints2(
      1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
    m_LTEXT2.setText(m_i18n.getString("REVISION", "Revision:"));
    this.add(m_LTEXT2, new GridBagConstraints2(
      0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
    m_REVISION_EDIT.setName("REVISION_EDIT");
    this.add(m_REVISION_EDIT, new GridBagConstraints2(
      1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
    m_REVISION_BROWSE.setLabel(m_i18n.getString("REVISION_BROWSE", "..."));
    m_REVISION_BROWSE.setName("REVISION_BROWSE");
    this.add(m_REVISION_BROWSE, new GridBagConstraints2(
      3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 1, 1));
    m_ifWorkfileExists.setText  (m_i18n.getString("WORKFILE_EXISTS", "If Workfile Exists:"));
    this.add(m_ifWorkfileExists, new GridBagConstraints2(
      0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
    // Items are added in a fixed order, so index 0 is Prompt, 1 is Overwrite and 2 is Don't
    // Overwrite; code that selects by index depends on this order.
    m_ifWorkfileExists_choice.add(I18n.getStr(this, "PROMPT_IF_WORKFILE_EXISTS", "Prompt"));
    m_ifWorkfileExists_choice.add(I18n.getStr(this, "OVERWRITE_IF_WORKFILE_EXISTS", "Overwrite"));
    m_ifWorkfileExists_choice.add(I18n.getStr(this, "DONT_OVERWRITE_IN_IF_WORKFILE_EXISTS", "Don't Overwrite"));

    m_ifWorkfileExists_choice.setName("WORKFILE_EXISTS_CHOICE");
    this.add(m_ifWorkfileExists_choice, new GridBagConstraints2(
      1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
    m_PROMOGROUP_LABEL.setName("PROMOGROUP_LABEL");
    m_PROMOGROUP_LABEL.setBackground(SystemColor.control);
    m_PROMOGROUP_LABEL.setForeground(SystemColor.controlText);
    m_PROMOGROUP_LABEL.setFont(PvcsSettings.getFont());
    // Called after the font is set, since the measured height depends on that font.
    m_PROMOGROUP_LABEL.calculateRequiredHeight();
    // NORTH rather than NORTHWEST centres the two-line label horizontally within column 0.
    this.add(m_PROMOGROUP_LABEL, new GridBagConstraints2(
      0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
      GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
    m_PROMOGROUP_LB.setName("PROMOGROUP_LB");
    this.add(m_PROMOGROUP_LB, new GridBagConstraints2(
      1, 5, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
    // This blank label has weighty 1.0 and, with the next checkbox's weighty of 1.0, shares the
    // extra vertical space, pushing the rows below toward the bottom.
    this.add(new Label(), new GridBagConstraints2(
      0, 6, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    m_NEWERTHANWORKFILE_CB.setLabel(m_i18n.getString("IF_NEWER_THAN_WORKFILE", "Get only if revision newer than workfile"));
    m_NEWERTHANWORKFILE_CB.setName("NEWERTHANWORKFILE_CB");
    this.add(m_NEWERTHANWORKFILE_CB, new GridBagConstraints2(
      0, 7, 3, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
    m_RECURSIVE_CB.setLabel(m_i18n.getString("RECURSIVE", "Include files in subprojects"));
    m_RECURSIVE_CB.setName("RECURSIVE_CB");
    this.add(m_RECURSIVE_CB, new GridBagConstraints2(
      0, 8, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
    m_TRACKER_LINK_BUTTON.setLabel(m_i18n.getString("TRACKER_LINK_BUTTON", "Associate Issues..."));
    m_TRACKER_LINK_BUTTON.setName("TRACKER_LINK_BUTTON");
    // Placed in columns 2 and 3 and anchored NORTHEAST, so the button sits at the right; its
    // bottom inset of 4 leaves a margin under the last row.
    this.add(m_TRACKER_LINK_BUTTON, new GridBagConstraints2(
      2, 9, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
      GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
  }

  public static void main(String[] args)
  {
    // Shows the panel alone in a packed frame so its layout can be checked.
    CheckOutGeneral checkoutgeneral = new CheckOutGeneral();
    Frame frame = new Frame();
    frame.add(checkoutgeneral);
    frame.pack();
    frame.setVisible(true);
  }
}
