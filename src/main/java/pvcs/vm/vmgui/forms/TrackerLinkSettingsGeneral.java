/*
 * Lays out the issue tracking options on one AWT panel as a single column of controls, which
 * jbInit builds once from the constructor. Two radio pairs each share a CheckboxGroup: one picks
 * which users the settings apply to, the other picks where the tag goes relative to the
 * description. The remaining checkboxes are independent of each other. Each caption is looked up
 * through m_i18n by a key that is also set as the control's name. The panel reports one fixed size
 * as both preferred and minimum. The fields are protected and hold no values of their own, so
 * reading and setting the choices is left to code that uses or extends the panel.
 */
package pvcs.vm.vmgui.forms;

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
 * Form panel of the issue tracking settings: who they apply to, when the issue dialogs are shown and required, and how the workfile is tagged.
 */
public class TrackerLinkSettingsGeneral extends PvcsBasePanel
{
  /**
   * Paired with m_USERS_INET_RB through m_usersGroup, so at most one of the two can be on; jbInit
   * turns neither on.
   */
  protected Checkbox m_USERS_ALL_RB = new Checkbox();
  protected CheckboxGroup m_usersGroup = new CheckboxGroup();
  protected Checkbox m_USERS_INET_RB = new Checkbox();
  protected Checkbox m_AUTOLOGIN_CB = new Checkbox();
  protected Checkbox m_SHOW_CHECKOUT_CB = new Checkbox();
  protected Checkbox m_CHECKOUT_REQUIRED_CB = new Checkbox();
  protected Checkbox m_SHOW_CHECKIN_CB = new Checkbox();
  protected Checkbox m_SHOW_CHECKIN_IF_NEEDED_CB = new Checkbox();
  protected Checkbox m_CHECKIN_REQUIRED_CB = new Checkbox();
  protected Checkbox m_LABEL_ON_CHECKIN_CB = new Checkbox();
  protected Checkbox m_CLEANUP_ON_UNDO_CB = new Checkbox();
  protected Checkbox m_TAG_WORKFILE_CB = new Checkbox();
  /**
   * Caption placed to the left of m_TAG_EDIT; unlike the controls, it is given no name.
   */
  protected Label m_LTEXT0 = new Label();
  protected TextField m_TAG_EDIT = new TextField();
  /**
   * Paired with m_AFTER_RB through m_tagGroup, which is separate from m_usersGroup, so the users
   * choice and the tag position are picked independently.
   */
  protected Checkbox m_BEFORE_RB = new Checkbox();
  protected CheckboxGroup m_tagGroup = new CheckboxGroup();
  protected Checkbox m_AFTER_RB = new Checkbox();
  protected GridBagLayout m_layout = new GridBagLayout();
  /**
   * Created with the other field initialisers, before the constructor body runs, so it is ready
   * when jbInit asks it for strings and sizes.
   */
  protected I18nBorland m_i18n = new I18nBorland(this);

  public TrackerLinkSettingsGeneral()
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

  /**
   * The size comes from m_i18n, given a base of 412 by 360; getMinimumSize and jbInit both use
   * this result.
   */
  public Dimension getPreferredSize()
  {
    return m_i18n.getPreferredSize(412, 360);
  }

