/*
 * Lays out a wizard page for submitting a build job. The panel uses a CardLayout and holds one
 * card, pnMain, whose GridBagLayout arranges labelled input rows. The constructor runs
 * initComponents, which creates every component field, installs m_layout, and adds captions and
 * inputs to pnMain row by row before adding pnMain as the card. getLayout reports m_layout, and
 * getContentPanel returns the panel itself, so wizard code gets this object as its content. Each
 * caption comes from I18n.getStr, called with a key and English text.
 */
package pvcs.vm.vmgui;

import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;

import pvcs.gui.PvcsPanel;
import pvcs.gui.PvcsWizardPanel;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.suite.gui.SubmissionForm;
import pvcs.util.PvcsBasePanel;

/**
 * Serves as both a PvcsWizardPanel and a SubmissionForm. Its state is the private component fields
 * below, which stay null until initComponents runs.
 */
public class VmGuiSubmissionDialog extends PvcsBasePanel implements PvcsWizardPanel, SubmissionForm {
	//~ Instance fields ********************************************************

	protected I18nBorland  m_i18n = new I18nBorland(this);
	private TextField txtBuildProject;
	private TextArea taBuildCommands;
	private TextField txtsearchPath;
	private TextField txtJobName;
	private Choice chBuildMachine;
	private Label lblBuildCommands;
	private Label lblBuildProject;
	private Label lblJobAvailability;
	private PvcsPanel pnMain;
	private Label lblBuildMachine;
	private Checkbox chJobAvailPublic;
	private Label lblJobName;
	/**
	 * Declared as a TextField, not a Checkbox; initComponents places it in the Job Availability
	 * row, across columns 1 and 2.
	 */
	private TextField chJobAvailPrivate;
	private Label lblSearchPath;
	/**
	 * Returned by getLayout; it is the CardLayout passed to setLayout in initComponents.
	 */
	protected CardLayout   m_layout = new CardLayout();
	private CheckboxGroup cbg;
	//~ Constructors ***********************************************************

	public VmGuiSubmissionDialog() {
		super();
		// Runs after super() and the field initializers, so m_layout is already set when
		// initComponents passes it to setLayout.
		initComponents();
	}

	//~ Methods ****************************************************************


	public LayoutManager getLayout() {
		// Reports m_layout, the layout manager installed on the panel.
		return m_layout;
	}

