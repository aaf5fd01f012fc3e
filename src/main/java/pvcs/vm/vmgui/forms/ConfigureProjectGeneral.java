/*
 * Builds the General page of a project configuration dialog as an AWT panel laid out in two grid
 * columns: a tree of option categories on the left and titled detail boxes on the right. Each
 * constructor calls jbInit, which creates one item object per category and files them into two
 * trees, a full one and a five-item subset. Each tree is wrapped in its own container, and both
 * containers go into the same grid cell. jbInit then creates one titled group box per category,
 * each holding an empty inner panel, and adds every box to one shared cell in the right column.
 * This panel and every group box use the single GridBagLayout held in m_layout.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.TreeItemAdaptor;
import pvcs.gui.TreeItemList;
import pvcs.gui.TreeItemView;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;

/**
 * jbInit adds every child directly to this panel, so the panel itself is the outer grid: the label
 * in row 0, the option trees in column 0 and the detail boxes in column 1.
 */
public class ConfigureProjectGeneral extends PvcsBasePanel {
	// GUI variables
	protected Label m_optionsLabel = new Label();
	/**
	 * Two wrappers, one per tree; jbInit places both in the same grid cell, so they overlap rather
	 * than stack.
	 */
	protected ILayoutContainer m_containerAdvanced = new ILayoutContainer();
	protected ILayoutContainer m_containerNonAdvanced = new ILayoutContainer();
	/**
	 * Created in jbInit rather than here because each view needs its TreeItemList, which is only
	 * built there; both stay null until jbInit runs.
	 */
	protected TreeItemView m_optionsListAdvanced;
	protected TreeItemView m_optionsListNonAdvanced;
	/**
	 * One titled box per tree category; jbInit gives each a title, a name and an empty inner
	 * panel, and adds all of them to cell (1,1) of this panel.
	 */
	protected PvcsGroupBox m_archiveOptionsDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_archiveAttributesDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_archiveBranchingDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_archiveLockingDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_promotionModelDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_securityDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_accessDbDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_journalDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_loginDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_workfilesDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_workfileAttributesDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_keywordDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_referenceDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_otherDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_archivePathDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_commandDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_semaphoresDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_temporaryDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_ldapServersDetail = new PvcsGroupBox();
	protected PvcsGroupBox m_ldapDetail = new PvcsGroupBox();

	/**
	 * Shared layout: this panel and every detail group box call setLayout with this one instance.
	 * GridBagLayout records constraints per component and lays out whichever parent asks it to, so
	 * one instance can serve several containers.
	 */
	protected GridBagLayout m_layout = new GridBagLayout();
	/**
	 * Localizer bound to this panel; it supplies the preferred size, the options label and the
	 * group box titles, while the tree item labels go through the static I18n.getStr instead.
	 */
	protected I18nBorland m_i18n = new I18nBorland(this);
	/**
	 * Owning dialog, set only by the one-argument constructor; it stays null when the no-argument
	 * constructor is used, as main does.
	 */
	private VmGuiConfigureProjectDialog m_dialogOwner = null;

	/**
	 * Constructor with no owning dialog, used by main for stand-alone display.
	 */
	public ConfigureProjectGeneral()
	{
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	} 
	
