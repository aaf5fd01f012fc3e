/*
 * Builds the source-selection form: three choices (default revision, version label, promotion
 * group) that share one CheckboxGroup, a text field with a "..." browse button, and an
 * include-sub-projects checkbox. A GridBagLayout group box holds them, and it sits in an outer
 * panel that is the single card of a CardLayout. Each control gets a fixed component name, and
 * VmGuiSourceSelectionDlg finds the controls by those names to read and wire them. The constructor
 * builds everything once through initComponents, which relies on the m_i18n and m_layout field
 * initializers having run first.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsPanel;
import pvcs.gui.PvcsWizardPanel;
import pvcs.i18n.I18nBorland;
import pvcs.suite.gui.SourceSelectionForm;
import pvcs.util.PvcsBasePanel;

public class VmGuiSourceSelectionDialog extends PvcsBasePanel
	implements PvcsWizardPanel, SourceSelectionForm
  {
	private Checkbox cbPrGroup;
	private Checkbox cbDefRev;
	private Checkbox cbVerLabel;
	private Button cmdBrowse;
	private PvcsGroupBox pnMain;
	private PvcsPanel pnMainNew;
	private Checkbox cbInclude;
	private TextField txtFileName;
	private CheckboxGroup cbg;

	/**
	 Constructs a <code>VmGuiSourceSelectionDialog</code> object.
	 */
	public VmGuiSourceSelectionDialog()
	  {
		// Field initializers for m_i18n and m_layout run before this body even though they are
		// declared at the end of the class, so initComponents can already use both.
		initComponents();
	  }

	/**
	 * Returns the CardLayout held in m_layout, the CardLayout instance that initComponents sets on
	 * the panel.
	 */
	public LayoutManager getLayout()
	  {
		return m_layout;
	  }

	public Container getContentPanel()
	  {
		return this;
	  }

	public Dimension getPreferredSize()
	  {
		// The size comes from m_i18n scaled from a 370 by 100 base, and getMinimumSize returns the
		// same value, so layouts cannot shrink the panel below it.
		return m_i18n.getPreferredSize(370, 100);
	  }

	public Dimension getMinimumSize()
	  {
		return getPreferredSize();
	  }

	private void initComponents()
	  {
		pnMainNew = new PvcsPanel();
		pnMain = new PvcsGroupBox(m_i18n.getString("SSD_SOURCE_SELECTION_DIALOG", "Source Selection"));
		cbDefRev = new Checkbox();
		cbVerLabel = new Checkbox();
		cbPrGroup = new Checkbox();
		txtFileName = new TextField();
		cmdBrowse = new Button();
		cbInclude = new Checkbox();
		cbg = new CheckboxGroup();
		// The panel uses the CardLayout, and its only card is pnMainNew, added under the name
		// "CARD" at the end of this method.
		setLayout(m_layout);
		setBackground(SystemColor.control);
		pnMainNew.setLayout(new GridBagLayout());
		pnMain.setLayout(new GridBagLayout());
		cbDefRev.setLabel(m_i18n.getString("SSD_DEFAULT_REVISION", "Default Revision"));
		// Joining cbg makes the three source options mutually exclusive, so at most one of them is
		// selected at a time.
		cbDefRev.setCheckboxGroup(cbg);
		// Every control's name is the key the hosting dialog passes to getComponent, so renaming
		// one breaks that lookup and the name checks in its event handlers.
		cbDefRev.setName("SSD_DEFAULT_REV_CHECKBOX");

		GridBagConstraints gbc;

		gbc = new GridBagConstraints();
		// Row 0 holds the three options in columns 0 to 2, row 1 holds the text field and browse
		// button, and row 2 holds the include checkbox.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = gbc.WEST;
		pnMain.add(cbDefRev, gbc);

		cbVerLabel.setLabel(m_i18n.getString("SSD_VERSION_LABEL", "Version Label"));
		cbVerLabel.setCheckboxGroup(cbg);
		cbVerLabel.setName("SSD_VERSION_LABEL_CHECKBOX");

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = gbc.WEST;
		pnMain.add(cbVerLabel, gbc);

		cbPrGroup.setLabel(m_i18n.getString("SSD_PROMOTION_GROUPS", "Promotion Group"));
		cbPrGroup.setCheckboxGroup(cbg);
		cbPrGroup.setName("SSD_PROMOTION_GROUP_CHECKBOX");

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = gbc.WEST;
		pnMain.add(cbPrGroup, gbc);

		txtFileName.setName("SSD_FILE_NAME_TEXTFIELD");

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		// The text field spans the three option columns and is the only row-1 cell with horizontal
		// weight, so extra width goes to it rather than to the browse button in column 3.
		gbc.gridwidth = 3;
		gbc.fill = gbc.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = gbc.WEST;
		gbc.weightx = 0.2;
		pnMain.add(txtFileName, gbc);

		// The browse button label is the fixed text "..." and is not looked up through m_i18n.
		cmdBrowse.setLabel("...");
		cmdBrowse.setName("SSD_BROWSE_BUTTON");

		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = gbc.WEST;
		pnMain.add(cmdBrowse, gbc);

		cbInclude.setLabel(m_i18n.getString("SSD_INCLUDE_SOURCE_FILES_INTO_SUB_PROJECTS", "Include Source Files in Sub Projects"));
		cbInclude.setName("SSD_INCLUDE_CHECKBOX");

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = gbc.WEST;
		pnMain.add(cbInclude, gbc);

		gbc = new GridBagConstraints();
		// The group box fills the outer panel in both directions with a one-pixel margin, so it
		// grows with the card.
		gbc.fill = gbc.BOTH;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.anchor = gbc.CENTER;
		gbc.weightx = 0.2;
		gbc.weighty = 0.2;
		pnMainNew.add(pnMain, gbc);
		pnMainNew.setSize(getPreferredSize());
		// The card name "CARD" is the only card registered with the CardLayout.
		add(pnMainNew, "CARD");
		setSize(getPreferredSize());
	  }

	//####################################################################################
	//	Private data and definitions.
	//####################################################################################

	/** I18n instance. */
	protected I18nBorland m_i18n = new I18nBorland(this);

	/** The general layout of the form. */
	protected CardLayout m_layout = new CardLayout();

	/**
	 * Shows the panel by itself in a bare Frame, packed to its preferred size.
	 */
	public static void main(String[] args)
	  {
		VmGuiSourceSelectionDialog MD = new VmGuiSourceSelectionDialog();
		Frame F = new Frame();
		F.add(MD);
		F.pack();
		F.show();
	  }

  }
