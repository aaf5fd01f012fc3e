/*
 * Builds a fixed AWT form that restricts a journal report. A titled box holds a user field, a
 * locked-revisions checkbox and a from/to date range. A second titled box holds four action
 * checkboxes, and a subproject checkbox sits below both. The constructor runs jbInit once, and
 * jbInit creates the whole component tree with GridBagLayout. The first box sits inside
 * m_selectionPanel, which in turn is row 0 of this panel.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.JournalGeneralForm;

public class JournalGeneral extends PvcsBasePanel implements JournalGeneralForm
{
  /**
   * Titled box holding the user row, the locked-revisions checkbox and both date rows; it lives
   * inside m_selectionPanel, not directly in this panel.
   */
  protected PvcsGroupBox  m_groupBox = new PvcsGroupBox();
  protected Label  m_labelUsers = new Label();
  protected Label  m_labelDateRange = new Label();
  protected Label  m_labelFromDate = new Label();
  protected Label  m_labelToDate = new Label();
  protected TextField  m_authors = new TextField();
  protected TextField  m_fromDate = new TextField();
  protected Button  m_browseFromDate = new Button();
  protected TextField  m_toDate= new TextField();
  protected Button  m_browseToDate = new Button();
  protected Button  m_browseAuthors = new Button();
  protected Checkbox  m_showOnlyLockedRevisions = new Checkbox();
  protected PvcsGroupBox m_restrictActionGroup = new PvcsGroupBox();
  protected Checkbox m_checkOutCB = new Checkbox();
  protected Checkbox m_checkInCB = new Checkbox();
  protected Checkbox m_promoteCB = new Checkbox();
  protected Checkbox m_deleteRevisionCB = new Checkbox();
  protected Checkbox m_recursiveCB = new Checkbox();

  /**
   * Used both as this panel's layout in jbInit and as m_selectionPanel's layout through that
   * panel's constructor.
   */
  protected GridBagLayout m_layout = new GridBagLayout();
  protected GridBagLayout m_groupBoxLayout = new GridBagLayout();
  protected GridBagLayout m_restrictActionLayout = new GridBagLayout();
  /**
   * Built from m_layout, so m_layout must stay declared above it; field initializers run top to
   * bottom, and a later declaration would still be null here.
   */
  protected PvcsBasePanel m_selectionPanel = new PvcsBasePanel(m_layout);
  protected I18nBorland m_i18n = new I18nBorland(this);

  /**
   * Constructor
   */
  public JournalGeneral()
  {
    // Any exception from jbInit is printed and swallowed, so construction never fails; components
    // added before the failure stay in place and the rest are missing.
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
    // Base size 400 by 380 is handed to m_i18n, which returns the size actually used.
    return m_i18n.getPreferredSize(400,380);
  }

  /**
   * Method is used to obtain minimum size of this source panel
   * @return dimension structure
   */
  public Dimension getMinimumSize()
  {
    // Returning the preferred size keeps layout managers from shrinking the panel below it.
    return getPreferredSize();
  }

  /**
   * Method is used in constructor to position source panel
   * @throws Exception
   */
  public void      jbInit             () throws Exception
  {
     setSize(getPreferredSize());
        setBackground(SystemColor.control);
    setLayout(m_layout);

    Insets border = new Insets(4,4,4,4);
    // One constraints object is reused for every add in the first group; GridBagLayout stores a
    // clone on each add, so later edits to fields and insets affect only components added
    // afterwards, and any field not reset carries over from the previous component.
    GridBagConstraints gridBagConstraints2 = null;
    Insets gridBagInsets2 = null;

       // Row 0 of m_selectionPanel, spanning 5 columns and stretching horizontally, holds the
       // group box.
       gridBagConstraints2 = new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, border, 0, 0);
    m_groupBox.setTitle(I18n.getStr(this, "JOURNAL_REPORT_DLG_RESTRICT_REPORT_BY", " Restrict Report By "));

       m_groupBox.setLayout(m_groupBoxLayout);
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.gridwidth = 5;
    gridBagConstraints2.weightx = 1;
    gridBagConstraints2.ipadx = 0;
    m_selectionPanel.add(m_groupBox,gridBagConstraints2);

       // The group's rows get their own Insets copy, so the padding tweaks below change the copy
       // and leave border unchanged.
       gridBagInsets2 = (Insets) border.clone();
    gridBagConstraints2.insets = gridBagInsets2;

    m_labelUsers.setText(I18n.getStr(this, "JOURNAL_REPORT_DLG_USERS", "User(s):"));
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.weightx = 0;
    gridBagConstraints2.fill = GridBagConstraints.NONE;
    // Each increase is undone right after its add, so the padding applies only to that component:
    // the label gets top 8 and left 8, and the text field next gets top 8 and left 4.
    gridBagInsets2.top += 4;
    gridBagInsets2.left += 4;
    gridBagConstraints2.ipadx = 0;
    m_groupBox.add(m_labelUsers, gridBagConstraints2);
    gridBagInsets2.left -= 4;


    m_authors.setText("");
    m_authors.setName("USERS_EDIT");
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.gridy = 0;
    // gridwidth 2 and ipadx 50 make the user field cover columns 1 and 2, wider than the date
    // fields, which take column 2 only.
    gridBagConstraints2.gridwidth = 2;
    gridBagConstraints2.weightx = 1;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.ipadx = 50;
    m_groupBox.add(m_authors, gridBagConstraints2);

    m_browseAuthors.setLabel(I18n.getStr(this, "JOURNAL_REPORT_DLG_BROWSE", "..."));
    m_browseAuthors.setName("USERS_BROWSE");
    gridBagConstraints2.gridx = 3;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.gridwidth = 1;
    gridBagConstraints2.weightx = 0;
    gridBagConstraints2.fill = GridBagConstraints.NONE;
    gridBagInsets2.right += 4;
    gridBagConstraints2.ipadx = 0;
    m_groupBox.add(m_browseAuthors, gridBagConstraints2);
    gridBagInsets2.right -= 4;
    // Top padding returns to 4 only after the whole user row, so all three of its components share
    // the extra space above.
    gridBagInsets2.top -= 4;


    m_showOnlyLockedRevisions.setLabel(m_i18n.getString("SHOW_ONLY_LOCKED_REVISIONS_CHECKBOX", "Show only locked revisions"));
    m_showOnlyLockedRevisions.setName("SHOW_ONLY_LOCKED_REVISIONS_CHECKBOX");
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
    // Spans columns 0 to 3 of the box; the extra left padding of 16 indents it to 20.
    gridBagConstraints2.gridwidth = 4;
    gridBagConstraints2.weightx = 1;
    // weighty 1.0 is never reset inside the box, so this row and both date rows share any spare
    // height of the group box.
    gridBagConstraints2.weighty = 1.0;
    gridBagConstraints2.fill = GridBagConstraints.NONE;
    gridBagInsets2.left += 16;
    gridBagConstraints2.ipadx = 0;
    m_groupBox.add(m_showOnlyLockedRevisions, gridBagConstraints2);
    gridBagInsets2.left -= 16;


    m_labelDateRange.setText(I18n.getStr(this, "JOURNAL_REPORT_DLG_DATE_RANGE", "Date Range:"));
    gridBagConstraints2.gridx = 0;
    // gridwidth 1 must be restored here because the checkbox row left it at 4.
    gridBagConstraints2.gridy = 2;
    gridBagConstraints2.gridwidth = 1;
    gridBagConstraints2.weightx = 0;
    gridBagConstraints2.fill = GridBagConstraints.NONE;
    gridBagInsets2.left += 4;
    gridBagConstraints2.ipadx = 0;
    m_groupBox.add(m_labelDateRange, gridBagConstraints2);
    gridBagInsets2.left -= 4;


    m_labelFromDate.setText(I18n.getStr(this, "JOURNAL_REPORT_DLG_FROM", "From:"));
    // The From and To labels both sit in column 1, so the two date fields line up in column 2 with
    // their buttons in column 3.
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.gridy = 2;
    gridBagConstraints2.gridwidth = 1;
    gridBagConstraints2.weightx = 0;
    gridBagConstraints2.fill = GridBagConstraints.NONE;
    gridBagConstraints2.ipadx = 0;
    m_groupBox.add(m_labelFromDate, gridBagConstraints2);

    m_fromDate.setText("");
    m_fromDate.setName("FROM_DATE_EDIT");
    gridBagConstraints2.gridx = 2;
    gridBagConstraints2.gridy = 2;
    gridBagConstraints2.gridwidth = 1;
    gridBagConstraints2.weightx = 1;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.ipadx = 20;
    m_groupBox.add(m_fromDate, gridBagConstraints2);

    m_browseFromDate.setLabel(I18n.getStr(this, "JOURNAL_REPORT_DLG_BROWSE", "..."));
    m_browseFromDate.setName("FROM_DATE_BROWSE");
    gridBagConstraints2.gridx = 3;
    gridBagConstraints2.gridy = 2;
    gridBagConstraints2.gridwidth = 1;
    gridBagConstraints2.weightx = 0;
    gridBagConstraints2.fill = GridBagConstraints.NONE;
    gridBagInsets2.right += 4;
    gridBagConstraints2.ipadx = 0;
    m_groupBox.add(m_browseFromDate, gridBagConstraints2);
    gridBagInsets2.right -= 4;


    m_labelToDate.setText(I18n.getStr(this, "JOURNAL_REPORT_DLG_TO", "To:"));
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.gridy = 3;
    gridBagConstraints2.gridwidth = 1;
    gridBagConstraints2.weightx = 0;
    gridBagConstraints2.fill = GridBagConstraints.NONE;
    gridBagConstraints2.ipadx = 0;
    // The extra bottom padding covers the whole To row (label, field and button) and is removed
    // once the row is done, giving the box's last row more space beneath.
    gridBagInsets2.bottom += 4;
    m_groupBox.add(m_labelToDate, gridBagConstraints2);

    m_toDate.setText("");
    m_toDate.setName("TO_DATE_EDIT");
    gridBagConstraints2.gridx = 2;
    gridBagConstraints2.gridy = 3;
    gridBagConstraints2.gridwidth = 1;
    gridBagConstraints2.weightx = 1;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.ipadx = 20;
    m_groupBox.add(m_toDate, gridBagConstraints2);

    m_browseToDate.setLabel(I18n.getStr(this, "JOURNAL_REPORT_DLG_BROWSE", "..."));
    m_browseToDate.setName("TO_DATE_BROWSE");
    gridBagConstraints2.gridx = 3;
    gridBagConstraints2.gridy = 3;
    gridBagConstraints2.gridwidth = 1;
    gridBagConstraints2.weightx = 0;
    gridBagConstraints2.fill = GridBagConstraints.NONE;
    gridBagInsets2.right += 4;
    gridBagConstraints2.ipadx = 0;
    m_groupBox.add(m_browseToDate, gridBagConstraints2);
    gridBagInsets2.right -= 4;
    gridBagInsets2.bottom -= 4;

       // Reuses the group's constraints to place m_selectionPanel in row 0 of this panel: weighty
       // goes back to 0 so the row keeps its natural height, while gridwidth 1, anchor NORTHWEST
       // and insets of 4 on every side carry over.
       gridBagConstraints2.gridx = 0; gridBagConstraints2.gridy = 0; gridBagConstraints2.weightx = 1.0;
       gridBagConstraints2.weighty = 0.0; gridBagConstraints2.fill = gridBagConstraints2.HORIZONTAL;
       gridBagConstraints2.ipadx = 50; add(m_selectionPanel, gridBagConstraints2);

       m_restrictActionGroup.setLayout(m_restrictActionLayout);

       m_restrictActionGroup.setTitle(m_i18n.getString("RESTRICT_BY_ACTION_GROUP","Restrict by Action"));
       // Row 1 of this panel gets weighty 1.0, so the action box's row takes all extra vertical
       // height, and the subproject checkbox follows after it.
       gridBagConstraints2 = new GridBagConstraints2(
     0, 1, 1, 1, 1.0, 1.0,
     gridBagConstraints2.NORTHWEST, gridBagConstraints2.HORIZONTAL,
     new Insets(4, 8, 0, 8), 0, 0);
       add(m_restrictActionGroup, gridBagConstraints2);

       m_checkOutCB.setLabel(m_i18n.getString("CHECK_OUT_CHECKBOX","Check Out"));
       m_checkOutCB.setName("CHECK_OUT_CHECKBOX");
       // Each action checkbox gets fresh constraints in its own row of the action box, indented 16
       // on the left; only the last, Delete Revision, adds bottom padding 8 to close the box.
       gridBagConstraints2 = new GridBagConstraints2(
     0, 0, 1, 1, 1.0, 0.0, gridBagConstraints2.NORTHWEST, gridBagConstraints2.NONE,
     new Insets(4, 16, 0, 4), 0, 0);
       m_restrictActionGroup.add(m_checkOutCB, gridBagConstraints2);

       m_checkInCB.setLabel(m_i18n.getString("CHECK_IN_CHECKBOX","Check In"));
       m_checkInCB.setName("CHECK_IN_CHECKBOX");
       gridBagConstraints2 = new GridBagConstraints2(
     0, 1, 1, 1, 1.0, 0.0, gridBagConstraints2.NORTHWEST, gridBagConstraints2.NONE,
     new Insets(4, 16, 0, 4), 0, 0);
       m_restrictActionGroup.add(m_checkInCB, gridBagConstraints2);

       m_promoteCB.setLabel(m_i18n.getString("PROMOTE_CHECKBOX","Promote"));
       m_promoteCB.setName("PROMOTE_CHECKBOX");
       gridBagConstraints2 = new GridBagConstraints2(
     0, 2, 1, 1, 1.0, 0.0, gridBagConstraints2.NORTHWEST, gridBagConstraints2.NONE,
     new Insets(4, 16, 0, 4), 0, 0);
       m_restrictActionGroup.add(m_promoteCB, gridBagConstraints2);

       m_deleteRevisionCB.setLabel(m_i18n.getString("DELETE_REVISION_CHECKBOX","Delete Revision"));
       m_deleteRevisionCB.setName("DELETE_REVISION_CHECKBOX");
       gridBagConstraints2 = new GridBagConstraints2(
     0, 3, 1, 1, 1.0, 0.0, gridBagConstraints2.NORTHWEST, gridBagConstraints2.NONE,
     new Insets(4, 16, 8, 4), 0, 0);
       m_restrictActionGroup.add(m_deleteRevisionCB, gridBagConstraints2);

       m_recursiveCB.setLabel(I18n.getStr(this, "RECURSIVE", "Include files in subprojects"));
       m_recursiveCB.setName("RECURSIVE_CB");
       // gridy 3 leaves row 2 empty; GridBagLayout gives an empty row no height, so the checkbox
       // sits right below the action box.
       gridBagConstraints2 = new GridBagConstraints2(
     0, 3, 1, 1, 0.0, 0.0, gridBagConstraints2.WEST, gridBagConstraints2.NONE,
     new Insets(4, 8, 0, 0), 0, 0);
       add(m_recursiveCB, gridBagConstraints2);
   }

  /**
   * Shows the panel in a frame for testing
   * @param args -- from console line
   */
  public static void main(String[] args)
  {
    // Standalone preview: pack sizes the frame from getPreferredSize.
    JournalGeneral thisPanel = new JournalGeneral();
    Frame frame = new Frame();
    frame.add(thisPanel);
    frame.pack();
    frame.setVisible(true);
  }
}
