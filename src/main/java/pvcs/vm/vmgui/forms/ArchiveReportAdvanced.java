/*
 * Builds the Advanced page of the Archive Report dialog as an AWT panel. The page is a titled
 * group box with author, locker and owner text fields and a from/to date range, each with a "..."
 * button beside it. The constructor runs jbInit once. jbInit places every control through one
 * reused GridBagConstraints object, changing only the fields that differ before each add, and it
 * raises a shared Insets before an add and lowers it again afterwards. The group box sits in
 * m_selectionPanel, which is added to this panel last; no listeners are attached to any field or
 * button here.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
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

/**
 *
 * <p>Title: ArchiveReportAdvanced.java</p>
 * <p>Description: UI for the "Advanced" page elements in the Archive Report dialog.</p>
 *
 */

public class ArchiveReportAdvanced extends PvcsBasePanel {

  /**
   * Titled box that holds every restriction control; its children use m_groupBoxLayout, while the
   * panel holding it uses m_layout.
   */
  protected PvcsGroupBox m_groupBox = new PvcsGroupBox();

  protected Label m_labelAuthors = new Label();
  protected Label m_labelLockers = new Label();
  protected Label m_labelOwners = new Label();
  protected Label m_labelDateRange = new Label();
  protected Label m_labelFromDate = new Label();
  protected Label m_labelToDate = new Label();

  protected Button m_browseFromDate = new Button();
  protected Button m_browseToDate = new Button();

  protected TextField m_authors = new TextField();
  protected TextField m_lockers = new TextField();
  protected TextField m_owners = new TextField();
  protected TextField m_fromDate = new TextField();
  protected TextField m_toDate = new TextField();

  protected Button m_browseAuthors = new Button();
  protected Button m_browseLockers = new Button();
  protected Button m_browseOwners = new Button();

  /**
   * Serves as the layout of both this panel and m_selectionPanel; it must be declared above
   * m_selectionPanel because field initializers run in textual order and that panel is built with
   * it.
   */
  protected GridBagLayout m_layout = new GridBagLayout();
  protected GridBagLayout m_groupBoxLayout = new GridBagLayout();
  protected I18nBorland m_i18n = new I18nBorland(this);

  protected PvcsBasePanel m_selectionPanel = new PvcsBasePanel(m_layout);

