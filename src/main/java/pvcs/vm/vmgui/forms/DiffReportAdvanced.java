/*
 * Builds the advanced page of a difference-report dialog as an AWT panel. The page is a titled
 * group box holding a masking checkbox and two label/field rows, one for mask ranges and one for
 * record length. The constructor lays out the components in jbInit, then AdvancedInit attaches the
 * listeners. The empty texts set during layout therefore happen before any listener exists.
 * Ticking the checkbox fills and locks the mask field, and the mask field's text in turn enables
 * or disables the record length field.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.i18n.I18n;
import pvcs.util.PvcsBasePanel;

public class DiffReportAdvanced extends PvcsBasePanel {
    protected PvcsGroupBox  m_groupBox = new PvcsGroupBox();
    protected Label         m_contextLinesLabel = new Label();
    protected Label         m_recordLengthLabel = new Label();
    protected Label         m_columnMaskLabel = new Label();
    protected Label         m_spacesPerTabLabel = new Label();
    protected TextField     m_contextLines = new TextField();
    protected TextField     m_recordLength = new TextField();
    protected TextField     m_columnMask = new TextField();
    protected TextField     m_spacesPerTab = new TextField();
    protected Checkbox      m_cobolCheckBox = new Checkbox();


    /**
     * m_layout places the group box in this panel; m_groupBoxLayout places the checkbox, labels
     * and fields inside the group box.
     */
    protected GridBagLayout m_layout = new GridBagLayout();
    protected GridBagLayout m_groupBoxLayout = new GridBagLayout();

  /**
   * Any exception from setup is printed and swallowed, so the panel is still created, possibly
   * only partly laid out.
   */
  public DiffReportAdvanced() {
    try {
      jbInit();
      AdvancedInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }


    public void jbInit() throws Exception {
        this.setSize(new Dimension(360, 280));
        this.setBackground(SystemColor.control);
        this.setLayout(m_layout);

        GridBagConstraints c;

        Insets m1 = new Insets(4, 4, 4, 4);
        Insets m1L = new Insets(4,4,4,1);
        Insets m1R = new Insets(4,1,4,4);
        // One constraints object is reused for every component; GridBagLayout stores a copy at
        // each add, so later changes affect only components added afterwards.
        c = new GridBagConstraints2(0, 0, 1, 1, 0, 0, 
                                    GridBagConstraints.NORTHWEST, 
                                    GridBagConstraints.HORIZONTAL, m1, 0, 0);
        // Swapping in a clone of m1 lets the += and -= steps below adjust c.insets without
        // changing m1 itself.
        c.insets = (Insets)m1.clone();
        
        m_groupBox.setTitle(I18n.getStr(this, "DIFF_REPORT_DLG_OPTIONS", " Column Masking "));
        m_groupBox.setLayout(m_groupBoxLayout);
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.weightx = 1.0;
        c.weighty = 1.0;
        // The group box spans two columns and takes weight 1.0 both ways, so it absorbs all extra
        // space in the panel.
        this.add(m_groupBox, c);
        
        m_cobolCheckBox.setLabel(I18n.getStr(this, "DIFF_REPORT_DLG_COBOL_MASKING", "Cobol Masking"));
        m_cobolCheckBox.setName("COBOL_MASKING");
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 3;
        c.weightx = 0.0; c.weighty = 0.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill   = GridBagConstraints.NONE;
        // Extra margin for the checkbox only: insets become top 8, left 12, bottom 4, right 4, and
        // the two lines after the add restore them.
        c.insets.top += 4;
        c.insets.left += 8;
        m_groupBox.add(m_cobolCheckBox, c);
        c.insets.left -= 8;
        c.insets.top -= 4;

        m_columnMaskLabel.setText(I18n.getStr(this, "DIFF_REPORT_DLG_COLUMN_MASK", "Mask Ranges:"));
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0.0;
        c.ipadx = 0;
        // From here c.insets is the m1L object itself, not a copy, so each += must be undone after
        // the add to keep m1L at 4, 4, 4, 1 for the next row; this label gets left 8.
        c.insets = m1L;
        c.insets.left += 4;
        m_groupBox.add(m_columnMaskLabel, c);
        c.insets.left -= 4;

        m_columnMask.setText("");
        m_columnMask.setName("COLUMN_MASK");
        c.gridx = 1;
        c.gridy = 2;
        c.weightx = 1.0;
        // ipadx widens the field by 30 pixels over its minimum, and weightx 1.0 gives column 1 all
        // extra width, so the labels keep their natural width.
        c.ipadx = 30;
        // Again the shared m1R object: right goes from 4 to 8 for this add and back afterwards.
        c.insets = m1R;
        c.insets.right += 4;
        m_groupBox.add(m_columnMask, c);
        c.insets.right -= 4;

        m_recordLengthLabel.setText(I18n.getStr(this, "DIFF_REPORT_DLG_RECORD_LENGTH", "Record Length:"));
        c.gridx = 0;
        c.gridy = 3;
        c.weightx = 0.0;
        c.ipadx = 0;
        c.insets = m1L;
        c.insets.left += 4;
        // The last row gets an extra 4 at the bottom, giving the label insets 4, 8, 8, 1 and the
        // field 4, 1, 8, 8, which leaves space above the group box border.
        c.insets.bottom += 4;
        m_groupBox.add(m_recordLengthLabel, c);
        c.insets.left -= 4;
        c.insets.bottom -= 4;

        m_recordLength.setText("");
        m_recordLength.setName("RECORD_LENGTH");
        c.gridx = 1;
        c.gridy = 3;
        c.weightx = 1.0;
        c.ipadx = 30;
        c.insets = m1R;
        c.insets.right += 4;
        c.insets.bottom += 4;
        m_groupBox.add(m_recordLength, c);
        c.insets.right -= 4;
        c.insets.bottom -= 4;

    }

    private void AdvancedInit() {
        m_cobolCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                // Checked: the mask is replaced by fixed ranges and locked so the user cannot edit
                // them. Unchecked: editing is re-enabled and the text cleared.
                if (m_cobolCheckBox.getState()) {
                        m_columnMask.setText("1-6(numeric), 73-80");
                        m_columnMask.setEnabled(false);
                }
                else {
                    m_columnMask.setEnabled(true);
                    m_columnMask.setText(null);
                }
            }
        });

        m_columnMask.addTextListener(new TextListener() {
            public void textValueChanged(TextEvent event) {
                // The record length field is enabled only while the mask field holds at least one
                // character; this runs on each text change, so clearing the mask disables it.
                if (m_columnMask.getText().length() == 0)   // omitted entry
                    m_recordLength.setEnabled(false);
                else
                    m_recordLength.setEnabled(true);
            }
        });

    }

    public void itemStateChanged(ItemEvent event) {
    }


    /**
     * Shows the panel alone in a packed Frame to view the layout.
     */
    public static void main(String[] args) {
        DiffReportAdvanced test = new DiffReportAdvanced();
        Frame f = new Frame();
        f.add(test);
        f.pack();
        f.setVisible(true);
    }

 
}