	/**
	 * Stores the owning dialog before building the components, so m_dialogOwner is already set
	 * while jbInit runs.
	 */
	public ConfigureProjectGeneral(VmGuiConfigureProjectDialog dlg)
	{
		m_dialogOwner = dlg;
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A base size of 580 by 400 is handed to the localizer, which returns the size this panel
	 * reports; jbInit also sets the initial size from this value.
	 */
	public Dimension getPreferredSize(){
		return(m_i18n.getPreferredSize(580,400));
	}
	
	/**
	 * Returning the preferred size means a layout manager that honours minimum sizes will not
	 * shrink this page below it.
	 */
	public Dimension getMinimumSize(){
		return(getPreferredSize());	// do not permit smaller size than preferred
	}

	/**
	 * Builds the whole page, and both constructors call it. The order of steps matters: the tree
	 * lists must exist before the views that wrap them, and each group box gets its layout before
	 * its inner panel is added with grid constraints.
	 */
	public void jbInit() throws Exception 
	{
		// Gives the panel a size straight from getPreferredSize, so it has one before any parent
		// lays it out.
		setSize(getPreferredSize());
		setBackground(SystemColor.control);
		setLayout(m_layout);

		//{{ Option items
		TreeItemList optionsAdvanced = new TreeItemList(21);
		// Both lists are created with the same argument of 21; the advanced list then receives 20
		// items and the non-advanced list 5.
		TreeItemList optionsNonAdvanced = new TreeItemList(21);

		// Each category is one TreeItemAdaptor whose text is looked up by a key paired with
		// English text. The same object is added to both trees wherever the two trees hold the
		// same category.
		TreeItemAdaptor itemArchiveOptions = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_ARCHIVE_OPTIONS", "Archives"));
		TreeItemAdaptor itemArchiveAttributes = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_ARCHIVE_ATTRIBUTES", "Creation Attributes"));
		TreeItemAdaptor itemArchiveBranching = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_ARCHIVE_BRANCHING", "Branching"));
		TreeItemAdaptor itemArchiveLocking = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_ARCHIVE_LOCKING", "Locking"));
		TreeItemAdaptor itemPromotionModel = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_PROMOTION_MODEL", "Promotion Model"));
		TreeItemAdaptor itemSecurity = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_SECURITY", "Security"));
		TreeItemAdaptor itemAccessControlDatabase = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_SECURITY_ACCESS_CONTROL_DATABASE", "Access Control Database"));
		TreeItemAdaptor itemJournalFile = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_SECURITY_JOURNAL", "Journal File"));
		TreeItemAdaptor itemLoginSources = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_SECURITY_LOGIN", "Login Sources"));
		TreeItemAdaptor itemLDAPServers = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_SECURITY_LDAP_SERVERS", "LDAP Servers"));
		TreeItemAdaptor itemLDAP = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_SECURITY_LDAP", "LDAP Configuration"));
		TreeItemAdaptor itemWorkfiles = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_WORKFILES", "Workfiles"));
		TreeItemAdaptor itemWorkfileAttributes = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_WORKFILES_ATTRIBUTES", "Attributes"));
		TreeItemAdaptor itemKeywordExpansion = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_WORKFILES_KEYWORD", "Keyword Expansion"));
		TreeItemAdaptor itemReferenceDirectory = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_WORKFILES_REFERENCE", "Reference Directory"));
		TreeItemAdaptor itemMiscellaneous = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_MISC", "Miscellaneous"));
		TreeItemAdaptor itemArchivePath = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_MISC_ARCHIVE_PATH", "Archive Search Path"));
		TreeItemAdaptor itemCommandLine = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_MISC_COMMAND", "Command Line"));
		TreeItemAdaptor itemSemaphores = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_MISC_SEMAPHORES", "Semaphores"));
		TreeItemAdaptor itemTemporaryFiles = new TreeItemAdaptor(I18n.getStr(this,
						"CONFIG_PROJECT_GENERAL_MISC_TEMPORARY", "Temporary Files"));

		// The second argument of addItem is the item's depth, 0 or 1. The indented trailing
		// comments lay out the nesting: each depth-1 item sits under the depth-0 item added before
		// it. For example, Locking follows Branching at depth 1 and so falls under Archives, the
		// last depth-0 entry before it. Reordering these calls changes the tree's shape.
		optionsAdvanced.addItem(itemArchiveOptions, 0);					// Archives
		optionsAdvanced.addItem(itemArchiveAttributes, 1);				//   Creation Attributes
		optionsAdvanced.addItem(itemArchiveBranching, 1);				//   Branching
		optionsAdvanced.addItem(itemArchiveLocking, 1);					//   Locking
		optionsAdvanced.addItem(itemPromotionModel, 0);					// Promotion Model
		optionsAdvanced.addItem(itemSecurity, 0);						// Security
		optionsAdvanced.addItem(itemAccessControlDatabase, 1);			//   Access Control Database
		optionsAdvanced.addItem(itemJournalFile, 1);					//   Journal File
		optionsAdvanced.addItem(itemLoginSources, 1);					//   Login Sources
		optionsAdvanced.addItem(itemLDAPServers, 1);					//   LDAP Servers
		optionsAdvanced.addItem(itemLDAP, 1);							//   LDAP Configuration
		optionsAdvanced.addItem(itemWorkfiles, 0);						// Workfiles
		optionsAdvanced.addItem(itemWorkfileAttributes, 1);				//   Attributes
		optionsAdvanced.addItem(itemKeywordExpansion, 1);				//   Keyword Expansion
		optionsAdvanced.addItem(itemReferenceDirectory, 1);				//   Reference Directory
		optionsAdvanced.addItem(itemMiscellaneous, 0);					// Miscellaneous
		optionsAdvanced.addItem(itemArchivePath, 1);					//   Archive Search Path
		optionsAdvanced.addItem(itemCommandLine, 1);					//   Command Line
		optionsAdvanced.addItem(itemSemaphores, 1);						//   Semaphores
		optionsAdvanced.addItem(itemTemporaryFiles, 1);					//   Temporary Files

		// The non-advanced tree reuses the same adaptor objects: Workfiles with only Attributes,
		// then Miscellaneous with Semaphores and Temporary Files, in the same order and at the
		// same depths as in the advanced tree.
		optionsNonAdvanced.addItem(itemWorkfiles, 0);					// Workfiles
		optionsNonAdvanced.addItem(itemWorkfileAttributes, 1);			//   Attributes
		optionsNonAdvanced.addItem(itemMiscellaneous, 0);				// Miscellaneous
		optionsNonAdvanced.addItem(itemSemaphores, 1);					//   Semaphores
		optionsNonAdvanced.addItem(itemTemporaryFiles, 1);				//   Temporary Files
		//}}

		//{{ GUI components
		int nRow = 0;
		m_optionsLabel.setText(m_i18n.getString("CONFIGURE_PROJECT_GENERAL_OPTIONS", "Options:"));
		// nRow starts at 0, so the label takes row 0, spans both columns with zero weights and
		// does not grow; the post-increment leaves nRow at 1 for the option list containers.
		add(m_optionsLabel,  new GridBagConstraints2(0, nRow++, 2, 1, 0, 0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(2, 4, 0, 4), 0, 0));

		// These names are the only attribute that tells the two containers apart; both are
		// otherwise set up identically.
		m_containerAdvanced.setName("CONTAINER_ADVANCED");
		m_containerNonAdvanced.setName("CONTAINER_NON_ADVANCED");

		// Both containers get identical ILayout settings: the same initial Dimension, a frame
		// width of 2, and column 0 set to 100 percent so the tree fills the container's width.
		ILayout layoutAdvanced = new ILayout(m_containerAdvanced, new Dimension(144,0));
		layoutAdvanced.setFrameWidth(2);
		layoutAdvanced.setColumnWidth(0, 100, ILayout.PERCENT);
		ILayout layoutNonAdvanced = new ILayout(m_containerNonAdvanced, new Dimension(144,0));
		layoutNonAdvanced.setFrameWidth(2);
		layoutNonAdvanced.setColumnWidth(0, 100, ILayout.PERCENT);
		// Each view wraps its own TreeItemList; the two views share item objects but not lists.
		m_optionsListAdvanced = new TreeItemView(optionsAdvanced);
		m_optionsListAdvanced.setName("OPTIONS_LIST_ADVANCED");
		m_optionsListNonAdvanced = new TreeItemView(optionsNonAdvanced);
		m_optionsListNonAdvanced.setName("OPTIONS_LIST_NON_ADVANCED");

		// both option lists share the same cell
		layoutAdvanced.add(0, 0, 100, ILayout.PERCENT, m_optionsListAdvanced, IndiusBorder.loweredFrame());
		// The advanced container goes in column 0, row 1, with weights of 1 and BOTH fill so it
		// grows with the panel; the post-increment moves nRow to 2.
		add(m_containerAdvanced,  new GridBagConstraints2(0, nRow++, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 4, 4, 4), 0, 0));
		// Stepping nRow back is what puts the non-advanced container in the same cell as the
		// advanced one. Trace: nRow goes from 1 to 2 at the first add, back to 1 here, then 1 to 2
		// again at the second add. Without this line the second list would land in row 2, below
		// the first.
		nRow--;
		layoutNonAdvanced.add(0, 0, 100, ILayout.PERCENT, m_optionsListNonAdvanced, IndiusBorder.loweredFrame());
		// Same constraints as the advanced container, weights included, so GridBagLayout gives
		// both the same area and they overlap; what the user sees depends on which of them is
		// visible.
		add(m_containerNonAdvanced,  new GridBagConstraints2(0, nRow++, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 4, 4, 4), 0, 0));

