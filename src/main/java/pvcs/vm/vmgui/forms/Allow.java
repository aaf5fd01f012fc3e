/*
 * Builds an AWT panel holding a tree of check boxes for groups of settings, with an icon legend
 * below it. The constructor calls jbInit, which creates Disallow nodes and links each child to its
 * parent. It then adds every node to a CheckBoxList with an explicit depth and wraps that list in
 * a CheckBoxTreeView. The view sits inside a layout container placed on the panel's GridBagLayout.
 * The panel registers itself as the tree's selection listener, so each check change runs
 * itemStateChanged, which prints the current selection to standard output; main shows the panel in
 * a plain Frame.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pvcs.gui.CheckBoxItem;
import pvcs.gui.CheckBoxList;
import pvcs.gui.CheckBoxTreeView;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.NestedCheckBoxSelection;
import pvcs.gui.TreeItemList;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.ImageField;
import pvcs.indius.common.ImageString;
import pvcs.indius.common.IndiusBorder;
import pvcs.suite.gui.Disallow;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.AllowForm;

/**
 * The Allow form displays a tree view that users can choose to allow or disallow dialog items.
 */
public class	Allow extends PvcsBasePanel implements	AllowForm,ItemListener
{
	protected	ILayoutContainer m_allowContainer = new ILayoutContainer();
	protected	CheckBoxTreeView m_allowTree;
	protected	GridBagLayout m_layout = new GridBagLayout();
   	/**
   	 * Built with this panel; it supplies the preferred size and the legend label texts. Each key
   	 * is passed together with an English text.
   	 */
   	protected	I18nBorland m_i18n = new I18nBorland(this);
	protected	Label m_LTEXT0 = new Label();
	protected	Label m_LTEXT1 = new Label();
	/**
	 * The plus and minus icons form a legend under the tree, each followed by the label (m_LTEXT0
	 * or m_LTEXT1) that says what it means.
	 */
	protected	ImageField m_plusIcon = new ImageField(1,ImageCache.getBitmap("checkplus.gif"));
	protected	ImageField m_minusIcon = new ImageField(1,ImageCache.getBitmap("checkminus.gif"));


    /**
	 * Form constructor.
	 */
	public	Allow()
	{
		// Any exception from jbInit is printed and swallowed, so construction never throws, but
		// the panel may be left only partly built.
		try
		{
			jbInit();
		}
		catch	(Exception	e)
		{ 
			e.printStackTrace();
		}
	}


	/**
	 * Compute preferred size.
	 */
	public	Dimension getPreferredSize()
	{
   		// The base size of 400 by 250 is handed to m_i18n, which produces the Dimension returned
   		// here.
   		return	m_i18n.getPreferredSize(400,	250);
	}


    /**
	 * Compute minimum size.
	 */
	public	Dimension getMinimumSize()
	{
		// The minimum is reported as the preferred size, so a layout asking for the smallest size
		// gets the same value as getPreferredSize.
		return	getPreferredSize();
	}
	

