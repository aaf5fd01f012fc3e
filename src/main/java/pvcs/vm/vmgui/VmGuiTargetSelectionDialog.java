/*
 * Builds a wizard page whose only card holds a read-only project field, a build-machine drop-down
 * and a group box. The group box holds two scrolling lists with four arrow buttons between them.
 * The constructor does nothing but call initComponents, which creates the widgets, places them
 * with GridBagLayout constraints and finally adds the filled panel as a card. Sizing comes from
 * m_i18n: getPreferredSize asks it for a size from a 450 by 375 base, and getMinimumSize reuses
 * that. getLayout and getContentPanel hand the card layout and the page itself to callers.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.ScrollPane;
import java.awt.TextField;

import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsPanel;
import pvcs.gui.PvcsWizardPanel;
import pvcs.i18n.I18nBorland;
import pvcs.suite.gui.TargetSelectionForm;
import pvcs.util.PvcsBaseList;
import pvcs.util.PvcsBasePanel;


public class VmGuiTargetSelectionDialog
extends PvcsBasePanel
implements PvcsWizardPanel,
         TargetSelectionForm
{


	// -----------------------------------------------------------------------
	//
	//              Constructor and private methods
	//
	// -----------------------------------------------------------------------

	public VmGuiTargetSelectionDialog() {
		// m_i18n and m_layout are field initializers, so they are already set when this body runs;
		// initComponents needs both for its texts, its size and its layout.
		initComponents();
	}


	/**
	 * Delegates to m_i18n with a base of 450 wide by 375 high, and m_i18n decides any adjustment.
	 * setSize in initComponents and getMinimumSize both read this value.
	 */
	public Dimension getPreferredSize()
	{
		return m_i18n.getPreferredSize(450,375);
	}
	
	/**
	 * Returning the preferred size means a layout that honours minimum sizes will not shrink the
	 * page below its preferred size.
	 */
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	/**
	 * Builds two grids: pnMain holds the two header rows and the group box, and panel1, inside the
	 * group box, holds the lists and buttons. Components are created first, then configured and
	 * added, and pnMain goes into the card layout last, after all its children are in place.
	 */
	private void initComponents()
	{
		pnMain = new PvcsPanel();
		lblBuildProject = new Label();
		txtBuildProject = new TextField();
		lblBuildMachine = new Label();
		chBuildMachine = new Choice();
		panel1 = new PvcsGroupBox(m_i18n.getString("TSD_TARGET_FILE_SELECTION", "Target Definition Selection"));
		scrollPane1 = new ScrollPane();
		lsTargetselection = new PvcsBaseList();
		cmdAdd = new Button();
		cmdAddAll = new Button();
		cmdRemove = new Button();
		cmdRemoveAll = new Button();
		scrollPane2 = new ScrollPane();
		lsSelectedTargets = new PvcsBaseList();
		label1 = new Label();
		label2 = new Label();

		// m_layout is installed here, so getLayout(), which is overridden to return m_layout,
		// reports the object that actually lays out the card.
		setLayout(m_layout);
        // The size from getPreferredSize becomes the starting bounds, which is why m_i18n must
        // already exist at this point.
        setSize(getPreferredSize());
    	pnMain.setLayout(new GridBagLayout());
		lblBuildProject.setText(m_i18n.getString("TSD_MERANT_BUILD_PROJECT", "ChangeMan Builder Project"));
		// Every constraint in this method uses insets of 5 on each side, so neighbouring
		// components end up 10 pixels apart (5 + 5).
		GridBagConstraints constraintsLabel4 = new GridBagConstraints();
		constraintsLabel4.insets = new Insets(5,5,5,5);
		constraintsLabel4.anchor = GridBagConstraints.WEST;
		pnMain.add(lblBuildProject, constraintsLabel4);
		txtBuildProject.setName("TSD_BUILD_PROJECT_TEXTFIELD");
		txtBuildProject.setEditable(false);
		GridBagConstraints constraintsTextFieldBuildProject = new GridBagConstraints();
		// Column 1 with width 3 covers columns 1 to 3, the same span the choice uses in row 1, so
		// both inputs line up to the right of their labels.
		constraintsTextFieldBuildProject.gridx = 1;
		constraintsTextFieldBuildProject.gridy = 0;
		constraintsTextFieldBuildProject.gridwidth = 3;
		constraintsTextFieldBuildProject.fill = GridBagConstraints.HORIZONTAL;
		constraintsTextFieldBuildProject.insets = new java.awt.Insets(5,5,5,5);
		constraintsTextFieldBuildProject.anchor = GridBagConstraints.WEST;
		// Only horizontal weights are set in this method; no constraint sets weighty, so extra
		// height is not given to any row.
		constraintsTextFieldBuildProject.weightx = 0.2;
		pnMain.add(txtBuildProject, constraintsTextFieldBuildProject);
		lblBuildMachine.setText(m_i18n.getString("TSD_BUILD_MACHINE", "Build Machine"));
		GridBagConstraints constraintsLabel4b = new GridBagConstraints();
		constraintsLabel4b.gridx = 0;
		constraintsLabel4b.gridy = 1;
		constraintsLabel4b.insets = new Insets(5,5,5,5);
		constraintsLabel4b.anchor = GridBagConstraints.WEST;
		pnMain.add(lblBuildMachine, constraintsLabel4b);
		chBuildMachine.setName("TSD_BUILD_MACHINE_CHOICE");
		GridBagConstraints constraintsChoiceBuildMachine = new GridBagConstraints();
		constraintsChoiceBuildMachine.gridx = 1;
		constraintsChoiceBuildMachine.gridy = 1;
		constraintsChoiceBuildMachine.gridwidth = 3;
		constraintsChoiceBuildMachine.fill = GridBagConstraints.HORIZONTAL;
		constraintsChoiceBuildMachine.insets = new Insets(5,5,5,5);
		constraintsChoiceBuildMachine.anchor = GridBagConstraints.WEST;
		constraintsChoiceBuildMachine.weightx = 0.2;
		pnMain.add(chBuildMachine,constraintsChoiceBuildMachine);
		panel1.setLayout(new GridBagLayout());
		lsTargetselection.setName("TSD_TARGET_SELECTION_LIST");
		// The list goes inside the scroll pane, and panel1 lays out the scroll pane, not the list.
		scrollPane1.add(lsTargetselection);
		GridBagConstraints constraintsList1 = new GridBagConstraints();
		constraintsList1.gridx = 0;
		constraintsList1.gridy = 1;
		// Starting at row 1 with height 10, the list covers rows 1 to 10, which leaves row 0 for
		// the heading labels.
		constraintsList1.gridheight = 10;
		constraintsList1.fill = GridBagConstraints.BOTH;
		constraintsList1.insets = new Insets(5,5,5,5);
		constraintsList1.anchor = GridBagConstraints.WEST;
		constraintsList1.weightx = 0.2;
		panel1.add(scrollPane1, constraintsList1);
		cmdAdd.setLabel(">  ");
		cmdAdd.setName("TSD_ADD_BUTTON");
		GridBagConstraints constraintsButtonAdd = new GridBagConstraints();
		constraintsButtonAdd.gridx = 1;
		// The four buttons take rows 3 to 6 of column 1, inside the row 1 to 10 span of both
		// lists, so they stack between the two lists.
		constraintsButtonAdd.gridy = 3;
		constraintsButtonAdd.insets = new Insets(5,5,5,5);
		panel1.add(cmdAdd, constraintsButtonAdd);
		cmdAddAll.setLabel(">>");
		cmdAddAll.setName("TSD_ADD_ALL_BUTTON");
		GridBagConstraints constraintsButtonAddAll = new GridBagConstraints();
		constraintsButtonAddAll.gridx = 1;
		constraintsButtonAddAll.gridy = 4;
		constraintsButtonAddAll.insets = new Insets(5,5,5,5);
		panel1.add(cmdAddAll, constraintsButtonAddAll);
		cmdRemove.setLabel("<  ");
		cmdRemove.setName("TSD_REMOVE_BUTTON");
		GridBagConstraints constraintsButtonRemove = new GridBagConstraints();
		constraintsButtonRemove.gridx = 1;
		constraintsButtonRemove.gridy = 5;
		constraintsButtonRemove.insets = new Insets(5,5,5,5);
		panel1.add(cmdRemove, constraintsButtonRemove);
		cmdRemoveAll.setLabel("<<");
		cmdRemoveAll.setName("TSD_REMOVE_ALL_BUTTON");
		GridBagConstraints constraintsButtonRemoveAll = new GridBagConstraints();
		constraintsButtonRemoveAll.gridx = 1;
		constraintsButtonRemoveAll.gridy = 6;
		constraintsButtonRemoveAll.insets = new Insets(5,5,5,5);
		panel1.add(cmdRemoveAll, constraintsButtonRemoveAll);
		lsSelectedTargets.setName("TSD_TARGET_SELECTED_LIST");
		scrollPane2.add(lsSelectedTargets);
		GridBagConstraints constraintsList2 = new GridBagConstraints();
		// Column 2 with the same gridy, gridheight and weightx 0.2 as the first list; the buttons
		// have weight 0, so any extra width is shared equally between the two lists.
		constraintsList2.gridx = 2;
		constraintsList2.gridy = 1;
		constraintsList2.gridheight = 10;
		constraintsList2.fill = GridBagConstraints.BOTH;
		constraintsList2.insets = new Insets(5,5,5,5);
		constraintsList2.anchor = GridBagConstraints.WEST;
		constraintsList2.weightx = 0.2;
		panel1.add(scrollPane2,constraintsList2);
		label1.setText(m_i18n.getString("TSD_PROJECT_TARGETS_SELECTION", "Project Target Definition Selections"));
		GridBagConstraints constraintsLabel2 = new GridBagConstraints();
		constraintsLabel2.insets = new Insets(5,5,5,5);
		constraintsLabel2.anchor = GridBagConstraints.WEST;
		panel1.add(label1,constraintsLabel2);
		label2.setText(m_i18n.getString("TSD_PROJECT_TARGETS_SELECTED", "Project Target Definitions Selected"));
		GridBagConstraints constraintsLabel3 = new GridBagConstraints();
		// Row 0, column 2 puts this heading above the selected-targets list.
		constraintsLabel3.gridx = 2;
		constraintsLabel3.gridy = 0;
		constraintsLabel3.insets = new java.awt.Insets(5,5,5,5);
		constraintsLabel3.anchor = GridBagConstraints.WEST;
		panel1.add(label2,constraintsLabel3);
		GridBagConstraints constraintsPanel1 = new GridBagConstraints();
		constraintsPanel1.gridx = 0;
		// Row 2 sits under the two header rows, and width 4 covers the label column plus the three
		// input columns.
		constraintsPanel1.gridy = 2;
		constraintsPanel1.gridwidth = 4;
		constraintsPanel1.fill = GridBagConstraints.BOTH;
		constraintsPanel1.insets = new Insets(5,5,5,5);
		constraintsPanel1.anchor = GridBagConstraints.WEST;
		pnMain.add(panel1, constraintsPanel1);
		// pnMain is the only card added to m_layout, so it is the card shown; "card2" is the name
		// a show call on m_layout would have to use.
		add(pnMain, "card2");
	}



	// -----------------------------------------------------------------------
	//
	//              Data members
	//
	// -----------------------------------------------------------------------


	private TextField txtBuildProject;
	private Button cmdAdd;
	private Button cmdRemoveAll;
	private ScrollPane scrollPane1;
	private Choice chBuildMachine;
	private PvcsGroupBox panel1;
	private Label lblBuildProject;
	private PvcsPanel pnMain;
	private ScrollPane scrollPane2;
	private Label lblBuildMachine;
	private Label label2;
	private PvcsBaseList lsTargetselection;
	private Button cmdRemove;
	private PvcsBaseList lsSelectedTargets;
	private Button cmdAddAll;
	private Label label1;

   /**
    * Created with this page as its argument; it supplies the label texts, the group box title and
    * the preferred size.
    */
   protected I18nBorland m_i18n = new I18nBorland(this);
   protected CardLayout m_layout = new CardLayout();
   
   /**
    * Returns m_layout directly, so a caller can use it to switch cards on this page.
    */
   public LayoutManager getLayout()
   {
      return m_layout;
   }
   
   /**
    * The page itself, not pnMain, is returned as content, so a caller gets the container that owns
    * the card layout.
    */
   public Container getContentPanel() { return this; }
   
   
}
