/*
 * Builds an AWT panel of column-masking options for a merge report, placed inside one titled group
 * box. The panel has a COBOL checkbox, a mask-ranges field and a record-length field. The
 * constructor lays the controls out in jbInit and then, in AdvancedInit, attaches two listeners
 * that act in a chain. Ticking the checkbox fills and locks the mask field, and the mask field's
 * text decides whether record length can be edited.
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

public class MergeReportAdvanced extends PvcsBasePanel {
    // Group Boxes
    protected PvcsGroupBox   m_groupBox = new PvcsGroupBox();

    // Labels
    protected Label         m_contextLinesLabel = new Label();
    protected Label         m_recordLengthLabel = new Label();
    protected Label         m_columnMaskLabel = new Label();
    protected Label         m_spacesPerTabLabel = new Label();

    // TextFields
    protected TextField     m_contextLines = new TextField();
    protected TextField     m_recordLength = new TextField();
    protected TextField     m_columnMask = new TextField();
    protected TextField     m_spacesPerTab = new TextField();

    // Checkboxes
    protected Checkbox      m_cobolCheckBox = new Checkbox();

    /**
     * m_layout places the group box in this panel, and m_groupBoxLayout places the controls inside
     * the box.
     */
    protected GridBagLayout m_layout = new GridBagLayout();
    protected GridBagLayout m_groupBoxLayout = new GridBagLayout();

    /**
     * AdvancedInit runs only if jbInit finishes without throwing, since both calls sit in one try;
     * the listeners are attached after the controls are configured.
     */
    public MergeReportAdvanced() {
        try {
            jbInit();
            AdvancedInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out a grid inside the group box: the checkbox across row 1, then label and field pairs
     * for mask ranges in row 2 and record length in row 3. Insets are changed in place around each
     * add and then restored; GridBagLayout copies the constraints on add, so each tweak applies to
     * one component only.
     */
    public void jbInit() throws Exception {
        GridBagConstraints2 constraints;
        Insets              insets = new Insets(4,4,4,4);
        Insets              leftInset = new Insets(4,4,4,1);
        Insets              rightInset = new Insets(4,1,4,4);

        setSize( new Dimension(360, 280) );

        // Set up the initial layout
        setBackground(SystemColor.control);
        setLayout(m_layout);
        constraints = new GridBagConstraints2(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0);
        // A copy, so the += and -= steps below leave insets untouched.
        constraints.insets = (Insets)insets.clone();

         // Column Masking Options Group Box
        // -----------------------------------------------------------------------
        m_groupBox.setTitle( I18n.getStr( this, "MERGE_REPORT_DLG_OPTIONS", " Column Masking " ) );
        m_groupBox.setLayout(m_groupBoxLayout);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        constraints.weightx = 1;
        constraints.weighty = 1;
        // The box fills the top cell horizontally, takes all the extra space and is anchored
        // north-west.
        add(m_groupBox, constraints);

        // Option: Cobol Mask
        m_cobolCheckBox.setLabel( I18n.getStr( this, "MERGE_REPORT_DLG_COBOL_MASKING", "Cobol Masking" ));
        m_cobolCheckBox.setName( "COBOL_MASKING" );
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 3;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        // The checkbox goes in with insets (8,8,4,4).
        constraints.insets.top += 4;
        constraints.insets.left += 4;
        m_groupBox.add(m_cobolCheckBox, constraints);
        constraints.insets.left -= 4;
        constraints.insets.top -= 4;

        // Option: Column Mask
        m_columnMaskLabel.setText( I18n.getStr( this, "MERGE_REPORT_DLG_COLUMN_MASK", "Mask Ranges:" ) );
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 0;
        constraints.ipadx = 0;
        // From here constraints.insets points at leftInset or rightInset themselves, so each +8/-8
        // pair changes and then restores those shared objects. The label goes in with (4,12,4,1)
        // and the field with (4,1,4,12).
        constraints.insets = leftInset;
        constraints.insets.left += 8;
        m_groupBox.add(m_columnMaskLabel, constraints);
        constraints.insets.left -= 8;

        m_columnMask.setText("");
        m_columnMask.setName("COLUMN_MASK");
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.weightx = 1;
        // Fields take the spare width plus 30 pixels of extra internal width; labels keep weight 0
        // and no padding.
        constraints.ipadx = 30;
        constraints.insets = rightInset;
        constraints.insets.right += 8;
        m_groupBox.add(m_columnMask, constraints);
        constraints.insets.right -= 8;

        // Option: Record Length
        m_recordLengthLabel.setText( I18n.getStr( this, "MERGE_REPORT_DLG_RECORD_LENGTH", "Record Length:" ) );
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        constraints.weightx = 0;
        constraints.ipadx = 0;
        constraints.insets = leftInset;
        constraints.insets.left += 8;
        // The last row gets 4 extra pixels below it: the label uses (4,12,8,1) and the field uses
        // (4,1,8,12).
        constraints.insets.bottom += 4;
        m_groupBox.add(m_recordLengthLabel, constraints);
        constraints.insets.left -= 8;
        constraints.insets.bottom -= 4;

        m_recordLength.setText("");
        m_recordLength.setName("RECORD_LENGTH");
        constraints.gridx = 1;
        constraints.gridy = 3;
        constraints.weightx = 1;
        constraints.ipadx = 30;
        constraints.insets = rightInset;
        constraints.insets.right += 8;
        constraints.insets.bottom += 4;
        m_groupBox.add(m_recordLength, constraints);
        constraints.insets.right -= 8;
        constraints.insets.bottom -= 4;
    }

    private void AdvancedInit() {

        m_cobolCheckBox.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    // Checking the box replaces the mask with a fixed preset and disables the
                    // field so it cannot be edited. Unchecking re-enables the field and clears it,
                    // so the preset is not kept.
                    if(m_cobolCheckBox.getState()) {
                        m_columnMask.setText("1-6(numeric), 73-80");
                        m_columnMask.setEnabled(false);
                    } else {
                        m_columnMask.setEnabled(true);
                        m_columnMask.setText(null);
                    }
                }
            }
        );

        //
        // Enable/Disable Record Length textbox
        //
        m_columnMask.addTextListener(
            new TextListener() {
                // Record length is enabled only while the mask field holds text, for example after
                // the COBOL preset is filled in; an empty mask disables it. The state changes only
                // when a text event arrives.
                public void textValueChanged(TextEvent event) {
                    if(m_columnMask.getText().length() == 0) {
                        m_recordLength.setEnabled(false);
                    }
                    else {
                        m_recordLength.setEnabled(true);
                    }
                }
            }
        );
    }

    /**
     * Empty; the checkbox is handled by the anonymous listener registered in AdvancedInit.
     */
    public void itemStateChanged(ItemEvent evt) {
    }

    /**
     * Shows the panel on its own in a packed Frame for previewing the layout.
     */
    public static void main(String[] argv) {
        MergeReportAdvanced merge = new MergeReportAdvanced();
        Frame mainFrame = new Frame();
        mainFrame.add(merge);
        mainFrame.pack();
        mainFrame.setVisible(true);
    }
}