	/**
	 * Initialise the user interface.
	 */
	public	void	jbInit()	throws	Exception
	{
		// The size is set from getPreferredSize before any child is added.
		setSize(getPreferredSize());
		setBackground(SystemColor.control);
		this.setLayout(m_layout);

		// create	the	check-box nodes	to be	displayed
		Disallow	archives =	new	Disallow("Archives");
		Disallow	creationAttributes =	new	Disallow("Creation Attributes");
		Disallow	branching =	new	Disallow("Branching");
		Disallow	locking =	new	Disallow("Locking");

		// Children are linked in two ways: group nodes are attached with addChild, while leaf
		// nodes receive their parent as the second constructor argument.
		archives.addChild(creationAttributes);
		Disallow	writeProtect =	new	Disallow("Write Protect New Archives",creationAttributes);
		Disallow	okToCreate =	new	Disallow("OK To Create New Archives On Check In",creationAttributes);
		Disallow	newArchiveLocking =	new	Disallow("New Archive Locking",creationAttributes);
		Disallow	oneLockPerArchive =	new	Disallow("One Lock Per Archive",creationAttributes);
		Disallow	newArchiveOwner =	new	Disallow("New Archive Owner",creationAttributes);
		Disallow	newArchiveAccessList =	new	Disallow("New Archive Access List",creationAttributes);
		archives.addChild(branching);
		Disallow	baseVersion =	new	Disallow("Base Version",branching);
		Disallow	branchVersion =	new	Disallow("Branch Version",branching);
		Disallow	defaultVersion =	new	Disallow("Default Version",branching);
		Disallow	warnBeforeLocking =	new	Disallow("Warn Before Locking For A Branch",branching);
		archives.addChild(locking);
		Disallow	removeLockUnchanged =	new	Disallow("Remove Lock On Unchanged Revision",locking);
		Disallow	multipleLocksPerRevision =	new	Disallow("Multiple Locks Per Revision",locking);
		Disallow	multipleLocksPerUser =	new	Disallow("Multiple Locks Per User",locking);

		Disallow	promotionModel =	new	Disallow("Promotion Model");

		Disallow	workfiles =	new	Disallow("Workfiles");
		Disallow	attributes =	new	Disallow("Attributes");
		Disallow	keywordExpansion =	new	Disallow("Keyword Expansion");
		Disallow	referenceDirectory =	new	Disallow("Reference Directory");
		Disallow	messageFiles =	new	Disallow("Message Files");
		workfiles.addChild(attributes);
		Disallow	ignoreControlZ =	new	Disallow("Ignore Characters After Control Z",attributes);
		Disallow	afterCheckIn =	new	Disallow("After Check In",attributes);
		workfiles.addChild(keywordExpansion);
		workfiles.addChild(referenceDirectory);
		workfiles.addChild(messageFiles);
		Disallow	deleteMessageFile =	new	Disallow("Delete Message File After Use",messageFiles);
		Disallow	messageFileSuffix =	new	Disallow("Message File Suffix",messageFiles);

		Disallow	security	=	new	Disallow("Security");
		Disallow	accessDb =	new	Disallow("AccessDB");
		Disallow	journalFile =	new	Disallow("Journal File");
		Disallow	loginSources =	new	Disallow("Login Sources");
		security.addChild(accessDb);
		security.addChild(journalFile);
		security.addChild(loginSources);

		Disallow	other =	new	Disallow("Other");
		Disallow	commandLine =	new	Disallow("Command Line");
		Disallow	deltaGeneration =	new	Disallow("Delta Generation");
		Disallow	semaphores =	new	Disallow("Semaphores");
		Disallow	temporaryFiles =	new	Disallow("Temporary Files");
		other.addChild(commandLine);
		Disallow	signOnMessages =	new	Disallow("Display Sign On Messages",commandLine);
		Disallow	detailedMessages =	new	Disallow("Display Detailed Messages",commandLine);
		Disallow	editorTempFile =	new	Disallow("Editor / Temporary File",commandLine);
		other.addChild(deltaGeneration);
		other.addChild(semaphores);
		Disallow	semaphoreKind =	new	Disallow("Network Semaphores / Local Semaphores",semaphores);
		Disallow	semaphoreDirectory =	new	Disallow("Semaphore Directory",semaphores);
		Disallow	semaphoreSuffix =	new	Disallow("Semaphore Suffix",semaphores);
		Disallow	numberOfRetries =	new	Disallow("Number Of Retries",semaphores);
		Disallow	retryDelay =	new	Disallow("Retry Delay",semaphores);
		other.addChild(temporaryFiles);
		Disallow	tempArchiveCopiesDir =	new	Disallow("Temporary Archive Copies Directory",temporaryFiles);
		Disallow	tempInternalFilesDir =	new	Disallow("Temporary Internal Files Directory",temporaryFiles);

		Disallow	fileTypes =	new	Disallow("File Types");
		Disallow	archiveSuffix =	new	Disallow("Archive Suffix",fileTypes);
		Disallow	storeDeltas =	new	Disallow("Store Deltas",fileTypes);
		Disallow	translateEol =	new	Disallow("Translate EOL",fileTypes);
		Disallow	expandKeywords =	new	Disallow("Expand Keywords",fileTypes);
		Disallow	commentPrefix =	new	Disallow("Comment Prefix",fileTypes);
		Disallow	newLineChar =	new	Disallow("NewLine Char",fileTypes);
		Disallow	cobolMasking =	new	Disallow("COBOL Masking",fileTypes);
		Disallow	cobolRenumbering =	new	Disallow("COBOL Renumbering",fileTypes);
		Disallow	recordLength =	new	Disallow("Record Length",fileTypes);
		Disallow	pathSeparator =	new	Disallow("Path Separator",fileTypes);

		Disallow	eventTriggers =	new	Disallow("Event Triggers");
		Disallow	disallow	=	new	Disallow("Disallow");

		// General is the parent of archives, promotionModel, workfiles, security and other;
		// fileTypes, eventTriggers and disallow are given no parent.
		Disallow	general =	new	Disallow("General");
		general.addChild(archives);
		general.addChild(promotionModel);
		general.addChild(workfiles);
		general.addChild(security);
		general.addChild(other);


		// create	the	container for the	items
		TreeItemList i =	new	CheckBoxList(10);
		i.addItem(general,1);
		i.addItem(archives,2);
		i.addItem(creationAttributes,3);
		i.addItem(writeProtect,4);
		i.addItem(okToCreate,4);
		i.addItem(newArchiveLocking,4);
		i.addItem(oneLockPerArchive,4);
		i.addItem(newArchiveOwner,4);
		i.addItem(newArchiveAccessList,4);
		i.addItem(branching,3);
		i.addItem(baseVersion,4);
		i.addItem(branchVersion,4);
		i.addItem(defaultVersion,4);
		i.addItem(warnBeforeLocking,4);
		i.addItem(locking,3);
		i.addItem(removeLockUnchanged,4);
		i.addItem(multipleLocksPerRevision,4);
		i.addItem(multipleLocksPerUser,4);
		i.addItem(promotionModel,2);
		i.addItem(security,2);
		i.addItem(accessDb,3);
		i.addItem(journalFile,3);
		i.addItem(loginSources,3);
		i.addItem(workfiles,2);
		i.addItem(attributes,3);
		i.addItem(afterCheckIn,4);
		i.addItem(ignoreControlZ,4);
		i.addItem(keywordExpansion,3);
		i.addItem(referenceDirectory,3);
		i.addItem(messageFiles,3);
		i.addItem(deleteMessageFile,4);
		i.addItem(messageFileSuffix,4);
		i.addItem(other,2);
		i.addItem(commandLine,3);
		i.addItem(signOnMessages,4);
		i.addItem(detailedMessages,4);
		i.addItem(editorTempFile,4);
		i.addItem(deltaGeneration,3);
		i.addItem(semaphores,3);
		i.addItem(semaphoreKind,4);
		i.addItem(semaphoreDirectory,4);
		i.addItem(semaphoreSuffix,4);
		i.addItem(numberOfRetries,4);
		i.addItem(retryDelay,4);
		i.addItem(temporaryFiles,3);
		i.addItem(tempArchiveCopiesDir,4);
		i.addItem(tempInternalFilesDir,4);
		// FileTypes starts a new top-level branch whose ten children sit at depth 2; eventTriggers
		// and disallow are single top-level entries with no children.
		i.addItem(fileTypes,1);
		i.addItem(archiveSuffix,2);
		i.addItem(storeDeltas,2);
		i.addItem(translateEol,2);
		i.addItem(expandKeywords,2);
		i.addItem(commentPrefix,2);
		i.addItem(newLineChar,2);
		i.addItem(cobolMasking,2);
		i.addItem(cobolRenumbering,2);
		i.addItem(recordLength,2);
		i.addItem(pathSeparator,2);
		i.addItem(eventTriggers,1);
		i.addItem(disallow,1);

	    // Replaces the container created by the field initializer, so the ILayout below is bound
	    // to this new instance.
	    m_allowContainer =	new	ILayoutContainer();
		ILayout l =	new	ILayout(m_allowContainer);
		l.setFrameWidth(2);
		l.setSpacing(4);
		// Column 0 takes 100 percent of the container's width, so the tree stretches horizontally
		// with the panel.
		l.setColumnWidth(0,100, ILayout.PERCENT);

		NestedCheckBoxSelection selection =	new	NestedCheckBoxSelection();
		selection.setMixedTransition(0);

		// The tree view is built from the filled item list and the selection object configured
		// just above.
		m_allowTree	 =	new	CheckBoxTreeView(i,	selection);
		// Naming the component lets other code find it by the string ALLOW_GRID.
		m_allowTree.setName("ALLOW_GRID");
		// The tree occupies cell 0,0 at 100 percent and is drawn inside a lowered frame border.
		l.add(0,0,100,ILayout.PERCENT,m_allowTree,IndiusBorder.loweredFrame());

		// Row 0 holds the tree container spanning all four columns with weight 1.0 in both
		// directions, so it takes every bit of extra space.
		add(m_allowContainer, new GridBagConstraints2(0, 0, 4, 1, 1.0, 1.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.BOTH,
				new Insets(4, 4, 0, 4), 0, 0));
		// Row 1 is the legend: plus icon, allow label, minus icon, disallow label in columns 0 to
		// 3, each with weight 0 so they keep their natural size.
		add(m_plusIcon, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints2.WEST, GridBagConstraints2.NONE,
				new Insets(4, 8, 0, 0), 0, 0));
		m_LTEXT0.setText(m_i18n.getString("ALLOW", "= Allow"));
		add(m_LTEXT0, new GridBagConstraints2(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
				new Insets(4, 4, 0, 4), 0, 0));
		// A left inset of 12, against 8 for the plus icon, sets the allow pair apart from the
		// disallow pair.
		add(m_minusIcon, new GridBagConstraints2(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints2.WEST, GridBagConstraints2.NONE,
				new Insets(4, 12, 0, 0), 0, 0));
		m_LTEXT1.setText(m_i18n.getString("DISALLOW", "= Disallow"));
		add(m_LTEXT1, new GridBagConstraints2(3, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
				new Insets(4, 4, 0, 4), 0, 0));

		// The listener is registered only after the tree and layout are complete, so no callback
		// can run against a half-built panel.
		m_allowTree.addSelectionListener(this);
	}


	/**
	 * Called	when a selection	is made.
	 *	@param	event	The	event.
	 */
	 
	public	void	itemStateChanged(ItemEvent	event)
	{
		// The event's own contents are ignored; the whole selection is read again from the tree on
		// every change.
		System.out.println("checkbox changed");
		Object[] selection =	m_allowTree.getSelection();
		// dump	the	current	selection	to	System.out
		System.out.println("Selected items="+selection.length);
		for (int	i	=	0;	i	<	selection.length;	i++)
		{
			// The cast to CheckBoxItem, assigned to an ImageString variable, requires CheckBoxItem
			// to be an ImageString; any other object in the selection throws ClassCastException.
			ImageString	item =	(CheckBoxItem)(selection[i]);
			System.out.println(item.getString());
		}
	}




	/**
	 * Standalone launcher: pack sizes the frame from the panel's preferred size before the frame
	 * is shown.
	 */
	public	static	void	main(String[]	args)
	{
		Allow	a	=	new	Allow();

		Frame	f	=	new	Frame();
		f.add(a);
		f.pack();
		f.setVisible(true);
	}
}