  /**
   * Minimum equals preferred, so a layout manager around the panel is asked not to shrink it below
   * the full height of all fifteen rows.
   */
  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void jbInit() throws Exception
  {
    // Also sizes the panel directly, for a container that places it without consulting a layout
    // manager.
    setSize(getPreferredSize());
    setBackground(SystemColor.control);
    setLayout(m_layout);

    // Rows 0 to 10 each hold one control spanning all three columns, anchored top left, with 8
    // pixels of margin left and right and 4 above; only the tag row splits into a label and a
    // field.
    m_USERS_ALL_RB.setLabel(m_i18n.getString("USERS_ALL_RB", "Apply to all users"));
    m_USERS_ALL_RB.setName("USERS_ALL_RB");
    m_USERS_ALL_RB.setCheckboxGroup(m_usersGroup);
    add(m_USERS_ALL_RB, new GridBagConstraints2(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_USERS_INET_RB.setLabel(m_i18n.getString("USERS_INET_RB", "Apply to web client users only"));
    m_USERS_INET_RB.setName("USERS_INET_RB");
    m_USERS_INET_RB.setCheckboxGroup(m_usersGroup);
    add(m_USERS_INET_RB, new GridBagConstraints2(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_AUTOLOGIN_CB.setLabel(m_i18n.getString("AUTOLOGIN_CB", "Log in automatically"));
    m_AUTOLOGIN_CB.setName("AUTOLOGIN_CB");
    add(m_AUTOLOGIN_CB, new GridBagConstraints2(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_SHOW_CHECKOUT_CB.setLabel(m_i18n.getString("SHOW_CHECKOUT_CB", "Show the issue dialog on check out"));
    m_SHOW_CHECKOUT_CB.setName("SHOW_CHECKOUT_CB");
    add(m_SHOW_CHECKOUT_CB, new GridBagConstraints2(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_CHECKOUT_REQUIRED_CB.setLabel(m_i18n.getString("CHECKOUT_REQUIRED_CB", "An issue is required on check out"));
    m_CHECKOUT_REQUIRED_CB.setName("CHECKOUT_REQUIRED_CB");
    add(m_CHECKOUT_REQUIRED_CB, new GridBagConstraints2(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_SHOW_CHECKIN_CB.setLabel(m_i18n.getString("SHOW_CHECKIN_CB", "Show the issue dialog on check in"));
    m_SHOW_CHECKIN_CB.setName("SHOW_CHECKIN_CB");
    add(m_SHOW_CHECKIN_CB, new GridBagConstraints2(0, 5, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_SHOW_CHECKIN_IF_NEEDED_CB.setLabel(m_i18n.getString("SHOW_CHECKIN_IF_NEEDED_CB", "Show it on check in only when needed"));
    m_SHOW_CHECKIN_IF_NEEDED_CB.setName("SHOW_CHECKIN_IF_NEEDED_CB");
    add(m_SHOW_CHECKIN_IF_NEEDED_CB, new GridBagConstraints2(0, 6, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_CHECKIN_REQUIRED_CB.setLabel(m_i18n.getString("CHECKIN_REQUIRED_CB", "An issue is required on check in"));
    m_CHECKIN_REQUIRED_CB.setName("CHECKIN_REQUIRED_CB");
    add(m_CHECKIN_REQUIRED_CB, new GridBagConstraints2(0, 7, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_LABEL_ON_CHECKIN_CB.setLabel(m_i18n.getString("LABEL_ON_CHECKIN_CB", "Assign a version label on check in"));
    m_LABEL_ON_CHECKIN_CB.setName("LABEL_ON_CHECKIN_CB");
    add(m_LABEL_ON_CHECKIN_CB, new GridBagConstraints2(0, 8, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_CLEANUP_ON_UNDO_CB.setLabel(m_i18n.getString("CLEANUP_ON_UNDO_CB", "Clean up when a check out is undone"));
    m_CLEANUP_ON_UNDO_CB.setName("CLEANUP_ON_UNDO_CB");
    add(m_CLEANUP_ON_UNDO_CB, new GridBagConstraints2(0, 9, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_TAG_WORKFILE_CB.setLabel(m_i18n.getString("TAG_WORKFILE_CB", "Tag the workfile"));
    m_TAG_WORKFILE_CB.setName("TAG_WORKFILE_CB");
    add(m_TAG_WORKFILE_CB, new GridBagConstraints2(0, 10, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    // Row 11 puts the caption in column 0 and the text field across columns 1 and 2. The field's
    // horizontal weight of 1.0 and its horizontal fill make it take all the width the panel gains.
    m_LTEXT0.setText(m_i18n.getString("TAG_EDIT_LABEL", "Tag:"));
    add(m_LTEXT0, new GridBagConstraints2(0, 11, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
    m_TAG_EDIT.setName("TAG_EDIT");
    add(m_TAG_EDIT, new GridBagConstraints2(1, 11, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 8), 0, 0));
    // Rows 12 and 13 hold the tag position pair, again spanning all three columns.
    m_BEFORE_RB.setLabel(m_i18n.getString("BEFORE_RB", "Tag before the description"));
    m_BEFORE_RB.setName("BEFORE_RB");
    m_BEFORE_RB.setCheckboxGroup(m_tagGroup);
    add(m_BEFORE_RB, new GridBagConstraints2(0, 12, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_AFTER_RB.setLabel(m_i18n.getString("AFTER_RB", "Tag after the description"));
    m_AFTER_RB.setName("AFTER_RB");
    m_AFTER_RB.setCheckboxGroup(m_tagGroup);
    add(m_AFTER_RB, new GridBagConstraints2(0, 13, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    // The empty label takes up the space left below the controls.
    add(new Label(), new GridBagConstraints2(0, 14, 3, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Shows the panel alone in a frame for a quick look; pack sizes the frame from the panel's
   * preferred size.
   */
  public static void main(String[] args)
  {
    TrackerLinkSettingsGeneral g = new TrackerLinkSettingsGeneral();
    Frame f = new Frame();
    f.add(g);
    f.pack();
    f.setVisible(true);
  }
}