		// Every detail box goes through the same three steps: a localized title whose English text
		// has a space on each side, a component name, and the shared m_layout. Each box is then
		// paired with a new, empty PvcsBasePanel that fills it.
		m_archiveOptionsDetail.setTitle(m_i18n.getString("_ARCHIVE_OPTIONS", " Archives "));
		m_archiveOptionsDetail.setName("ARCHIVE_OPTIONS");
		m_archiveOptionsDetail.setLayout(m_layout);
		// Inner panels are local variables, so once added to their box they can be reached only
		// through that box's children.
		PvcsBasePanel archiveOptionsPanel = new PvcsBasePanel();

		m_archiveAttributesDetail.setTitle(m_i18n.getString("_ARCHIVE_ATTRIBUTES", " Creation Attributes "));
		m_archiveAttributesDetail.setName("ARCHIVE_OPTIONS_ATTRIBUTES");
		m_archiveAttributesDetail.setLayout(m_layout);
		PvcsBasePanel archiveAttributesPanel = new PvcsBasePanel();

		m_archiveBranchingDetail.setTitle(m_i18n.getString("_ARCHIVE_BRANCHING", " Archive Branching "));
		m_archiveBranchingDetail.setName("ARCHIVE_OPTIONS_BRANCHING");
		m_archiveBranchingDetail.setLayout(m_layout);
		PvcsBasePanel archiveBranchingPanel = new PvcsBasePanel();

