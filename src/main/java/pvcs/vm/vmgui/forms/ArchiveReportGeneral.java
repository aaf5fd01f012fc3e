/*
 * Builds the General page of the Archive Report dialog: a report-type Choice, a revision field
 * with a "..." button, and a checkbox for including subprojects. jbInit fills two inner panels,
 * each with its own grid starting at row 0. It then stacks them in m_allPanels and places that
 * panel and the checkbox in this panel. One GridBagConstraints object is reused throughout, so
 * each add inherits whatever fields the previous add left set.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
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
import pvcs.util.PvcsBasePanel;

/**
 *
 * <p>Title: ArchiveReportGeneral.java</p>
 * <p>Description: UI for the "General" page elements in the Archive Report dialog.</p>
 *
 */

public class ArchiveReportGeneral extends PvcsBasePanel {

  protected Label m_labelReport = new Label();
  protected Choice m_choiceReport = new Choice();

  protected Label m_labelRevision = new Label();
  protected TextField m_revision = new TextField();
  protected Button m_browseRevision = new Button();
  protected Checkbox m_RECURSIVE_CB = new Checkbox();

  /**
   * Serves as the layout of this panel and of all three inner panels; it is declared first so the
   * panel initializers below receive it rather than null.
   */
  protected GridBagLayout m_layout = new GridBagLayout();
  protected I18nBorland m_i18n = new I18nBorland(this);

  protected PvcsBasePanel m_choicePanel = new PvcsBasePanel(m_layout);
  protected PvcsBasePanel m_selectionPanel = new PvcsBasePanel(m_layout);
  protected PvcsBasePanel m_allPanels = new PvcsBasePanel(m_layout);

  /**
   * Exceptions from jbInit are printed and swallowed, which can leave a partly built panel.
   */
  public ArchiveReportGeneral() {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public void jbInit() throws Exception {
    this.setSize(m_i18n.getPreferredSize(424, 256));
    this.setBackground(SystemColor.control);
    this.setLayout(m_layout);

    // Report type items
    Insets insets = new Insets(4, 4, 4, 4);
    // These 4-pixel insets are never changed, so every add through gbc uses them.
    GridBagConstraints gbc = new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL, insets, 0, 0);

    m_labelReport.setText(I18n.getStr(this, "ARCHIVE_REPORT_DLG_REPORT_TYPE", "Report Type:"));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.ipadx = 0;
    m_choicePanel.add(m_labelReport, gbc);

    // Items are added in this order, so the Choice indices run from 0 for Full to 7 for the tip
    // check.
    m_choiceReport.add(I18n.getStr(this, "ARCHIVE_REPORT_DLG_CHOICE_FULL", "Full"));
    m_choiceReport.add(I18n.getStr(this, "ARCHIVE_REPORT_DLG_CHOICE_FILE_INFO_ONLY", "File information only"));
    m_choiceReport.add(I18n.getStr(this, "ARCHIVE_REPORT_DLG_CHOICE_REV_INFO_ONLY", "Revision information only"));
    m_choiceReport.add(I18n.getStr(this, "ARCHIVE_REPORT_DLG_CHOICE_LOCKED_REVS", "List locked revisions"));
    m_choiceReport.add(I18n.getStr(this, "ARCHIVE_REPORT_DLG_CHOICE_LABELED_REVS", "List revisions with version label"));
    m_choiceReport.add(I18n.getStr(this, "ARCHIVE_REPORT_DLG_CHOICE_REVS_IN_GROUP", "List revisions in group"));
    m_choiceReport.add(I18n.getStr(this, "ARCHIVE_REPORT_DLG_CHOICE_NEWEST_REV", "List newest revisions"));
    m_choiceReport.add(I18n.getStr(this, "ARCHIVE_REPORT_DLG_CHOICE_CHECK_TIP", "Check tips against version/revision"));
    m_choiceReport.setName("REPORT_TYPE");
    gbc.gridx = 1;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.ipadx = 50;
    m_choicePanel.add(m_choiceReport, gbc);

    // Revision items
    m_labelRevision.setText(I18n.getStr(this, "ARCHIVE_REPORT_DLG_REVISION", "Revision:"));
    m_labelRevision.setName("REVISION_LABEL");
    gbc.gridx = 0;
    // Row 0 again because m_selectionPanel has its own grid; the revision controls share one row
    // in columns 0 to 2.
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.ipadx = 0;
    m_selectionPanel.add(m_labelRevision, gbc);

    m_revision.setText("");
    m_revision.setName("REVISION_EDIT");
    gbc.gridx = 1;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.ipadx = 50;
    m_selectionPanel.add(m_revision, gbc);

    m_browseRevision.setLabel(I18n.getStr(this, "ARCHIVE_REPORT_DLG_BROWSE", "..."));
    m_browseRevision.setName("REVISION_BROWSE");
    gbc.gridx = 2;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.ipadx = 0;
    m_selectionPanel.add(m_browseRevision, gbc);

    // Combined choice and selection panels
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    m_allPanels.add(m_choicePanel, gbc);

    // Puts the selection panel below the choice panel, keeping the horizontal fill and weight set
    // just above.
    gbc.gridy = 1;
    m_allPanels.add(m_selectionPanel, gbc);

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    // weighty 1.0 gives this row all spare height; with the NORTHWEST anchor, m_allPanels stays at
    // the top left of that tall cell and the checkbox lands below the slack.
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    this.add(m_allPanels, gbc);

    m_RECURSIVE_CB.setLabel(I18n.getStr(this, "RECURSIVE", "Include files in subprojects"));
    m_RECURSIVE_CB.setName("RECURSIVE_CB");
    // Rows 1 and 2 are empty and take no height, so row 3 directly follows row 0; the 8-pixel left
    // inset indents the checkbox beyond the 4 pixels used elsewhere.
    this.add(m_RECURSIVE_CB,
        new GridBagConstraints2(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE
            ,new Insets(4, 8, 0, 0), 0, 0));

  }

  // For Testing purposes only
  public static void main(String[] args) {
    // Shows the panel alone in a Frame that pack sizes from its preferred size.
    ArchiveReportGeneral dlg = new ArchiveReportGeneral();
    Frame frame = new Frame();
    frame.add(dlg);
    frame.pack();
    frame.setVisible(true);
  }
}
