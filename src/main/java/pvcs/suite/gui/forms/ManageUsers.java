/*
 * Builds the manage users panel in AWT: a "Users:" label, a ten-row user list and a column of New,
 * Modify and Delete buttons on one GridBagLayout row, with a filler row below. The constructor
 * runs jbInit once, and label texts come from m_i18n with English fallbacks. Each control's
 * setName value matches a ManageUsersForm constant, and HELPIDS there lists all four.
 */
package pvcs.suite.gui.forms;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

/**
 * Form panel of the manage users dialog: the users of the project database and the buttons to add, modify and delete them.
 */
public class ManageUsers extends PvcsBasePanel
{
  protected Label m_LTEXT0 = new Label();
  /**
   * The argument 10 is the number of visible rows; the list scrolls past that.
   */
  protected List m_USERS_LISTBOX = new List(10);
  /**
   * Zero rows with one column lets the grid take any number of buttons, stacked with a 4-pixel
   * vertical gap.
   */
  protected Panel m_USERS_LISTBOX_BUTTONS = new Panel(new GridLayout(0, 1, 0, 4));
  protected Button m_NEW_BUTTON = new Button();
  protected Button m_MODIFY_BUTTON = new Button();
  protected Button m_DELETE_BUTTON = new Button();
  protected GridBagLayout m_layout = new GridBagLayout();
  protected I18nBorland m_i18n = new I18nBorland(this);

  public ManageUsers()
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
    // 412 by 200 is passed to m_i18n, which returns the size actually used.
    return m_i18n.getPreferredSize(412, 200);
  }

  public Dimension getMinimumSize()
  {
    // Returning the preferred size keeps the layout from shrinking the panel below it.
    return getPreferredSize();
  }

  public void jbInit() throws Exception
  {
    setSize(getPreferredSize());
    setBackground(SystemColor.control);
    setLayout(m_layout);

    m_LTEXT0.setText(m_i18n.getString("USERS_LISTBOX_LABEL", "Users:"));
    add(m_LTEXT0, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
    m_USERS_LISTBOX.setName("USERS_LISTBOX");
    // Weights of 1.0 give the list all extra width in column 1 and a share of the extra height
    // with the filler row, so it grows with the dialog while the label and buttons keep their
    // size.
    add(m_USERS_LISTBOX, new GridBagConstraints2(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(4, 4, 0, 4), 0, 0));
    m_NEW_BUTTON.setLabel(m_i18n.getString("NEW_BUTTON", "New..."));
    m_NEW_BUTTON.setName("NEW_BUTTON");
    m_USERS_LISTBOX_BUTTONS.add(m_NEW_BUTTON);
    m_MODIFY_BUTTON.setLabel(m_i18n.getString("MODIFY_BUTTON", "Modify..."));
    m_MODIFY_BUTTON.setName("MODIFY_BUTTON");
    m_USERS_LISTBOX_BUTTONS.add(m_MODIFY_BUTTON);
    m_DELETE_BUTTON.setLabel(m_i18n.getString("DELETE_BUTTON", "Delete"));
    m_DELETE_BUTTON.setName("DELETE_BUTTON");
    m_USERS_LISTBOX_BUTTONS.add(m_DELETE_BUTTON);
    add(m_USERS_LISTBOX_BUTTONS, new GridBagConstraints2(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 8), 0, 0));
    // The empty label takes up the space left below the controls.
    add(new Label(), new GridBagConstraints2(0, 1, 3, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  public static void main(String[] args)
  {
    ManageUsers g = new ManageUsers();
    Frame f = new Frame();
    f.add(g);
    f.pack();
    f.setVisible(true);
  }
}