		m_archiveLockingDetail.setTitle(m_i18n.getString("_ARCHIVE_LOCKING", " Archive Locking "));
		m_archiveLockingDetail.setName("ARCHIVE_OPTIONS_LOCKING");
		m_archiveLockingDetail.setLayout(m_layout);
		PvcsBasePanel archiveLockingPanel = new PvcsBasePanel();

		m_promotionModelDetail.setTitle(m_i18n.getString("_PROMOTION_MODEL", " Promotion Model "));
		m_promotionModelDetail.setName("PROMOTION_MODEL");
		m_promotionModelDetail.setLayout(m_layout);
		PvcsBasePanel promotionModelPanel = new PvcsBasePanel();

		m_securityDetail.setTitle(m_i18n.getString("_SECURITY", " Security "));
		m_securityDetail.setName("SECURITY");
		m_securityDetail.setLayout(m_layout);
		PvcsBasePanel securityPanel = new PvcsBasePanel();

		m_accessDbDetail.setTitle(m_i18n.getString("_ACCESS_CONTROL_DATABASE", " Access Control Database "));
		m_accessDbDetail.setName("SECURITY_ACCESSDB");
		m_accessDbDetail.setLayout(m_layout);
		PvcsBasePanel accessDbPanel = new PvcsBasePanel();

		m_journalDetail.setTitle(m_i18n.getString("_JOURNAL_FILE", " Journal File "));
		m_journalDetail.setName("SECURITY_JOURNAL");
		m_journalDetail.setLayout(m_layout);
		PvcsBasePanel journalPanel = new PvcsBasePanel();

		m_loginDetail.setTitle(m_i18n.getString("_LOGIN_SOURCES", " Login Sources "));
		m_loginDetail.setName("SECURITY_LOGIN");
		m_loginDetail.setLayout(m_layout);
		PvcsBasePanel loginPanel = new PvcsBasePanel();

		m_ldapServersDetail.setTitle(m_i18n.getString("_LDAP_SERVERS", " LDAP Servers "));
		m_ldapServersDetail.setName("SECURITY_LDAP_SERVERS");
		m_ldapServersDetail.setLayout(m_layout);
		PvcsBasePanel ldapServersPanel = new PvcsBasePanel();

		m_ldapDetail.setTitle(m_i18n.getString("_LDAP", " LDAP Configuration "));
		m_ldapDetail.setName("SECURITY_LDAP");
		m_ldapDetail.setLayout(m_layout);
		PvcsBasePanel ldapPanel = new PvcsBasePanel();

		m_workfilesDetail.setTitle(m_i18n.getString("_WORKFILES", " Workfiles "));
		m_workfilesDetail.setName("WORKFILES");
		m_workfilesDetail.setLayout(m_layout);
		PvcsBasePanel workfilesPanel = new PvcsBasePanel();

		m_workfileAttributesDetail.setTitle(m_i18n.getString("_WORKFILE_ATTRIBUTES", " Workfile Attributes "));
		m_workfileAttributesDetail.setName("WORKFILES_ATTRIBUTES");
		m_workfileAttributesDetail.setLayout(m_layout);
		PvcsBasePanel workfileAttributesPanel = new PvcsBasePanel();

		m_keywordDetail.setTitle(m_i18n.getString("_KEYWORD_EXPANSION", " Keyword Expansion "));
		m_keywordDetail.setName("WORKFILES_KEYWORD");
		m_keywordDetail.setLayout(m_layout);
		PvcsBasePanel keywordPanel = new PvcsBasePanel();

		m_referenceDetail.setTitle(m_i18n.getString("_REFERENCE_DIRECTORY", " Reference Directory "));
		m_referenceDetail.setName("WORKFILES_REFERENCE");
		m_referenceDetail.setLayout(m_layout);
		PvcsBasePanel referencePanel = new PvcsBasePanel();

