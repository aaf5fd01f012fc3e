/*
 * Builds the options page as a single column of thirteen AWT check boxes in GridBagLayout rows 0
 * to 12, followed by a filler row. Rows 0 to 5 are the file dialogs, rows 6 to 10 the project
 * dialogs, and rows 11 and 12 the advanced copy and auto-dismiss choices. The constructor runs
 * jbInit once; each label comes from m_i18n under a key equal to the control's name, with an
 * English fallback. Every box keeps its AWT default of unchecked; nothing here reads or sets its
 * state.
 */
package pvcs.suite.gui.forms;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

/**
 * Form panel of the options dialog page that sets which action dialogs are shown, for files and for projects.
 */
public class OptionsActionDialogs extends PvcsBasePanel
{
  /**
   * The file group has six boxes; the project group below has five, with no Differences entry.
   */
  protected Checkbox m_FILE_GETFILE_CB = new Checkbox();
  protected Checkbox m_FILE_CHECKOUT_CB = new Checkbox();
  protected Checkbox m_FILE_LOCK_CB = new Checkbox();
  protected Checkbox m_FILE_UNLOCK_CB = new Checkbox();
  protected Checkbox m_FILE_HISTORY_CB = new Checkbox();
  protected Checkbox m_FILE_DIFFERENCE_CB = new Checkbox();
  protected Checkbox m_PROJECT_GETFILE_CB = new Checkbox();
  protected Checkbox m_PROJECT_CHECKOUT_CB = new Checkbox();
  protected Checkbox m_PROJECT_LOCK_CB = new Checkbox();
  protected Checkbox m_PROJECT_UNLOCK_CB = new Checkbox();
  protected Checkbox m_PROJECT_HISTORY_CB = new Checkbox();
  /**
   * These two belong to neither group and sit after both.
   */
  protected Checkbox m_SHOW_ADVANCED_COPY_CB = new Checkbox();
  protected Checkbox m_AUTODISMISS_CB = new Checkbox();
  protected GridBagLayout m_layout = new GridBagLayout();
  /**
   * m_i18n is built with this panel and supplies both the label texts and the preferred size.
   */
  protected I18nBorland m_i18n = new I18nBorland(this);