	/**
	* Returns the panel holding the wizard page content.
	* @return java.awt.Container
	 */
	public Container getContentPanel() {
		// Returning this makes the page content the CardLayout container itself rather than
		// pnMain.
		return this;
	}
	private void initComponents() {
		pnMain = new PvcsPanel();
		lblBuildProject = new Label();
		txtBuildProject = new TextField();
		lblSearchPath = new Label();
		txtsearchPath = new TextField();
		lblJobName = new Label();
		txtJobName = new TextField();
		lblJobAvailability = new Label();
		chJobAvailPrivate = new TextField();
		chJobAvailPublic = new java.awt.Checkbox();
		lblBuildMachine = new Label();
		chBuildMachine = new java.awt.Choice();
		lblBuildCommands = new Label();
		taBuildCommands = new TextArea();
		cbg = new CheckboxGroup();

		// The installed layout is m_layout, the one getLayout reports.
		setLayout(m_layout);
		// Runs before pnMain is added, so the size comes from the panel as it stands then, without
		// any of the form rows.
		setSize(getPreferredSize());
		setBackground(SystemColor.control);

		// No constraint below sets weighty, so rows keep their preferred heights and GridBagLayout
		// centres the grid vertically in pnMain.
		pnMain.setLayout(new GridBagLayout());
		GridBagConstraints gbcLabelBuildProject = new GridBagConstraints();
		// gridx and gridy stay RELATIVE for the top row, so this label lands at column 0 of row 0
		// and the next component goes just after it.
		lblBuildProject.setText(I18n.getStr(this, "SD_MERANT_BUILD_PROJECT_NAME", "Builder Project"));
		// Five pixels on every side, so neighbouring components end up ten pixels apart; every
		// constraint here uses the same insets.
		gbcLabelBuildProject.insets = new Insets(5,5,5,5);
		gbcLabelBuildProject.anchor = java.awt.GridBagConstraints.WEST;
		pnMain.add(lblBuildProject, gbcLabelBuildProject);

		// Named so it can be found through Component.getName; the labels are left unnamed.
		txtBuildProject.setName("SD_BUILD_PROJECT_TEXTFIELD");
		GridBagConstraints gbcPathBuildProject = new GridBagConstraints();
		// Each input in rows 0 to 4 spans two columns (1 and 2), so it lines up with the build
		// commands area, which spans all three columns below.
		gbcPathBuildProject.gridwidth = 2;
		gbcPathBuildProject.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbcPathBuildProject.insets = new Insets(5,5,5,5);
		gbcPathBuildProject.anchor = java.awt.GridBagConstraints.WEST;
		// With fill HORIZONTAL, a non-zero weightx lets the field stretch as pnMain widens; the
		// labels keep weightx 0.
		gbcPathBuildProject.weightx = 0.2;
		pnMain.add(txtBuildProject, gbcPathBuildProject);

		GridBagConstraints gbcLabelSearchPath = new GridBagConstraints();
		lblSearchPath.setText(I18n.getStr(this, "SD_SEARCH_PATH", "Search Path"));
		// From this row on, each cell is placed explicitly: the label at gridx 0, the input at
		// gridx 1, and gridy rising by one per row.
		gbcLabelSearchPath.gridx = 0;		
		gbcLabelSearchPath.gridy = 1;
		gbcLabelSearchPath.insets = new Insets(5,5,5,5);
		gbcLabelSearchPath.anchor = java.awt.GridBagConstraints.WEST;
		pnMain.add(lblSearchPath, gbcLabelSearchPath);

		txtsearchPath.setName("SD_SEARCH_PATH_TEXTFIELD");
		GridBagConstraints gbcSearchPath = new GridBagConstraints();
		gbcSearchPath.gridx = 1;
		gbcSearchPath.gridy = 1;
		gbcSearchPath.gridwidth = 2;
		gbcSearchPath.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbcSearchPath.insets = new Insets(5,5,5,5);
		gbcSearchPath.anchor = java.awt.GridBagConstraints.WEST;
		gbcSearchPath.weightx = 0.2;
		pnMain.add(txtsearchPath, gbcSearchPath);

		GridBagConstraints gbcLabelJobName = new GridBagConstraints();
		lblJobName.setText(I18n.getStr(this, "SD_JOB_NAME", "Job Name"));
		gbcLabelJobName.gridx = 0;		
		gbcLabelJobName.gridy = 2;
		gbcLabelJobName.insets = new Insets(5,5,5,5);
		gbcLabelJobName.anchor = java.awt.GridBagConstraints.WEST;
		pnMain.add(lblJobName, gbcLabelJobName);

		txtJobName.setName("SD_JOB_NAME_TEXTFIELD");
		GridBagConstraints gbcJobName = new GridBagConstraints();
		gbcJobName.gridx = 1;
		gbcJobName.gridy = 2;
		gbcJobName.gridwidth = 2;
		gbcJobName.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbcJobName.insets = new Insets(5,5,5,5);
		gbcJobName.anchor = java.awt.GridBagConstraints.WEST;
		gbcJobName.weightx = 0.2;
		pnMain.add(txtJobName, gbcJobName);

		// display job availability row
		GridBagConstraints gbcLabelJobAvailability = new GridBagConstraints();
		lblJobAvailability.setText(I18n.getStr(this, "SD_JOB_AVAILABILITY", "Job Availability"));
		gbcLabelJobAvailability.gridx = 0;		
		gbcLabelJobAvailability.gridy = 3;
		gbcLabelJobAvailability.insets = new Insets(5,5,5,5);
		gbcLabelJobAvailability.anchor = java.awt.GridBagConstraints.WEST;
		pnMain.add(lblJobAvailability, gbcLabelJobAvailability);

		chJobAvailPrivate.setName("SD_JOB_AVAILABILITY_PRIVATE");
		GridBagConstraints gbcJobAvailabilityPrivate = new GridBagConstraints();
		gbcJobAvailabilityPrivate.gridx = 1;
		gbcJobAvailabilityPrivate.gridy = 3;
		gbcJobAvailabilityPrivate.gridwidth = 2;
		gbcJobAvailabilityPrivate.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbcJobAvailabilityPrivate.insets = new Insets(5,5,5,5);
		gbcJobAvailabilityPrivate.anchor = java.awt.GridBagConstraints.WEST;
		gbcJobAvailabilityPrivate.weightx = 0.2;
		pnMain.add(chJobAvailPrivate, gbcJobAvailabilityPrivate);

		// display select build machine choice
		GridBagConstraints gbcLabelBuildMachine = new GridBagConstraints();
		lblBuildMachine.setText(I18n.getStr(this, "SD_BUILD_MACHINE", "Build Machine"));
		gbcLabelBuildMachine.gridx = 0;		
		gbcLabelBuildMachine.gridy = 4;
		gbcLabelBuildMachine.insets = new Insets(5,5,5,5);
		gbcLabelBuildMachine.anchor = java.awt.GridBagConstraints.WEST;
		pnMain.add(lblBuildMachine, gbcLabelBuildMachine);

		chBuildMachine.setName("SD_BUILD_MACHINE_CHOICE");
		GridBagConstraints gbcBuildMachine = new GridBagConstraints();
		gbcBuildMachine.gridx = 1;
		gbcBuildMachine.gridy = 4;
		gbcBuildMachine.gridwidth = 2;
		gbcBuildMachine.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbcBuildMachine.insets = new Insets(5,5,5,5);
		gbcBuildMachine.anchor = java.awt.GridBagConstraints.WEST;
		gbcBuildMachine.weightx = 0.2;
		pnMain.add(chBuildMachine, gbcBuildMachine);

		GridBagConstraints gbcLabelBuildCommands = new GridBagConstraints();
		lblBuildCommands.setText(I18n.getStr(this, "SD_BUILD_COMMANDS", "Build Commands"));
		gbcLabelBuildCommands.gridx = 0;		
		gbcLabelBuildCommands.gridy = 5;
		gbcLabelBuildCommands.insets = new Insets(5,5,5,5);
		gbcLabelBuildCommands.anchor = java.awt.GridBagConstraints.WEST;
		pnMain.add(lblBuildCommands, gbcLabelBuildCommands);

		taBuildCommands.setName("SD_BUILD_COMMANDS_TEXTAREA");
		GridBagConstraints gbcBuildCommands = new GridBagConstraints();
		// The text area starts at column 0 of row 6, below its label in row 5, and spans three
		// columns and four rows (6 to 9). Fill is HORIZONTAL only, so it widens but keeps its
		// preferred height.
		gbcBuildCommands.gridx = 0;
		gbcBuildCommands.gridy = 6;
		gbcBuildCommands.gridwidth = 3;
		gbcBuildCommands.gridheight = 4;
		gbcBuildCommands.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbcBuildCommands.insets = new Insets(5,5,5,5);
		gbcBuildCommands.anchor = java.awt.GridBagConstraints.WEST;
		gbcBuildCommands.weightx = 0.2;
		pnMain.add(taBuildCommands, gbcBuildCommands);

		// Under CardLayout, the string is the card's name for show calls; pnMain is the only card
		// added, so it is the one displayed.
		add(pnMain, "card2");
	}
}
