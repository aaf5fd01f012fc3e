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
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBaseList;
import pvcs.util.PvcsBasePanel;

/**
 *
 * <p>Title: AssignPromotionGroup.java</p>
 * <p>Description: UI for the Assign Promotion Group dialog.</p>
 */
public class AssignPromotionGroup extends PvcsBasePanel {

  /**
   * Default constructor
   */
  public AssignPromotionGroup() {
    // Layout errors are printed and not rethrown.
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   *
   * @return based on the I18n factor, a preferred size
   */
  public Dimension getPreferredSize() {
    // Base size 332 x 120, scaled by the I18n factor. jbInit also applies this size with setSize.
    return m_i18n.getPreferredSize(332, 120);
  }

  /**
   *
   * @return based on the I18n factor, a minimum size
   */
  public Dimension getMinimumSize() {
    // Returning the preferred size as the minimum keeps layouts from shrinking the panel below its
    // scaled size.
    return getPreferredSize();
  }

  /**
   * m_LTEXT0, Label, Text "Assign promotion group:".
   */
  protected Label m_LTEXT0 = new Label();
  /**
   * m_LTEXT1, Label, Text "To revision:"
   */
  protected Label m_LTEXT1 = new Label();
  /**
   * m_PROMOGROUP_LB, list of promotion groups.
   */
  protected PvcsBaseList m_PROMOGROUP_LB = new PvcsBaseList();
  /**
   * m_ASSIGN_TO_EDIT, TextField for the revision to assign the group to.
   */
  protected TextField m_ASSIGN_TO_EDIT = new TextField();
  /**
   * m_PROMOGROUP_BROWSE, Button, Label "...".
   */
  protected Button m_PROMOGROUP_BROWSE = new Button();
  /**
   * m_IF_GROUP_EXISTS, Label, Text "If promotion group exists:"
   */
  protected Label m_IF_GROUP_EXISTS = new Label();
  /**
   * m_IF_GROUP_EXISTS_CHOICE, Choice, Three Choices derived from I18n:
   * default "Prompt", "Reassign" and "Don't reassign".
   */
  protected Choice m_IF_GROUP_EXISTS_CHOICE = new Choice();
  /**
   * m_RECURSIVE_CB checkbox, I18n label, default = "Include files in subprojects"
   */
  protected Checkbox m_RECURSIVE_CB = new Checkbox();

  /**
   * gridBagLayout1, the default GridBagLayout
   */
  protected GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * m_i18n, an I18nBorland object for this panel, used to find strings and sizes.
   */
  protected I18nBorland m_i18n = new I18nBorland(this);

  /**
   * Builds the layout of the panel.
   * @throws Exception
   */
  public void jbInit() throws Exception {
    // Must run after the fields are initialised, because getPreferredSize reads m_i18n. Field
    // initialisers complete before the constructor body calls jbInit.
    this.setSize(getPreferredSize());
    this.setBackground(SystemColor.control);
    this.setLayout(gridBagLayout1);
    m_LTEXT0.setText(m_i18n.getString("ASSIGN_PROMOTION_GROUP_LABEL", "Assign promotion group:"));
    // Column-0 labels use left inset 8 and the controls use 4, so the labels sit 8 pixels from the
    // panel edge.
    this.add(m_LTEXT0,
        new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
            , new Insets(4, 8, 0, 0), 0, 0));
    m_PROMOGROUP_LB.setName("PROMOGROUP_LB");
    // weightx 1.0 with fill NONE gives column 1 the spare width, but the list keeps its own size.
    this.add(m_PROMOGROUP_LB,
        new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
            , new Insets(4, 4, 0, 0), 0, 0));
    m_LTEXT1.setText(m_i18n.getString("ASSIGN_GROUP_TO_LABEL", "To revision:"));
    this.add(m_LTEXT1,
        new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
            , new Insets(4, 8, 0, 0), 0, 0));
    m_ASSIGN_TO_EDIT.setName("ASSIGN_TO_EDIT");
    this.add(m_ASSIGN_TO_EDIT,
        new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
            , new Insets(4, 4, 0, 0), 0, 0));
    m_PROMOGROUP_BROWSE.setLabel(m_i18n.getString("PROMOGROUP_BROWSE", "..."));
    m_PROMOGROUP_BROWSE.setName("PROMOGROUP_BROWSE");
    // Right inset 8 keeps the button off the panel's right edge; ipadx/ipady of 1 enlarge it
    // slightly.
    this.add(m_PROMOGROUP_BROWSE,
        new GridBagConstraints2(2, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
            , new Insets(4, 4, 0, 8), 1, 1));
    m_IF_GROUP_EXISTS.setText(m_i18n.getString("GROUP_EXISTS", "If promotion group exists:"));
    this.add(m_IF_GROUP_EXISTS,
        new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
            , new Insets(4, 8, 0, 0), 0, 0));
    // Choices are added in this order, so indexes 0, 1 and 2 map to prompt, reassign and don't
    // reassign.
    m_IF_GROUP_EXISTS_CHOICE.add(I18n.getStr(this, "PROMPT_IF_GROUP_EXISTS", "Prompt"));
    m_IF_GROUP_EXISTS_CHOICE.add(I18n.getStr(this, "REASSIGN_IF_GROUP_EXISTS", "Reassign"));
    m_IF_GROUP_EXISTS_CHOICE.add(I18n.getStr(this, "DONT_REASSIGN_IF_GROUP_EXISTS", "Don't reassign"));

    m_IF_GROUP_EXISTS_CHOICE.setName("IF_GROUP_EXISTS_CHOICE");
    // weighty 1.0 on row 2 takes the spare height, so the checkbox below stays at the bottom.
    this.add(m_IF_GROUP_EXISTS_CHOICE,
        new GridBagConstraints2(1, 2, 1, 1, 0.0, 1.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
            , new Insets(4, 4, 0, 0), 0, 0));
    m_RECURSIVE_CB.setLabel(m_i18n.getString("RECURSIVE", "Include files in subprojects"));
    m_RECURSIVE_CB.setName("RECURSIVE_CB");
    // Row 4 leaves row 3 empty. The checkbox spans all 3 columns so its label is not clipped by
    // column 0's width.
    this.add(m_RECURSIVE_CB,
        new GridBagConstraints2(0, 4, 3, 1, 0.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
            , new Insets(4, 8, 0, 0), 0, 0));
  }

  //  For testing purposes only
  public static void main(String[] args) {
    AssignPromotionGroup dlg = new AssignPromotionGroup();
    Frame frame = new Frame();
    frame.add(dlg);
    frame.pack();
    frame.setVisible(true);
  }

}
