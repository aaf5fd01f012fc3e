/*
 * Builds the general page of a difference-report dialog as an AWT panel with three rows. The first
 * row is a Compare choice with four comparison kinds. The second is a selection panel holding two
 * titled group boxes, each with a read-only file field, a browse button and a read-only revision
 * field. The third is an ignore-white-space checkbox. All layout happens once in jbInit by reusing
 * one GridBagConstraints object and one Insets object, m1j, whose fields are raised before an add
 * and lowered after it. No listeners are attached here.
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
import pvcs.gui.PvcsGroupBox;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class DiffReportGeneral extends PvcsBasePanel{
    protected Label         m_labelReport = new Label();
    protected Choice        m_choiceReport = new Choice();

    protected PvcsGroupBox  m_groupBox1 = new PvcsGroupBox();
    protected PvcsGroupBox  m_groupBox2 = new PvcsGroupBox();

    protected TextField     m_file1 = new TextField();
    protected TextField     m_file2 = new TextField();

    protected Button        m_file1Browse = new Button();
    protected Button        m_file2Browse = new Button();

    protected Label         m_revLabel1 = new Label();
    protected Label         m_revLabel2 = new Label();

    protected TextField     m_rev1 = new TextField();
    protected TextField     m_rev2 = new TextField();

    protected Button        m_rev1Browse = new Button();
    protected Button        m_rev2Browse = new Button();

    protected Checkbox      m_ignoreWhiteSpace = new Checkbox();


    /**
     * This one GridBagLayout instance is given to this panel, both group boxes and both sub-panel
     * constructors; it records constraints per component, so children of different containers keep
     * their own settings.
     */
    protected GridBagLayout m_layout = new GridBagLayout();

    protected I18nBorland m_i18n = new I18nBorland(this);
    protected PvcsBasePanel m_choicePanel = new PvcsBasePanel(m_layout);
    protected PvcsBasePanel m_selectionPanel = new PvcsBasePanel(m_layout);

  /**
   * Setup exceptions are printed and swallowed, so the panel may be only partly laid out.
   */
  public DiffReportGeneral() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

    public void jbInit() throws Exception {
        this.setSize(m_i18n.getPreferredSize(460, 370));
        this.setBackground(SystemColor.control);
        this.setLayout(m_layout);

        GridBagConstraints c;

        Insets m0 = new Insets(2, 2, 2, 2);
        Insets m1 = new Insets(4, 4, 4, 4);
        c = new GridBagConstraints2(0, 0, 1, 1, 0, 0,
                                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                    m1, 0, 0);
        // c.insets is now m1j, a clone of m1, so each later edit to m1j changes c.insets directly
        // while m1 stays 4, 4, 4, 4.
        Insets m1j = (Insets)m1.clone();
        c.insets = m1j;

/*********************************************************************************************************
 *  Choice Report Panel created
 ********************************************************************************************************/

        m_labelReport.setText(I18n.getStr(this, "DIFFERENCE_REPORT_DLG_REPORT_CHOICE_LABEL", "Compare:"));
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.fill = GridBagConstraints.BOTH;
        // The label in column 0 with weight 0 keeps its natural width; the choice in column 1 with
        // weight 1.0 takes the remaining width.
        m_choicePanel.add(m_labelReport, c);

        // Entries are added in a fixed order, so their indexes run from 0 (revision and workfile)
        // to 3 (two workfiles).
        m_choiceReport.add(I18n.getStr(this, "DIFFERENCE_REPORT_DLG_CHOICE_REV_AND_WORKFILE",
                "A revision and a workfile"));
        m_choiceReport.add(I18n.getStr(this, "DIFFERENCE_REPORT_DLG_CHOICE_REVS_IN_SAME_ARCHIVE",
                "Revisions in a single versioned file"));
        m_choiceReport.add(I18n.getStr(this, "DIFFERENCE_REPORT_DLG_CHOICE_REVS_IN_DIFFERENT_ARCHIVES",
                "Revisions in two different versioned files"));
        m_choiceReport.add(I18n.getStr(this, "DIFFERENCE_REPORT_DLG_CHOICE_TWO_WORKFILES", "Two workfiles"));
        m_choiceReport.setName("REPORT_CHOICE");
        c.gridx = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        m_choicePanel.add(m_choiceReport, c);

        int nCnt = m_choicePanel.getComponents().length;

        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        // The choice row gets top 8 for this add only; weightx 1.0 is still set from the choice,
        // so the sub-panel stretches across this page.
        m1j.top += 4;
        c.ipadx = 50;
        this.add(m_choicePanel, c);
        m1j.top -= 4;

/*********************************************************************************************************
 * File/Revision Selection Panel created
 ********************************************************************************************************/
 
        m_groupBox1.setTitle(I18n.getStr(this, "DIFF_REPORT_DLG_FIRST_ITEM", " First File "));
        m_groupBox1.setLayout(m_layout);
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.ipadx = 0;
        // Both group boxes sit in column 0 of the selection panel, the first at row 0 and the
        // second at row 1.
        m_selectionPanel.add(m_groupBox1, c);
        
        m_groupBox2.setTitle(I18n.getStr(this, "DIFF_REPORT_DLG_SECOND_ITEM", " Second File "));
        m_groupBox2.setLayout(m_layout);
        c.gridy = 1;
        // A top inset of 12 separates the second group box from the first.
        m1j.top += 8;
        m_selectionPanel.add(m_groupBox2, c);
        m1j.top -= 8;
                              
        c.insets = m1j;
        // Each group box gets two rows: the file field across columns 0 and 1, then the revision
        // label and field below it, with the browse button in column 2 spanning both rows. For the
        // first box m1j gives the file field 8, 8, 8, 4 and the button 4, 4, 8, 8.
        m1j.bottom += 4;
        m_file1.setText("");
        m_file1.setEditable(false);
        m_file1.setName("FILE_1_EDIT_FILE");
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        m1j.top += 4;
        m1j.left += 4;
        c.ipadx = 50;
        m_groupBox1.add(m_file1, c);
        m1j.top -= 4;
        m1j.left -= 4;

        m_file1Browse.setLabel(I18n.getStr(this, "DIFF_REPORT_DLG_BROWSE", "..."));
        m_file1Browse.setName("FILE_1_BROWSE_FILE");
        c.gridx = 2;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 2;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill   = GridBagConstraints.NONE;
        m1j.right += 4;
        c.ipadx = 0;
        m_groupBox1.add(m_file1Browse, c);
        m1j.right -= 4;
        m1j.bottom -= 4;
        // This third decrement takes top to 0, below its start value, so the revision row sits
        // closer under the file row; the += after the revision field adds it back.
        m1j.top -= 4;

        m_revLabel1.setText(I18n.getStr(this, "DIFF_REPORT_DLG_REV", "Revision:"));
        m_revLabel1.setName("FILE_1_LABEL_REV");
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill   = GridBagConstraints.NONE;
        // The revision label gets insets 0, 8, 8, 4 and the revision field 0, 4, 8, 4.
        m1j.bottom += 4;
        m1j.left += 4;
        c.ipadx = 0;
        m_groupBox1.add(m_revLabel1, c);
        m1j.left -= 4;
                


        m_rev1.setText("");
        // Read-only: the user cannot type a revision, so its text changes only through setText.
        m_rev1.setEditable(false);
        m_rev1.setName("FILE_1_EDIT_REV");
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.ipadx = 50;
        m_groupBox1.add(m_rev1, c);
        // These two steps return m1j to 4, 4, 4, 4, so the second group box starts from the same
        // values.
        m1j.bottom -= 4;
        m1j.top += 4;

        // Repeats the first box's sequence, so m_groupBox2 gets the same rows and insets.
        m1j.bottom += 4;
        m_file2.setText("");
        m_file2.setEditable(false);
        m_file2.setName("FILE_2_EDIT_FILE");
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        m1j.top += 4;
        m1j.left += 4;
        c.ipadx = 50;
        m_groupBox2.add(m_file2, c);
        m1j.top -= 4;
        m1j.left -= 4;

        m_file2Browse.setLabel(I18n.getStr(this, "DIFF_REPORT_DLG_BROWSE", "..."));
        m_file2Browse.setName("FILE_2_BROWSE_FILE");
        c.gridx = 2;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 2;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill   = GridBagConstraints.NONE;
        m1j.right += 4;
        c.ipadx = 0;
        m_groupBox2.add(m_file2Browse, c);
        m1j.right -= 4;
        m1j.bottom -= 4;
        m1j.top -= 4;

        m_revLabel2.setText(I18n.getStr(this, "DIFF_REPORT_DLG_REV", "Revision:"));
        m_revLabel2.setName("FILE_2_LABEL_REV");
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill   = GridBagConstraints.NONE;
        m1j.bottom += 4;
        m1j.left += 4;
        c.ipadx = 0;
        m_groupBox2.add(m_revLabel2, c);
        m1j.left -= 4;

        m_rev2.setText("");
        m_rev2.setEditable(false);
        m_rev2.setName("FILE_2_EDIT_REV");
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.ipadx = 50;
        m_groupBox2.add(m_rev2, c);
        m1j.bottom -= 4;
        m1j.top += 4;

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.ipadx = 50;
        // The selection panel fills row 1 of this page; gridheight was reset to 1 above, so it
        // spans one row.
        this.add(m_selectionPanel, c);

        m_ignoreWhiteSpace.setLabel(I18n.getStr(this, "DIFF_REPORT_DLG_IGNORE_WHITE_SPACE", "Ignore white space"));

        m_ignoreWhiteSpace.setName("IGNORE_WHITE_SPACE");
        c.gridx = 0;
        c.gridy = 2;
        // weighty 1.0 on the last row gives it all extra height, and NORTHWEST anchoring keeps the
        // checkbox at the top left, so the rows above stay packed at the top.
        c.weightx = 0.0; c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill   = GridBagConstraints.NONE;
        // Left inset 8 applies to this add only and is restored afterwards.
        c.insets.left += 4;
        this.add(m_ignoreWhiteSpace, c);
        c.insets.left -= 4;
    }



    /**
     * Shows the panel alone in a packed Frame to view the layout.
     */
    public static void main(String[] args) {
        DiffReportGeneral test = new DiffReportGeneral();
        Frame f = new Frame();
        f.add(test);
        f.pack();
        f.setVisible(true);
    }


}