		// The names do not always echo the tree labels: the Miscellaneous box is named OTHER, and
		// its children use the OTHER_ prefix.
		m_otherDetail.setTitle(m_i18n.getString("_MISC", " Miscellaneous "));
		m_otherDetail.setName("OTHER");
		m_otherDetail.setLayout(m_layout);
		PvcsBasePanel miscPanel = new PvcsBasePanel();

		m_archivePathDetail.setTitle(m_i18n.getString("_ARCHIVE_SEARCH_PATH", " Archive Search Path "));
		m_archivePathDetail.setName("OTHER_ARCHIVE_PATH");
		m_archivePathDetail.setLayout(m_layout);
		PvcsBasePanel archivePathPanel = new PvcsBasePanel();

		m_commandDetail.setTitle(m_i18n.getString("_COMMAND_LINE", " Command Line "));
		m_commandDetail.setName("OTHER_COMMAND");
		m_commandDetail.setLayout(m_layout);
		PvcsBasePanel commandPanel = new PvcsBasePanel();

		m_semaphoresDetail.setTitle(m_i18n.getString("_SEMAPHORES", " Semaphores "));
		m_semaphoresDetail.setName("OTHER_SEMAPHORES");
		m_semaphoresDetail.setLayout(m_layout);
		PvcsBasePanel semaphoresPanel = new PvcsBasePanel();

		m_temporaryDetail.setTitle(m_i18n.getString("_TEMPORARY_FILES", " Temporary Files "));
		m_temporaryDetail.setName("OTHER_TEMPORARY");
		m_temporaryDetail.setLayout(m_layout);
		PvcsBasePanel temporaryPanel = new PvcsBasePanel();


//==========================================================================================

		add(m_archiveOptionsDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		// The inner panel fills cell (0,0) of its box with an 8-pixel margin on every side.
		// Because the box uses m_layout, these constraints are recorded in the same GridBagLayout
		// as this panel's own.
		m_archiveOptionsDetail.add(archiveOptionsPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));
			
		// Like the Archives box above it, this box and each one after it go into column 1, row 1,
		// with weights of 1 and BOTH fill. So all twenty boxes share one cell beside the option
		// lists and overlap one another. Their top inset is 0, where the option lists use 2.
		add(m_archiveAttributesDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_archiveAttributesDetail.add(archiveAttributesPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));
			
		add(m_archiveBranchingDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_archiveBranchingDetail.add(archiveBranchingPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));
			
		add(m_archiveLockingDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_archiveLockingDetail.add(archiveLockingPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));
			
		add(m_promotionModelDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_promotionModelDetail.add(promotionModelPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));
			
		add(m_securityDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_securityDetail.add(securityPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));
			
		add(m_accessDbDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_accessDbDetail.add(accessDbPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));
			
		add(m_journalDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_journalDetail.add(journalPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));
			
		add(m_loginDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_loginDetail.add(loginPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));

		// The two LDAP boxes come right after the Login Sources box, matching their order under
		// Security in the advanced tree.
		add(m_ldapServersDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_ldapServersDetail.add(ldapServersPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));

		add(m_ldapDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_ldapDetail.add(ldapPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));

		add(m_workfilesDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_workfilesDetail.add(workfilesPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));
			
		add(m_workfileAttributesDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_workfileAttributesDetail.add(workfileAttributesPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));
			
		add(m_keywordDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_keywordDetail.add(keywordPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));
			
		add(m_referenceDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_referenceDetail.add(referencePanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));
			
		add(m_otherDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_otherDetail.add(miscPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));
			
		add(m_archivePathDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_archivePathDetail.add(archivePathPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));
			
		add(m_commandDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_commandDetail.add(commandPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));
			
		add(m_semaphoresDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		m_semaphoresDetail.add(semaphoresPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));
			
		// Temporary Files is the last of the twenty boxes added to the shared cell.
		add(m_temporaryDetail,  new GridBagConstraints2(1, 1, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		// Nothing is added to any inner panel in this method, so each box shows only its title and
		// frame.
		m_temporaryDetail.add(temporaryPanel, new GridBagConstraints2(0, 0, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8), 0, 0));
		//}}
	}
	
	/**
	 * Stand-alone entry point: builds the panel without an owning dialog and shows it in a bare
	 * Frame.
	 */
	static public void main(String[] args)
	{
		ConfigureProjectGeneral panel = new ConfigureProjectGeneral();
		Frame frame = new Frame();
		frame.add(panel);
		// pack sizes the frame from the panel's preferred size, the localized 580 by 400 from
		// getPreferredSize, plus the frame's own insets.
		frame.pack();
		frame.setVisible(true);
	}
}