  /**
   * Any exception from jbInit is only printed, so a failure leaves a partly built panel instead of
   * failing construction.
   */
  public ArchiveReportAdvanced() {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public void jbInit() throws Exception {
    // The base size of 424 x 256 goes through m_i18n, which returns the size actually set on the
    // panel.
    this.setSize(m_i18n.getPreferredSize(424, 256));
    this.setBackground(SystemColor.control);
    this.setLayout(m_layout);

    // Containing panel to restrict report elements
    Insets insets = new Insets(4, 4, 4, 4);
    // Starts with 4-pixel insets on every side; gbc is reused for every add below, so a field set
    // for one add stays in force until it is reset.
    GridBagConstraints gbc = new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL, insets, 0, 0);

    m_groupBox.setTitle(I18n.getStr(this, "ARCHIVE_REPORT_DLG_RESTRICT_REPORT_BY", " Restrict Report By "));
    m_groupBox.setLayout(m_groupBoxLayout);

    gbc.gridx = 0;
    gbc.gridy = 0;
    // The group box spans five columns of m_selectionPanel and takes all of its horizontal slack.
    gbc.gridwidth = 5;
    gbc.weightx = 1.0;
    gbc.ipadx = 0;
    m_selectionPanel.add(m_groupBox, gbc);


    // Restrict Report by: group box items
    insets = (Insets)insets.clone();
    gbc.insets = insets;
    m_labelAuthors.setText(I18n.getStr(this, "ARCHIVE_REPORT_DLG_AUTHORS", "Author(s):"));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    // The first row gets 4 extra pixels on top (8 in all) to clear the box title, and the label
    // column gets 8 on the left; each bump is undone after its add so the base returns to 4.
    insets.top += 4;
    insets.left += 4;
    gbc.ipadx = 0;
    m_groupBox.add(m_labelAuthors, gbc);

    insets.left -= 4;

    m_authors.setText("");
    m_authors.setName("AUTHORS_EDIT");
    gbc.gridx = 1;
    gbc.gridy = 0;
    // Spans columns 1 and 2, the same columns the From label and date field use below, so every
    // field ends at the browse-button column.
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // Pads the text field's width beyond its minimum; the date fields use 20 instead.
    gbc.ipadx = 50;
    m_groupBox.add(m_authors, gbc);

    m_browseAuthors.setLabel(I18n.getStr(this, "ARCHIVE_REPORT_DLG_BROWSE", "..."));
    m_browseAuthors.setName("AUTHORS_BROWSE");
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    // The browse column gets 8 pixels on its right; top is still 8 here, so the Authors button
    // matches the first row's spacing.
    insets.right += 4;
    gbc.ipadx = 0;
    m_groupBox.add(m_browseAuthors, gbc);
    insets.right -= 4;
    insets.top -= 4;

    m_labelLockers.setText(I18n.getStr(this, "ARCHIVE_REPORT_DLG_LOCKERS", "Locker(s):"));
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    insets.left += 4;
    gbc.ipadx = 0;
    m_groupBox.add(m_labelLockers, gbc);

    insets.left -= 4;

    m_lockers.setText("");
    m_lockers.setName("LOCKERS_EDIT");
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.ipadx = 50;
    m_groupBox.add(m_lockers, gbc);

    m_browseLockers.setLabel(I18n.getStr(this, "ARCHIVE_REPORT_DLG_BROWSE", "..."));
    m_browseLockers.setName("LOCKERS_BROWSE");
    gbc.gridx = 3;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    insets.right += 4;
    gbc.ipadx = 0;

    m_groupBox.add(m_browseLockers, gbc);
    insets.right -= 4;

    m_labelOwners.setText(I18n.getStr(this, "ARCHIVE_REPORT_DLG_OWNERS", "Owner(s):"));
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    insets.left += 4;
    gbc.ipadx = 0;
    m_groupBox.add(m_labelOwners, gbc);

    insets.left -= 4;

    m_owners.setText("");
    m_owners.setName("OWNERS_EDIT");
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.ipadx = 50;
    m_groupBox.add(m_owners, gbc);

    m_browseOwners.setLabel(I18n.getStr(this, "ARCHIVE_REPORT_DLG_BROWSE", "..."));
    m_browseOwners.setName("OWNERS_BROWSE");
    gbc.gridx = 3;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    insets.right += 4;
    gbc.ipadx = 0;
    m_groupBox.add(m_browseOwners, gbc);
    insets.right -= 4;

    m_labelDateRange.setText(I18n.getStr(this, "ARCHIVE_REPORT_DLG_DATE_RANGE", "Date Range:"));
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    insets.left += 4;
    gbc.ipadx = 0;
    m_groupBox.add(m_labelDateRange, gbc);
    insets.left -= 4;

    m_labelFromDate.setText(I18n.getStr(this, "ARCHIVE_REPORT_DLG_FROM", "From:"));
    // From and To labels take column 1, leaving column 0 to the Date Range caption, which only row
    // 3 uses.
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.ipadx = 0;
    m_groupBox.add(m_labelFromDate, gbc);

    m_fromDate.setText("");
    m_fromDate.setName("FROM_DATE_EDIT");
    gbc.gridx = 2;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.ipadx = 20;
    m_groupBox.add(m_fromDate, gbc);

    m_browseFromDate.setLabel(I18n.getStr(this, "ARCHIVE_REPORT_DLG_BROWSE", "..."));
    m_browseFromDate.setName("FROM_DATE_BROWSE");
    gbc.gridx = 3;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    insets.right += 4;
    gbc.ipadx = 0;
    m_groupBox.add(m_browseFromDate, gbc);
    insets.right -= 4;

    m_labelToDate.setText(I18n.getStr(this, "ARCHIVE_REPORT_DLG_TO", "To:"));
    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.ipadx = 0;
    // The last row gets 8 pixels at the bottom so the box border clears the To controls; this is
    // undone after the row.
    insets.bottom += 4;
    m_groupBox.add(m_labelToDate, gbc);

    m_toDate.setText("");
    m_toDate.setName("TO_DATE_EDIT");
    gbc.gridx = 2;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.ipadx = 20;
    m_groupBox.add(m_toDate, gbc);

    m_browseToDate.setLabel(I18n.getStr(this, "ARCHIVE_REPORT_DLG_BROWSE", "..."));
    m_browseToDate.setName("TO_DATE_BROWSE");
    gbc.gridx = 3;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    insets.right += 4;
    gbc.ipadx = 0;
    m_groupBox.add(m_browseToDate, gbc);
    insets.right -= 4;
    insets.bottom -= 4;

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.ipadx = 50;
    // By now every inset edit has been undone, so the selection panel is placed with 4-pixel
    // insets, gridwidth 1 and ipadx 50.
    this.add(m_selectionPanel, gbc);
  }

  // For Testing purposes only
  public static void main(String[] args) {
    // Shows the panel alone in a Frame that pack sizes from its preferred size.
    ArchiveReportAdvanced dlg = new ArchiveReportAdvanced();
    Frame frame = new Frame();
    frame.add(dlg);
    frame.pack();
    frame.setVisible(true);
  }
}
