/*
 * Builds an AWT form for a merge report: a choice of four merge kinds at the top, then Base,
 * Branch and Output File group boxes, each with a file field and a browse button, the first three
 * also with a revision field. All layout is done once in jbInit, which the constructor calls, and
 * no listeners are registered here. One GridBagLayout instance is shared by this panel, the choice
 * and selection panels and all four group boxes. A single mutable Insets object is raised and
 * lowered around each add to vary the spacing. Off Windows, the side margins are dropped and only
 * one branch box is shown.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.util.WhichOS;

public class MergeReport extends PvcsBasePanel{
    //Labels
    protected Label         m_labelReport = new Label();
    protected Choice        m_choiceReport = new Choice();
    /**
     * Each titled box is laid out with m_layout and sits inside its own grid panel.
     */
    protected PvcsGroupBox   m_groupBoxBase = new PvcsGroupBox();
    protected PvcsGroupBox   m_groupBoxBranch1 = new PvcsGroupBox();
    protected PvcsGroupBox   m_groupBoxBranch2 = new PvcsGroupBox();
    protected PvcsGroupBox   m_groupBoxOutput = new PvcsGroupBox();

    //TextFields
    protected TextField     m_base = new TextField();
    protected TextField     m_branch1 = new TextField();
    protected TextField     m_branch2 = new TextField();
    protected TextField     m_output = new TextField();

    //Buttons
    protected Button        m_browseBase = new Button();
    protected Button        m_browseBranch1 = new Button();
    protected Button        m_browseBranch2 = new Button();
    protected Button        m_browseOutput = new Button();

    protected Label         m_labelBaseRev = new Label();
    protected Label         m_labelBranch1Rev = new Label();
    protected Label         m_labelBranch2Rev = new Label();

    /**
     * jbInit makes these and the base and branch file fields read-only; only m_output accepts
     * typing.
     */
    protected TextField		    m_baseRev = new TextField();
    protected TextField		    m_branch1Rev = new TextField();
    protected TextField		    m_branch2Rev = new TextField();

    /**
     * Shared by this panel, m_choicePanel, m_selectionPanel and every group box. This works
     * because GridBagLayout stores a copy of the constraints for each component, keyed by that
     * component, so one instance can serve several containers.
     */
    protected GridBagLayout m_layout = new GridBagLayout();
    protected GridLayout    m_baseGridLayout = new GridLayout(1,1,0,0);
    /**
     * One row and two columns with a 10-pixel horizontal gap, so the two branch boxes sit side by
     * side on Windows; on other platforms jbInit replaces the panel that would use it.
     */
    protected GridLayout    m_branchGridLayout = new GridLayout(1,2,10,0);
    protected GridLayout    m_outputGridLayout = new GridLayout(1,1,0,0);

    /**
     * Used only to get the panel size at the start of jbInit.
     */
    protected I18nBorland   m_i18n = new I18nBorland(this);

	/**
	 * m_choicePanel holds the label and choice, and m_selectionPanel stacks the base, branch and
	 * output rows. The GridLayout panels below make each group box fill its cell.
	 */
	protected PvcsBasePanel	 m_choicePanel = new PvcsBasePanel( m_layout );
	protected PvcsBasePanel	 m_selectionPanel = new PvcsBasePanel( m_layout );
	protected PvcsBasePanel	 m_baseGridPanel = new PvcsBasePanel( m_baseGridLayout );
	protected PvcsBasePanel	 m_branchGridPanel = new PvcsBasePanel( m_branchGridLayout );
	protected PvcsBasePanel	 m_outputGridPanel = new PvcsBasePanel( m_outputGridLayout );

    /**
     * An exception from jbInit is only printed, so construction still succeeds and leaves a partly
     * built panel.
     */
    public MergeReport() {
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the whole component tree in one pass. The constraints object places the outer panels
     * and constraints2 places the controls inside the group boxes; once the outer panels are in,
     * both point at theInset. Every temporary change to theInset is undone after its add, so each
     * section starts from 4 on all sides. For example, the base file field goes in with insets
     * (8,8,8,4) and the next box begins again at (4,4,4,4).
     */
    public void jbInit() throws Exception {
        GridBagConstraints2     constraints;
        GridBagConstraints2     constraints2;
        Insets                  insets = new Insets(4,4,4,4);
        Insets                  theInset;

        setSize( m_i18n.getPreferredSize( 540, 420 ) );

        // Must run before the branch boxes are added below. Off Windows the branch panel becomes a
        // GridBagLayout, so a single box can be given constraints that fill the row.
        if (!WhichOS.isWindows()) {
            // Create new panel
            m_branchGridPanel = new PvcsBasePanel( new GridBagLayout() );
        }

        // Set up the initial layout
        setBackground(SystemColor.control);
        setLayout(m_layout);
        // Both start with the same values; constraints2 is not used until the group-box contents
        // are filled in.
        constraints = new GridBagConstraints2(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0);
        constraints2 = new GridBagConstraints2(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0);
        // theInset is a private copy, so the += and -= steps below never touch insets. Because
        // GridBagLayout copies the constraints on each add, a tweak affects only the component
        // added while it is in place.
        theInset = (Insets)insets.clone();
        constraints.insets = theInset;

        // Report choice
        // ----------------------------------------------------------
        m_labelReport.setText( I18n.getStr( this, "MERGE_REPORT_DLG_REPORT_CHOICE_LABEL", "Merge:") );
        // Inside m_choicePanel the label takes column 0 at its natural width, and the choice takes
        // column 1 with all the extra width.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;
        theInset.right -= 4; // Push the choice list closer to the label.
		m_choicePanel.add(m_labelReport, constraints);
        theInset.right += 4;

        m_choiceReport.add( I18n.getStr( this, "MERGE_REPORT_DLG_CHOICE_REV_AND_WORKFILE", "A revision and a workfile") );
        m_choiceReport.add( I18n.getStr( this, "MERGE_REPORT_DLG_CHOICE_REVS_IN_SAME_ARCHIVE", "Revisions in a single versioned file") );
        m_choiceReport.add( I18n.getStr( this, "MERGE_REPORT_DLG_CHOICE_REVS_IN_DIFFERENT_ARCHIVES", "Revisions in different versioned files") );
        m_choiceReport.add( I18n.getStr( this, "MERGE_REPORT_DLG_CHOICE_WORKFILES", "Workfiles") );
        m_choiceReport.setName( "REPORT_CHOICE" );
        constraints.gridx = 1;
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        theInset.left -= 4; // Pull the choice closer to the label.
		m_choicePanel.add(m_choiceReport, constraints);
        theInset.left += 4;

        // Reuses constraints to place m_choicePanel itself in row 0 of this panel; weightx is
        // still 1 from the choice.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        theInset.top += 4;
        theInset.left += 130; // Narrow the panel from both sides
        theInset.right += 130;

        if(!WhichOS.isWindows()) {
			theInset.left -= 130; // Only Windows keeps the extra margins
            theInset.right -= 130;
        }

        constraints.ipadx = 50; // Leave space on the left and right.
		// On Windows the choice panel goes in with insets (8,134,4,134) plus 50 pixels of internal
		// width; elsewhere it goes in with (8,4,4,4).
		add(m_choicePanel, constraints );
        // Off Windows the 130 was already taken back before the add, so it is added again below;
        // both paths end at left and right 4.
        theInset.top -= 4;
        theInset.left -= 130;
        theInset.right -= 130;

        if(!WhichOS.isWindows()) {
        theInset.left += 130;
            theInset.right += 130;
        }

        // Base
        // ----------------------------------------------------------
        m_groupBoxBase.setTitle( I18n.getStr( this, "MERGE_REPORT_DLG_BASE", "Base " ) );
        // The box uses the shared GridBagLayout, and its contents are placed later with
        // constraints2.
        m_groupBoxBase.setLayout(m_layout);

        // In a 1x1 GridLayout panel the box fills the panel, and the panel's width is then set by
        // its cell in m_selectionPanel.
        m_baseGridPanel.add(m_groupBoxBase);

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        theInset.left += 120; // Narrow the panel from both sides
        theInset.right += 120;
        if (!WhichOS.isWindows()) {
            theInset.left -= 120;
            theInset.right -= 120;
        }
        // Clears the 50-pixel padding left over from the choice panel, which the rows below would
        // otherwise inherit.
        constraints.ipadx = 0;
        // On Windows the base row is placed with left and right insets of 124, which keeps it
        // narrow and centred; elsewhere both insets are 4.
        m_selectionPanel.add(m_baseGridPanel, constraints);
        theInset.left -= 120;
        theInset.right -= 120;
        if (!WhichOS.isWindows()) {
            theInset.left += 120;
            theInset.right += 120;
        }

        // Branches
        // ----------------------------------------------------------
        m_groupBoxBranch1.setTitle( I18n.getStr( this, "MERGE_REPORT_DLG_BRANCH_1", "Branch 1 " ) );
        m_groupBoxBranch1.setLayout(m_layout);

        // On Windows the two boxes fill the two GridLayout columns in add order, with Branch 1 on
        // the left.
        m_branchGridPanel.add(m_groupBoxBranch1);

        m_groupBoxBranch2.setTitle( I18n.getStr( this, "MERGE_REPORT_DLG_BRANCH_2", "Branch 2 " ) );
        m_groupBoxBranch2.setLayout(m_layout);

        m_branchGridPanel.add(m_groupBoxBranch2);

        // Off Windows only one branch box is shown. Branch 1 is hidden, and GridBagLayout skips
        // it, while Branch 2 gets the generic title. Branch 2 was first added without constraints,
        // so it is removed and added again with explicit ones that fill the row with zero insets.
        if (!WhichOS.isWindows()) {
            m_groupBoxBranch1.setVisible(false);
            m_groupBoxBranch2.setTitle( I18n.getStr( this, "MERGE_REPORT_DLG_BRANCH", "Branch " ) );
            m_branchGridPanel.remove(m_groupBoxBranch2);
            m_branchGridPanel.add(m_groupBoxBranch2, new GridBagConstraints2(0,0,1,1,1.0,1.0,
                                                                             GridBagConstraints.WEST,
                                                                             GridBagConstraints.HORIZONTAL,
                                                                             new Insets(0,0,0,0),
                                                                             0,0)
                                  );
        }

        // The branch row is not narrowed and keeps insets of 4, so on Windows it is wider than the
        // base and output rows.
        constraints.gridx = 0;
        constraints.gridy = 1;
        m_selectionPanel.add(m_branchGridPanel, constraints);

        // Output
        //-----------------------------------------------------------
        m_groupBoxOutput.setTitle( I18n.getStr( this, "MERGE_REPORT_DLG_OUTPUT_FILE", "Output File " ) );
        m_groupBoxOutput.setLayout(m_layout);

        m_outputGridPanel.add(m_groupBoxOutput);

        constraints.gridx = 0;
        constraints.gridy = 2;
        // Only the output row has vertical weight, so all spare height in m_selectionPanel goes to
        // it. With fill HORIZONTAL and anchor CENTER, the box keeps its preferred height and is
        // centred in that taller row.
        constraints.weighty = 1;
        theInset.left += 120; // Narrow the panel from both sides
        theInset.right += 120;
        if (!WhichOS.isWindows()) {
            theInset.left -= 120;
            theInset.right -= 120;
        }
        m_selectionPanel.add(m_outputGridPanel, constraints);
        theInset.left -= 120;
        theInset.right -= 120;
        if (!WhichOS.isWindows()) {
            theInset.left += 120;
            theInset.right += 120;
        }

        // m_selectionPanel goes below the choice panel and takes all the spare height of this
        // panel. The NORTH anchor keeps it at the top.
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.HORIZONTAL;

		add(m_selectionPanel, constraints );

        // From here constraints2 shares theInset, so the same add-and-restore rule applies to the
        // controls inside the group boxes.
        constraints2.insets = theInset;

        // Base
        // ----------------------------------------------------------
        theInset.bottom += 4;
        m_base.setText("");
        m_base.setEditable(false);
        m_base.setName("BASE_EDIT_FILE");
        constraints2.gridx = 0;
        constraints2.gridy = 1;
        constraints2.gridwidth = 3;
        constraints2.weightx = 1.0;
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        theInset.top += 4;
        theInset.left += 4;
		m_groupBoxBase.add(m_base, constraints2 );
        theInset.top -= 4;
        theInset.left -= 4;

        m_browseBase.setLabel( I18n.getStr( this, "MERGE_REPORT_DLG_BROWSE", "..." ) );
        m_browseBase.setName("BASE_BROWSE_FILE");
        constraints2.gridx = 3;
        constraints2.gridy = 1;
        constraints2.gridwidth = 1;
        constraints2.gridheight = 2;
        constraints2.weightx = 0.0;
        constraints2.anchor = GridBagConstraints.CENTER;
        constraints2.fill = GridBagConstraints.NONE;
        theInset.right += 4;
		m_groupBoxBase.add(m_browseBase, constraints2 );
        theInset.right -= 4;
        // Restoring bottom and then also lowering top leaves (0,4,4,4), so the revision row sits
        // under the file row with no top gap.
        theInset.bottom -= 4;
        theInset.top -= 4;

        m_labelBaseRev.setText(I18n.getStr( this, "MERGE_REPORT_DLG_REV", "Revision:") );
        m_labelBaseRev.setName("BASE_LABEL_REV");
        constraints2.gridx = 0;
        constraints2.gridy = 2;
        constraints2.gridwidth = 1;
        constraints2.gridheight = 1;
        constraints2.weightx = 0.0;
        constraints2.anchor = GridBagConstraints.WEST;
        constraints2.fill = GridBagConstraints.NONE;
        // The revision label goes in with (0,8,8,4) and the revision field with (0,4,8,4). The
        // last two steps return theInset to (4,4,4,4) for the next box.
        theInset.bottom += 4;
        theInset.left += 4;
		m_groupBoxBase.add(m_labelBaseRev, constraints2 );
        theInset.left -= 4;

        m_baseRev.setText("");
        m_baseRev.setEditable(false);
        m_baseRev.setName("BASE_EDIT_REV");
        constraints2.gridx = 1;
        constraints2.gridy = 2;
        constraints2.gridwidth = 2;
        constraints2.weightx = 1.0;
        constraints2.fill = GridBagConstraints.HORIZONTAL;
		m_groupBoxBase.add(m_baseRev, constraints2 );
        theInset.bottom -= 4;
        theInset.top += 4;

        // Branch 1
        // ----------------------------------------------------------
        theInset.bottom += 4;
        m_branch1.setText("");
        m_branch1.setEditable(false);
        m_branch1.setName("BRANCH_1_EDIT_FILE");
        constraints2.gridx = 0;
        constraints2.gridy = 1;
        constraints2.gridwidth = 3;
        constraints2.weightx = 1.0;
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        theInset.top += 4;
        theInset.left += 4;
		m_groupBoxBranch1.add(m_branch1, constraints2 );
        theInset.top -= 4;
        theInset.left -= 4;

        // Reuses the browse caption looked up for the base box, so the base section must be built
        // before this line.
        m_browseBranch1.setLabel( m_browseBase.getLabel());
        m_browseBranch1.setName("BRANCH_1_BROWSE_FILE");
        constraints2.gridx = 3;
        constraints2.gridy = 1;
        constraints2.gridwidth = 1;
        constraints2.gridheight = 2;
        constraints2.weightx = 0.0;
        constraints2.anchor = GridBagConstraints.CENTER;
        constraints2.fill = GridBagConstraints.NONE;
        theInset.right += 4;
		m_groupBoxBranch1.add(m_browseBranch1, constraints2 );
        theInset.right -= 4;
        theInset.bottom -= 4;
        theInset.top -= 4;

        // Copies the localized revision caption already set on m_labelBaseRev.
        m_labelBranch1Rev.setText( m_labelBaseRev.getText());
        m_labelBranch1Rev.setName("BRANCH_1_LABEL_REV");
        constraints2.gridx = 0;
        constraints2.gridy = 2;
        constraints2.gridwidth = 1;
        constraints2.gridheight = 1;
        constraints2.weightx = 0.0;
        constraints2.anchor = GridBagConstraints.WEST;
        constraints2.fill = GridBagConstraints.NONE;
        theInset.bottom += 4;
        theInset.left += 4;
		m_groupBoxBranch1.add(m_labelBranch1Rev, constraints2 );
        theInset.left -= 4;

        m_branch1Rev.setText("");
        m_branch1Rev.setEditable(false);
        m_branch1Rev.setName("BRANCH_1_EDIT_REV");
        constraints2.gridx = 1;
        constraints2.gridy = 2;
        constraints2.gridwidth = 2;
        constraints2.weightx = 1.0;
        constraints2.fill = GridBagConstraints.HORIZONTAL;
		m_groupBoxBranch1.add(m_branch1Rev, constraints2 );
        theInset.bottom -= 4;
        theInset.top += 4;

        // Branch 2
        // ----------------------------------------------------------
        theInset.bottom += 4;
        // This box is built on every platform; off Windows it is the only visible branch box.
        m_branch2.setText("");
        m_branch2.setEditable(false);
        m_branch2.setName("BRANCH_2_EDIT_FILE");
        constraints2.gridx = 0;
        constraints2.gridy = 1;
        constraints2.gridwidth = 3;
        constraints2.weightx = 1.0;
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        theInset.top += 4;
        theInset.left += 4;
		m_groupBoxBranch2.add(m_branch2, constraints2 );
        theInset.top -= 4;
        theInset.left -= 4;

        m_browseBranch2.setLabel( m_browseBase.getLabel());
        m_browseBranch2.setName("BRANCH_2_BROWSE_FILE");
        constraints2.gridx = 3;
        constraints2.gridy = 1;
        constraints2.gridwidth = 1;
        constraints2.gridheight = 2;
        constraints2.weightx = 0.0;
        constraints2.anchor = GridBagConstraints.CENTER;
        constraints2.fill = GridBagConstraints.NONE;
        theInset.right += 4;
		m_groupBoxBranch2.add(m_browseBranch2, constraints2 );
        theInset.right -= 4;
        theInset.bottom -= 4;
        theInset.top -= 4;

        m_labelBranch2Rev.setText( m_labelBaseRev.getText());
        m_labelBranch2Rev.setName("BRANCH_2_LABEL_REV");
        constraints2.gridx = 0;
        constraints2.gridy = 2;
        constraints2.gridwidth = 1;
        constraints2.gridheight = 1;
        constraints2.weightx = 0.0;
        constraints2.anchor = GridBagConstraints.WEST;
        constraints2.fill = GridBagConstraints.NONE;
        theInset.bottom += 4;
        theInset.left += 4;
		m_groupBoxBranch2.add(m_labelBranch2Rev, constraints2 );
        theInset.left -= 4;

        m_branch2Rev.setText("");
        m_branch2Rev.setEditable(false);
        m_branch2Rev.setName("BRANCH_2_EDIT_REV");
        constraints2.gridx = 1;
        constraints2.gridy = 2;
        constraints2.gridwidth = 2;
        constraints2.weightx = 1.0;
        constraints2.fill = GridBagConstraints.HORIZONTAL;
		m_groupBoxBranch2.add(m_branch2Rev, constraints2 );
        theInset.bottom -= 4;
        theInset.top += 4;

        // Output
        // ----------------------------------------------------------
        m_output.setText("");
        // The output box has no revision row, so the field sits in row 0 and is left editable.
        m_output.setName("OUTPUT_EDIT_FILE");
        constraints2.gridx = 0;
        constraints2.gridy = 0;
        constraints2.gridwidth = 3;
        constraints2.weightx = 1.0;
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        theInset.top += 4;
        theInset.left += 4;
		m_groupBoxOutput.add(m_output, constraints2 );
        theInset.top -= 4;
        theInset.left -= 4;

        // The button keeps the earlier settings still in constraints2: gridheight 1 and anchor
        // WEST from the revision label. It therefore stays in row 0 beside the field.
        m_browseOutput.setLabel( m_browseBase.getLabel());
        m_browseOutput.setName("OUTPUT_BROWSE_FILE");
        constraints2.gridx = 3;
        constraints2.gridy = 0;
        constraints2.gridwidth = 1;
        constraints2.weightx = 0.0;
        constraints2.fill = GridBagConstraints.NONE;
        // The button is added with insets (8,4,8,8) and the field with (8,8,4,4). The three
        // subtractions after the add return theInset to 4 on all sides.
        theInset.top += 4;
        theInset.bottom += 4;
        theInset.right += 4;
		m_groupBoxOutput.add(m_browseOutput, constraints2 );
        theInset.top -= 4;
        theInset.bottom -= 4;
        theInset.right -= 4;
    }

    /**
     * Shows the panel on its own in a packed Frame for previewing the layout.
     */
    public static void main(String[] argv) {
        MergeReport merge = new MergeReport();
        Frame mainFrame = new Frame();
        mainFrame.add(merge);
        mainFrame.pack();
        mainFrame.setVisible(true);
    }

}