  public OptionsActionDialogs()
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
    // 412 by 340 goes to m_i18n, which returns the size used; the same size serves as the minimum
    // below.
    return m_i18n.getPreferredSize(412, 340);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void jbInit() throws Exception
  {
    setSize(getPreferredSize());
    setBackground(SystemColor.control);
    // setLayout comes before the add calls so each constraint passed to add goes to the
    // GridBagLayout.
    setLayout(m_layout);

    // Keys such as FILE_GETFILE_CB serve both as the label's i18n key and as the control name,
    // unlike the forms that add a _LABEL suffix.
    m_FILE_GETFILE_CB.setLabel(m_i18n.getString("FILE_GETFILE_CB", "Show the Get dialog for files"));
    m_FILE_GETFILE_CB.setName("FILE_GETFILE_CB");
    // Every box spans all three columns with zero weights and no fill, so it keeps its natural
    // width at the top left; the 4-pixel top inset spaces the rows and 8 pixels pad each side.
    add(m_FILE_GETFILE_CB, new GridBagConstraints2(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_FILE_CHECKOUT_CB.setLabel(m_i18n.getString("FILE_CHECKOUT_CB", "Show the Check Out dialog for files"));
    m_FILE_CHECKOUT_CB.setName("FILE_CHECKOUT_CB");
    add(m_FILE_CHECKOUT_CB, new GridBagConstraints2(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_FILE_LOCK_CB.setLabel(m_i18n.getString("FILE_LOCK_CB", "Show the Lock dialog for files"));
    m_FILE_LOCK_CB.setName("FILE_LOCK_CB");
    add(m_FILE_LOCK_CB, new GridBagConstraints2(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_FILE_UNLOCK_CB.setLabel(m_i18n.getString("FILE_UNLOCK_CB", "Show the Unlock dialog for files"));
    m_FILE_UNLOCK_CB.setName("FILE_UNLOCK_CB");
    add(m_FILE_UNLOCK_CB, new GridBagConstraints2(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_FILE_HISTORY_CB.setLabel(m_i18n.getString("FILE_HISTORY_CB", "Show the History dialog for files"));
    m_FILE_HISTORY_CB.setName("FILE_HISTORY_CB");
    add(m_FILE_HISTORY_CB, new GridBagConstraints2(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_FILE_DIFFERENCE_CB.setLabel(m_i18n.getString("FILE_DIFFERENCE_CB", "Show the Differences dialog for files"));
    m_FILE_DIFFERENCE_CB.setName("FILE_DIFFERENCE_CB");
    add(m_FILE_DIFFERENCE_CB, new GridBagConstraints2(0, 5, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    // Row 6 starts the project group; it follows the file group with no gap or separator.
    m_PROJECT_GETFILE_CB.setLabel(m_i18n.getString("PROJECT_GETFILE_CB", "Show the Get dialog for projects"));
    m_PROJECT_GETFILE_CB.setName("PROJECT_GETFILE_CB");
    add(m_PROJECT_GETFILE_CB, new GridBagConstraints2(0, 6, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_PROJECT_CHECKOUT_CB.setLabel(m_i18n.getString("PROJECT_CHECKOUT_CB", "Show the Check Out dialog for projects"));
    m_PROJECT_CHECKOUT_CB.setName("PROJECT_CHECKOUT_CB");
    add(m_PROJECT_CHECKOUT_CB, new GridBagConstraints2(0, 7, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_PROJECT_LOCK_CB.setLabel(m_i18n.getString("PROJECT_LOCK_CB", "Show the Lock dialog for projects"));
    m_PROJECT_LOCK_CB.setName("PROJECT_LOCK_CB");
    add(m_PROJECT_LOCK_CB, new GridBagConstraints2(0, 8, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_PROJECT_UNLOCK_CB.setLabel(m_i18n.getString("PROJECT_UNLOCK_CB", "Show the Unlock dialog for projects"));
    m_PROJECT_UNLOCK_CB.setName("PROJECT_UNLOCK_CB");
    add(m_PROJECT_UNLOCK_CB, new GridBagConstraints2(0, 9, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_PROJECT_HISTORY_CB.setLabel(m_i18n.getString("PROJECT_HISTORY_CB", "Show the History dialog for projects"));
    m_PROJECT_HISTORY_CB.setName("PROJECT_HISTORY_CB");
    add(m_PROJECT_HISTORY_CB, new GridBagConstraints2(0, 10, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_SHOW_ADVANCED_COPY_CB.setLabel(m_i18n.getString("SHOW_ADVANCED_COPY_CB", "Show the advanced copy options"));
    m_SHOW_ADVANCED_COPY_CB.setName("SHOW_ADVANCED_COPY_CB");
    add(m_SHOW_ADVANCED_COPY_CB, new GridBagConstraints2(0, 11, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    // This box concerns the results dialog, not any of the action dialogs listed above.
    m_AUTODISMISS_CB.setLabel(m_i18n.getString("AUTODISMISS_CB", "Close the results dialog when an action succeeds"));
    m_AUTODISMISS_CB.setName("AUTODISMISS_CB");
    add(m_AUTODISMISS_CB, new GridBagConstraints2(0, 12, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    // The empty label takes up the space left below the controls.
    add(new Label(), new GridBagConstraints2(0, 13, 3, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Shows the page alone in a frame packed to the size from getPreferredSize, to view its layout.
   */
  public static void main(String[] args)
  {
    OptionsActionDialogs g = new OptionsActionDialogs();
    Frame f = new Frame();
    f.add(g);
    f.pack();
    f.setVisible(true);
  }
}
