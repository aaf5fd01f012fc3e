/*
 * Lays out the choices for removing locks on one AWT panel: which revisions, whose locks, and
 * whether subprojects are included. Two independent CheckboxGroups each offer an "all" option and
 * a specific one. The specific revision or user is typed into a text field next to a browse
 * button. jbInit builds the panel once from the constructor. The controls hold no values or
 * listeners here, so filling, reading and the browse actions are left to code that uses the panel.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

/**
 * Form panel for unlocking: the revisions and the users whose locks are removed, and a recursive checkbox.
 */
public class UnlockGeneral extends PvcsBasePanel
{
  /**
   * In m_revisionGroup with m_REVISION_RB, so only one of the two revision choices can be on at a
   * time; neither is on after jbInit.
   */
  protected Checkbox m_ALLREVISIONS_RB = new Checkbox();
  protected CheckboxGroup m_revisionGroup = new CheckboxGroup();
  protected Checkbox m_REVISION_RB = new Checkbox();
  protected Label m_LTEXT0 = new Label();
  protected TextField m_REVISION_EDIT = new TextField();
  protected Button m_REVISION_BROWSE = new Button();
  /**
   * m_userGroup is separate from m_revisionGroup, so choosing all users does not affect the
   * revision choice.
   */
  protected Checkbox m_ALLUSERS_RB = new Checkbox();
  protected CheckboxGroup m_userGroup = new CheckboxGroup();
  protected Checkbox m_USER_RB = new Checkbox();
  protected Label m_LTEXT1 = new Label();
  protected TextField m_USER_EDIT = new TextField();
  protected Button m_USER_BROWSE = new Button();
  protected Checkbox m_RECURSIVE_CB = new Checkbox();
  protected GridBagLayout m_layout = new GridBagLayout();
  protected I18nBorland m_i18n = new I18nBorland(this);

  public UnlockGeneral()
  {
    try
    {
      // Layout failures are printed and swallowed, so the panel may be only partly built.
      jbInit();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public Dimension getPreferredSize()
  {
    // Base size of 412 by 190, passed to m_i18n; getMinimumSize returns the same value, so the
    // panel is not asked to shrink.
    return m_i18n.getPreferredSize(412, 190);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void jbInit() throws Exception
  {
    setSize(getPreferredSize());
    setBackground(SystemColor.control);
    setLayout(m_layout);

    m_ALLREVISIONS_RB.setLabel(m_i18n.getString("ALLREVISIONS_RB", "All revisions"));
    m_ALLREVISIONS_RB.setName("ALLREVISIONS_RB");
    m_ALLREVISIONS_RB.setCheckboxGroup(m_revisionGroup);
    add(m_ALLREVISIONS_RB, new GridBagConstraints2(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    // This radio button and the caption in row 2 share the same default text but use different
    // keys, so each can be translated on its own.
    m_REVISION_RB.setLabel(m_i18n.getString("REVISION_RB", "Revision:"));
    m_REVISION_RB.setName("REVISION_RB");
    m_REVISION_RB.setCheckboxGroup(m_revisionGroup);
    add(m_REVISION_RB, new GridBagConstraints2(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    // Row 2 uses all three columns. The caption is in column 0, and the text field in column 1 has
    // a horizontal weight of 1.0 so it takes the spare width. The browse button in column 2 keeps
    // its own width.
    m_LTEXT0.setText(m_i18n.getString("REVISION_EDIT_LABEL", "Revision:"));
    add(m_LTEXT0, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
    m_REVISION_EDIT.setName("REVISION_EDIT");
    add(m_REVISION_EDIT, new GridBagConstraints2(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
    m_REVISION_BROWSE.setLabel(m_i18n.getString("REVISION_BROWSE", "..."));
    m_REVISION_BROWSE.setName("REVISION_BROWSE");
    // Internal padding of 1 in each direction makes the button slightly larger than its "..."
    // caption alone would need.
    add(m_REVISION_BROWSE, new GridBagConstraints2(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 8), 1, 1));
    m_ALLUSERS_RB.setLabel(m_i18n.getString("ALLUSERS_RB", "All users"));
    m_ALLUSERS_RB.setName("ALLUSERS_RB");
    m_ALLUSERS_RB.setCheckboxGroup(m_userGroup);
    add(m_ALLUSERS_RB, new GridBagConstraints2(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_USER_RB.setLabel(m_i18n.getString("USER_RB", "User:"));
    m_USER_RB.setName("USER_RB");
    m_USER_RB.setCheckboxGroup(m_userGroup);
    add(m_USER_RB, new GridBagConstraints2(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    // Row 5 repeats the row 2 arrangement for the user field and its browse button.
    m_LTEXT1.setText(m_i18n.getString("USER_EDIT_LABEL", "User:"));
    add(m_LTEXT1, new GridBagConstraints2(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
    m_USER_EDIT.setName("USER_EDIT");
    add(m_USER_EDIT, new GridBagConstraints2(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
    m_USER_BROWSE.setLabel(m_i18n.getString("USER_BROWSE", "..."));
    m_USER_BROWSE.setName("USER_BROWSE");
    add(m_USER_BROWSE, new GridBagConstraints2(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 8), 1, 1));
    // Row 6 holds the recursive option; its key and default text match those in
    // UnassignPromotionGroup.
    m_RECURSIVE_CB.setLabel(m_i18n.getString("RECURSIVE_CB", "Include files in subprojects"));
    m_RECURSIVE_CB.setName("RECURSIVE_CB");
    add(m_RECURSIVE_CB, new GridBagConstraints2(0, 6, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    // The empty label takes up the space left below the controls.
    add(new Label(), new GridBagConstraints2(0, 7, 3, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  public static void main(String[] args)
  {
    UnlockGeneral g = new UnlockGeneral();
    Frame f = new Frame();
    f.add(g);
    f.pack();
    f.setVisible(true);
  }
}
