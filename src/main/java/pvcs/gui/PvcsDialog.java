package pvcs.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;
import pvcs.indius.common.Callable;
import pvcs.indius.common.TabView;
import pvcs.indius.common.TargetSupport;
import pvcs.util.JreVersion;
import pvcs.util.ObjectMonitor;
import pvcs.util.PvcsBasePanel;
import pvcs.util.WhichOS;

/**
 * A base class for forms which will be displayed as modal or as top level
 * frames. All dialogs will have an OK,Cancel and Help button and possibly
 * additional interior buttons. All dialogs also have a tabbed format where each
 * Tab marks the logical divisions of data being handled. To Construct you can
 * provide a Form class 'skeleton' and call 'appendView(<form object>,
 * "form's label") for each additional tab.
 */
public class PvcsDialog extends Dialog implements ActionListener,
		PvcsKeyListener14, ItemListener, TextListener, FocusListener {

	/* some strings for Buttons */
	public static final String TAB_SELECTED = "tabClick";
	public static final String OK_BUTTON_CMD = "okButtonClick";
	public static final String CANCEL_BUTTON_CMD = "cancelButtonClick";
	public static final String HELP_BUTTON_CMD = "helpButtonClick";
	public static final String PROMOTION_BROWSE_CMD = "promotionBrowseClick";
	public static final String REVISION_BROWSE_CMD = "revisionBrowseClick";
	public static final String VERSION_BROWSE_CMD = "versionBrowseClick";
	public static final String BACK_BUTTON_CMD = "backButtonClick";
	public static final String NEXT_BUTTON_CMD = "nextButtonClick";
	public static final String EXTRA_BUTTON_SPACE = "        ";
	public static final String c_okButton = I18n
			.getStr(PvcsDialog.class.getName(), "OK_BUTTON",
					"OK");
	public static final String c_cancelButton = I18n
			.getStr(PvcsDialog.class.getName(), "CANCEL_BUTTON",
					"Cancel");
	public static final String c_helpButton = I18n
			.getStr(PvcsDialog.class.getName(), "HELP_BUTTON",
					"Help");
	public static final String c_backButton = I18n
			.getStr(PvcsDialog.class.getName(), "BACK_BUTTON",
					"< Back");
	public static final String c_nextButton = I18n
			.getStr(PvcsDialog.class.getName(), "NEXT_BUTTON",
					"Next >");
	public static final String c_largestButton = I18n
			.getStr(PvcsDialog.class.getName(), "LARGEST_BUTTON",
					"Yes To All");

	/* button related state, passed back from doModal() */
	public static final int OK = 0;
	public static final int CANCEL = 1;
	public static final int HELP = 2;
	public static final int BACK = 3;
	public static final int NEXT = 4;

	/* user defined stuff */
	/** base RDI call values for a modeless form. */
	public static final int REMINDER_EVENT_FIRST = 10000;
	/**
	 * SET_CHANGED_FALSE shares the first reminder id; new reminder ids must stay within
	 * REMINDER_EVENT_FIRST to REMINDER_EVENT_LAST.
	 */
	public static final int SET_CHANGED_FALSE = REMINDER_EVENT_FIRST;
	public static final int REMINDER_EVENT_LAST = REMINDER_EVENT_FIRST + 100;
	public static final int DEFAULT_BUTTON_WIDTH = 100;
	/**
	 * A single lock is shared by all dialogs; it guards only the resizable flag.
	 */
	static protected Object c_resizeLock = new Object();

	/* callbacks */
	transient protected TargetSupport m_targetSupport;

	/* Make this hashtables thread safe -- separate thread can use */
	transient protected Hashtable m_components;
	transient protected Hashtable m_compTohelpId;
	transient protected Hashtable m_RadioButtonGroups;

	/*
	 * horrible kludge to get one field help behaviour to work right we can't
	 * initialize AWT peers until 'add' is called. But we have 'registered' help
	 * Ids early on in the program. So for now we just remember what is
	 * registered until <actual dialog shown()> gets called and all 'add'
	 * methods are called. Then all calls to getFieldHelp will initialize
	 * m_initialHelpIds
	 */
	transient protected Vector m_initialHelpIds = new Vector();
	protected Font m_tabFont;
	protected Font m_boldTabFont;
	protected Color m_tabColor;
	protected Color m_tabBackdropColor;
	protected FontMetrics m_fm;
	protected TabView m_tabView;
	protected PvcsBasePanel m_buttonPanel;
	protected Vector m_views;
	protected Vector m_labels;
	protected boolean m_singleView;

	// This flag will force tabbed view even if there is only one form/view
	protected boolean m_forceTabView = false;
	protected PvcsDialog m_topDialog;

	/**
	 * Data Model editing and changed flags.
	 */
	protected boolean m_editable;
	protected boolean m_changed;
	protected boolean m_initialUNIXFocus = false; // UNIX only
	protected boolean m_restoreWindowFocus = true;
	protected PvcsToolBar m_toolBar = null;
	protected PvcsStatusBar m_statusBar = null;
	protected boolean m_viewsAddedToDialog = false;

	/* Resizing */
	protected boolean m_showing = false;
	protected boolean m_resizable = true;

	/* Help */
	protected ControlHelpManager m_ctlHelp = null; // only set up when control
	// help is
	// requested

	/*
	 * Overall layout. Components layout themselves but this control layout
	 * logically.
	 */

	/* Views (Tabs) Layout */
	protected int m_contentHeight = 0;
	protected int m_contentWidth = 0;
	protected int m_extraHeight = 100;
	protected int m_extraWidth = 30;

	/* Buttons Layout */
	protected int m_buttonHeight = 0;
	protected int m_buttonWidth = 0;

	/* ok, cancel, help buttons */
	protected int m_buttonClicked = -1;
	protected Button m_okButton;
	protected Button m_cancelButton;
	protected Button m_helpButton;
	protected Button m_backButton; // <Back button used by some wizard
	// dialogs
	protected Button m_nextButton;
	protected Button m_defaultButton; // the default button (eg, the OK
	// button).
	protected Button m_activeButton; // the button that currently has the
	// focus.

	/**
	 * Keep track of first component defined in the current tab. If that
	 * component is invisible or disabled the first focusable Component of the
	 * current view is searched for and selected instead.
	 */
	protected Component m_firstComponent = null;

	/**
	 * 
	 * FOR USE WITH: checkRequiredFields() Contains literally a list of fields
	 * that are required by the overriding dialog or dialog extension. This list
	 * get's managed by the overriding dialog or extenstion. The actual Check of
	 * the fields is made later on. Setting this list to null disables the check
	 * that 'in effect' disallow the OK button is any required field is empty.
	 * 
	 * Valid classes for the field: TextField or TextArea. Simply pass each on
	 * until the fields are supplied to checkRequiredFields()
	 */
	protected Vector m_requiredFields = null;

	/**
	 * The shared dialog extender manager and the listeners for the extenders
	 * of this dialog.
	 */
	protected transient PvcsDialogExtenderManager m_dialogExtender = null;
	protected transient PvcsDialogExtenderNotifier m_extenderListeners = null;
	protected transient PvcsCmdOptions m_cmdOptions = null;
	protected transient PvcsSelectionSet m_selectionSet = null;
	protected boolean m_initialized = false;

	/**
	 * Base Constructor. The parameter passed must be an AWT Frame.
	 * 
	 * This routine should only be called directly IF you are making a system-
	 * type form interface
	 * 
	 * @param p_parentFrame
	 *            the parent frame for this dialog, this is mandatory.
	 */
	public PvcsDialog(Frame p_parentFrame) {
		super(p_parentFrame, true);

		// The hashtables start with 29 slots. All listeners and help state are ready before any
		// view is added.
		m_targetSupport = new TargetSupport();
		m_views = new Vector();
		m_labels = new Vector();
		m_components = new Hashtable(29);
		m_compTohelpId = new Hashtable(29);
		m_RadioButtonGroups = new Hashtable(29);
		m_singleView = false;
		m_tabView = null;
		m_buttonPanel = new PvcsBasePanel();
		setTopDialog(this);
		m_editable = true;
		m_changed = false;
		m_tabFont = PvcsSettings.getTabFont();
		m_boldTabFont = PvcsSettings.getTabSelectedFont();
		m_tabColor = SystemColor.control;
		m_tabBackdropColor = SystemColor.control;

		setFont(PvcsSettings.getFont());
		setBackground(SystemColor.control);
		setForeground(Color.black);
		setLayout(new GridBagLayout());

		/*
		 * Compute initial size of length of largest button This is needed so
		 * that all dialogs will have the same minimum size
		 */
		String test = c_largestButton + EXTRA_BUTTON_SPACE;
		// Every dialog starts with its buttons wide enough for the largest label plus padding, so
		// dialogs share a minimum button width.
		m_fm = getFontMetrics(getFont());

		try {
			m_buttonWidth = m_fm.stringWidth(test);
		} catch (ArrayIndexOutOfBoundsException aib) {
			m_buttonWidth = DEFAULT_BUTTON_WIDTH; // This is ok. Just means
			// button size computation is wonky
		}

		// The height covers one line of text. Leading 2, ascent 12 and descent 3 give 17, or 25
		// with the bevel.
		m_buttonHeight = m_fm.getLeading() + m_fm.getMaxAscent()
				+ m_fm.getMaxDescent();
		// Add a little for the bevel around the buttons.
		m_buttonHeight = m_buttonHeight + 8;

		addWindowListener(new PvcsDialogClosure(this));
		m_dialogExtender = PvcsDialogExtenderManager
				.getDialogExtenderManager();

		// Initialize the extender listener list
		m_extenderListeners = new PvcsDialogExtenderNotifier();

		/* Default button rules: */
		m_defaultButton = null;
		m_activeButton = null;

		if (ObjectMonitor.monitoring)
			ObjectMonitor.post(this, true);
	}

	/**
	 * Constructor kept for callers that pass a listener and a title. Both are
	 * ignored.
	 * 
	 * @param p_parentFrame
	 *            the parent frame for this dialog, this is mandatory.
	 * @param clientCallbacks
	 *            ignored
	 * @param p_title
	 *            ignored
	 */
	public PvcsDialog(Frame p_parentFrame, PvcsDialogListener clientCallbacks,
			String p_title) {
		// This delegates to the frame constructor; listener and title are not used.
		this(p_parentFrame);
	}

	// Part of Garbage Collection tracking code
	protected void finalize() throws Throwable {
		super.finalize();

		if (ObjectMonitor.monitoring)
			ObjectMonitor.post(this, false);
	}

	/**
	 * Gets the top-level dialog for this form. Useful if the tab form knows
	 * about the top-level dialog which should have methods for closing the
	 * whole 'wizard' or moving backwards in a wizard sequence.
	 * 
	 * @return PvcsDialog the top-level dialog for this form
	 */
	public PvcsDialog getTopDialog() {
		return m_topDialog;
	}

	/**
	 * Sets the top level dialog for this form. Useful if the tab form knows
	 * about the top-level dialog which should have methods for closing the
	 * whole 'wizard' or moving backwards in a wizard sequence. The default it
	 * set to 'this' object.
	 * 
	 * @param topDialog
	 *            the top-level dialog for this form
	 * @see getTopDialog
	 */
	public void setTopDialog(PvcsDialog topDialog) {
		m_topDialog = topDialog;
	}

	/**
	 * Creates the ToolBar Object for this dialog and returns it.
	 */
	public PvcsToolBar createToolBar() {
		m_toolBar = new PvcsToolBar();
		return m_toolBar;
	}

	/**
	 * Get Method to return the ToolBar Object associated with this dialog (if
	 * there is one). Returns null if this dialog does *not* have a ToolBar.
	 */
	public PvcsToolBar getToolBar() {
		return m_toolBar;
	}

	/**
	 * Creates the StatusBar Object for this dialog and returns it.
	 */
	public PvcsStatusBar createStatusBar() {
		m_statusBar = new PvcsStatusBar();
		return m_statusBar;
	}

	/**
	 * Get Method to return the StatusBar Object associated with this dialog (if
	 * there is one). Returns null if this dialog does *not* have a StatusBar.
	 */
	public PvcsStatusBar getStatusBar() {
		return m_statusBar;
	}

	/**
	 * Set the restoreWindowFocus flag. Set to true by default.
	 * 
	 * @param value
	 *            the value to set the restoreFocus flag to.
	 */
	public void setRestoreWindowFocus(boolean value) {
		m_restoreWindowFocus = value;
	}

	/**
	 * Set the tabbed-view flag. This allows users to force the display of a
	 * tabbed view even if there is only one form/view
	 * 
	 * @param forceTabView
	 */
	public void setForceTabView(boolean forceTabView) {
		m_forceTabView = forceTabView;
	}

	/**
	 * Returns the currently visible view. If the /singleView flag is true this
	 * will return the one form/view. Otherwise the current one is needs to be
	 * asked of the TabView
	 */
	public Component currentView() {
		// This is valid only after createTabs has run: before that m_singleView is false and
		// m_tabView is null.
		if (m_singleView)
			return (Component) m_views.firstElement();
		else
			return m_tabView.getTabComponent();
	} // PvcsDialog.currentView

	/**
	 * Returns count of views (tabs)
	 */
	public int getViewCount() {
		return m_views.size();
	}

	/**
	 * Returns view/tab form at index.
	 */
	public Container getView(int pos) {
		return (Container) m_views.elementAt(pos);
	}

	/**
	 * Returns the displayable name assocated withe the tab/view.
	 */
	public String getViewDisplayName(int pos) {
		return (String) m_labels.elementAt(pos);
	}

	/**
	 * Returns the view/tab form using it's display name. or null if it doesn't
	 * find any.
	 */
	public Container getViewByName(String viewName) {
		int pos;
		if ((pos = m_labels.indexOf(viewName)) != -1)
			return (Container) m_views.elementAt(pos);
		else {
			// I18n
			System.out.println(I18n.getStr(
							PvcsDialog.class, "PD_ERR_CF",
							"Can't find {0}",
										new Object[] { viewName }));
			return null;
		}
	}

	/** Gets the default button. */
	public Button getDefaultButton() {
		return m_defaultButton;
	}

	/** Sets the default button. */
	public void setDefaultButton(Button b) {
		m_defaultButton = b;
	}

	/** Gets the OK button. */
	public Button getOKButton() {
		return m_okButton;
	}

	/**
	 * Appends a view to the display. If there is only one view it is will
	 * display without a tab folder decoration, if there are any other views the
	 * views will be displayed with a tab folder decoration where the appended
	 * view will show up last
	 */
	public void appendView(Container v, String label) {
		initForm(v);
		m_views.addElement(v);
		m_labels.addElement(label);
		checkViewSize(v);
	}

	public Component appendView(String viewName, String label, String classname) {
		Container v = createForm(viewName, classname);
		appendView(v, label);
		return v;
	}

	public Vector appendViews(String viewNames[], String methods[],
			String classnames[], int numberOfViews) {
		Vector views = new Vector(numberOfViews);
		// The second array is passed as the label for each view.
		for (int i = 0; i < numberOfViews; ++i)
			views.addElement(appendView(viewNames[i], methods[i], classnames[i]));
		return views;
	}

	/**
	 * Inserts a view. If there is only one view it is will display without a
	 * tab folder decoration, if there are any other views the views will be
	 * displayed with a tab folder decoration where the view will show up first
	 */
	public void insertView(Container v, String label) {
		initForm(v);
		m_views.insertElementAt(v, 0);
		m_labels.insertElementAt(label, 0);
		checkViewSize(v);
	}

	/**
	 * Inserts a view. If there is only one view it is will display without a
	 * tab folder decoration, if there are any other views the views will be
	 * displayed with a tab folder decoration
	 */
	public void insertView(Container v, String label, int position) {
		initForm(v);
		m_views.insertElementAt(v, position);
		m_labels.insertElementAt(label, position);
		checkViewSize(v);
	}

	/**
	 * Inserts a View. If there is only one view it is will display without a
	 * tab folder decoration, if there are any other views the views will be
	 * displayed with a tab folder decoration
	 */
	public Component insertView(String viewName, String label, String classname) {
		Container v = createForm(viewName, classname);
		insertView(v, label);
		return v;
	}

	/**
	 * Inserts a view. If there is only one view it is will display without a
	 * tab folder decoration, if there are any other views the views will be
	 * displayed with a tab folder decoration
	 */
	public Component insertView(String viewName, String label,
			String classname, int pos) {
		Container v = createForm(viewName, classname);
		insertView(v, label, pos);
		return v;
	}

	public Vector insertViews(String viewNames[], String methods[],
			String classnames[], int numberOfViews) {
		Vector views = new Vector(numberOfViews);
		// The views are inserted from last to first at position 0, so they end up in array order
		// ahead of existing views. The returned Vector is in reverse order.
		for (int i = numberOfViews - 1; i >= 0; --i)
			views.addElement(insertView(viewNames[i], methods[i], classnames[i]));
		return views;
	}

	/**
	 * Gets a component within a container if the component name is unique
	 * within the container
	 */
	public Component getComponent(Container container, String componentName) {
		return getComponent(container.getName(), componentName);
	}

	/**
	 * Gets a component within a named form if the component name is unique
	 * within the form
	 */
	public Component getComponent(String formName, String componentName) {
		return (Component) m_components.get(hashNames(formName, componentName));
	}

	/** Used to generate a hash key from to strings */
	public String hashNames(String form, String component) {
		// The key is the form and component names joined with a dot. A dot inside a name can make
		// two different pairs give the same key.
		return form + "." + component;
	}

	/** Used to generate a hash key make from form/field strings */
	public String makeHelpId(String form, String field) {
		// The dialog's class name is part of the help id, so the same form used in two dialogs can
		// have different help.
		return getClass().getName() + "." + form + "." + field;
	}

	public String getHelpId(Component component) {
		return makeHelpId(currentView().getName(), component.getName());
	}

	public String getFieldHelp(Component field) {

		/* --> kludge for one field help & lazy components <-- */
		if (m_initialHelpIds != null)
			initializeHelpIds();
		/* <--kludge for one field help & lazy components --> */

		return (String) m_compTohelpId.get(field);
	}

	/** Register all helpIds for an array of 'field names' */
	public void registerHelpIds(HelpIdContainer[] v) {
		// Until the first getFieldHelp call, arrays are only queued, because components may not be
		// registered yet. After it they are applied immediately.
		if (m_initialHelpIds == null)
			initializeHelpIds(v);
		else
			m_initialHelpIds.addElement(v);
	}

	/**
	 * Initialize a helper class for working with radio button component groups
	 * (that is, they work just like mutually exclusive radio buttons except
	 * sometimes they are labeled in different ways. At the point of the call,
	 * this method will register a RadioButtonGroup object for determining
	 * things like "which radio button was selected?". You supply the list of
	 * radio buttons you want collectively handled and you assign a value to
	 * each one (for use in your test of which one got hit). Once the helper
	 * object is in place for the radio buttons, you can get and set the state of
	 * this Radio Button Group by calling the getRbGroupSelection and
	 * setRbGroupSelection methods defined in this Dialog.
	 * 
	 * @param panel
	 *            the panel that the rb components are on.
	 * @param groupName
	 *            a unique key value to use to reference the group of buttons in
	 *            the getRbGroupSelection and setRbGroupSelection methods. This
	 *            is also the name of the group item.
	 * @param buttonNames
	 *            the name of each button that is a member of this group. There
	 *            can be as many or as few buttons as you want. These are the
	 *            names used in the panel.
	 * @param values
	 *            the value to assign each button. use the similar array index
	 *            as the button name index. To test for what button is set, call
	 *            'getRbSelection' and use the returned integer value in a case
	 *            statement.
	 */
	public void initRbGroup(Container panel, String groupName,
			String[] buttonNames, int[] values) {
		Checkbox[] buttons = new Checkbox[buttonNames.length];
		for (int i = 0; i < buttonNames.length; i++)
			buttons[i] = (Checkbox) getComponent(panel, buttonNames[i]);
		m_RadioButtonGroups.put(groupName, new RadioButtonGroup(buttons, values));
	}

	/**
	 * Returns the current selection item's value for a radio button group. See
	 * <code>initRbGroup</code> for more information.
	 * 
	 * @param groupName
	 *            the name/key value of the radio button group.
	 * @return the value of the currently selected radio button
	 */
	public int getRbGroupSelection(String groupName) {
		// An unknown group name gives null and fails on getSelection.
		RadioButtonGroup rb = (RadioButtonGroup) m_RadioButtonGroups
				.get(groupName);
		return rb.getSelection();
	}

	/**
	 * Sets the given selection item as the value defined in this radio button
	 * group. See <code>initRbGroup</code> for more information.
	 * 
	 * @param groupName
	 *            the name/key value of the radio button group.
	 * @param value
	 *            the value of the radio button to select.
	 */
	public void setRbGroupSelection(String groupName, int value) {
		RadioButtonGroup rb = (RadioButtonGroup) m_RadioButtonGroups
				.get(groupName);
		rb.setSelection(value);
	}

	/** Center the dialog in the screen */
	public void center() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle shellBounds = getBounds();
		// Screen 1024 wide and dialog 430 wide gives x = floor(594 / 2) = 297. A dialog wider than
		// the screen gets a negative x.
		shellBounds.x = (int) Math.floor((screenSize.width - shellBounds.width) / 2.0);
		shellBounds.y = (int) Math.floor((screenSize.height - shellBounds.height) / 2.0);
		setBounds(shellBounds);
	}

	/**
	 * This runs once: the queue is replaced by null, and that switches registerHelpIds to
	 * immediate mode.
	 */
	protected synchronized void initializeHelpIds() {
		if (m_initialHelpIds == null)
			return;
		for (int i = 0; i < m_initialHelpIds.size(); ++i)
			initializeHelpIds((HelpIdContainer[]) m_initialHelpIds.elementAt(i));
		m_initialHelpIds = null;

	}

	protected void initializeHelpIds(HelpIdContainer[] idArray) {
		for (int i = 0; i < idArray.length; ++i) {
			Component c;
			String form = idArray[i].getForm();
			String[] fields = idArray[i].getIds();
			// Fields that do not resolve to a registered component are skipped without error.
			for (int j = 0; j < fields.length; ++j)
				if ((c = getComponent(form, fields[j])) != null)
					setFieldHelp(makeHelpId(form, fields[j]), c);
		}
	}

	/** set a help Id for a given set of key values */
	protected void setFieldHelp(String helpId, Component field) {
		/* OK. Defensive programming mode on until software gets smarter. */
		/* First, check that there is in fact a Help text for this Id. */
		String helpString = PvcsCtrlHelp.getString(helpId);
		if (helpString != null)
			m_compTohelpId.put(field, helpString);
	}

	/**
	 * Sets up the dialog's button & tab view appearance & sizes
	 */
	protected void initDialog() {
		createDialogButtons();
		SizedFlowLayout layout = new SizedFlowLayout();
		layout.setAlignment(2); // right aligned
		m_buttonPanel.setLayout(layout);
		init();
		createTabs();
	}

	/**
	 * This guard makes it safe for show() to run again; views, buttons and sizing are applied only
	 * once.
	 */
	protected void addViewsToDialog() {
		// Just in case show() is called when we're already showing.
		if (m_viewsAddedToDialog == true)
			return;
		// else
		m_viewsAddedToDialog = true;

		if (m_toolBar != null) { // add before tabs
			add(m_toolBar, new GridBagConstraints2(0, GridBagConstraints.RELATIVE, // row
					// number -- 'relative' places it below the previously
					// added component
					1, // x grid size
					1, // y grid size
					0.0, // x weight here means there is no extra horz space
					0.0, // y weight here means there is no extra vert space.
					GridBagConstraints.NORTH, // placement
					GridBagConstraints.BOTH, // direction to expand
					// component if there is
					// extra space
					new Insets(6, 8, 0, 6), // padding around the component (
					// top,left,bottom,right )
					0, // x padding on width
					0)); // y padding on height
		}

		/* Add the Views */
		if (!m_singleView || m_forceTabView) {
			// The first tab is always the one shown when the dialog opens.
			m_tabView.setTabIndex(0);
			add(m_tabView, new GridBagConstraints2(0,
					GridBagConstraints.RELATIVE, // OK that it has same value
					// as above it's in the same
					// column
					1, 1, 1.0, 1.0, // stretch each way - North,South,East,West
					GridBagConstraints.NORTHWEST, // placement
					GridBagConstraints.BOTH, // direction to expand component
					// if there is extra space (in
					// this case allow expansion on
					// all sides)
					new Insets(6, 8, 0, 6), // padding around the component (
					// top,left,bottom,right )
					0, // x padding on width
					0)); // y padding on height

			// The tab view starts at the largest scaled form size collected by checkViewSize.
			m_tabView.setSize(formSize());
		} else
			add((Component) m_views.firstElement(), new GridBagConstraints2(0,
					GridBagConstraints.RELATIVE, // OK that it has same value
					// as above it's in the same
					// column
					1, 1, 1.0, 1.0, // stretch each way -- allows
					// N,S,E,W to be stretchy
					GridBagConstraints.CENTER, // placement
					GridBagConstraints.BOTH, // direction to expand
					// component if there is extra
					// space (in this case allow
					// expansion on all sides)
					new Insets(0, 1, 0, 1), // padding around the component (
					// top,left,bottom,right )
					0, // x padding on width
					0)); // y padding on height

		/* Add the buttons panel */
		if (m_statusBar == null) {
			add(m_buttonPanel, new GridBagConstraints2(0,
				GridBagConstraints.RELATIVE, // OK that it has same value as
				// above it's in the same column
				1, 1, 0.0, 0.0, // XXX only here for GBL reasons, buttons are
				// a constant size
				GridBagConstraints.SOUTH, // placement
				GridBagConstraints.HORIZONTAL, // direction to expand
				// component if there is extra space (in this
				// it is horizontal.
				new Insets(0, 1, 0, 1), // padding around the component ( top,
				// left, bottom,right )
				0, // x padding on width
				0)); // y padding on height XXX Same here, not used
		} else {
			// add status bar to SOUTH.
			Container p = new PvcsDialogClosure2(this);

			p.setLayout(new BorderLayout());
			p.add(m_buttonPanel, BorderLayout.CENTER);
			p.add(m_statusBar, BorderLayout.SOUTH);

			add(p, new GridBagConstraints2(0, GridBagConstraints.RELATIVE, // OK
					// that it has same value as above it's in the same column
					1, 1, 0.0, 0.0, // XXX only here for GBL reasons, buttons are
					// a constant size
					GridBagConstraints.SOUTH, // placement
					GridBagConstraints.HORIZONTAL, // direction to expand
					// component if there is extra space (in
					// this it is horizontal.
					new Insets(0, 1, 0, 1), // padding around the component (
					// top, left, bottom,right )
					0, // x padding on width
					0)); // y padding on height XXX Same here, not used
		}

		/*
		 * Set each button to have the same height and width; other components
		 * only get the button height.
		 */
		Component[] buttons = m_buttonPanel.getComponents();
		// Every Button gets the common width and height. Other components in the panel keep their
		// width and take only the button height.
		Dimension buttonSize = new Dimension(m_buttonWidth, m_buttonHeight);
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] instanceof Button)
				buttons[i].setSize(buttonSize);
			else {
				Dimension size = (buttons[i].getSize());
				buttons[i].setSize(size.width, buttonSize.height);
			}

		}

		/* Set the min height/width */
		int minButtonsWidth = buttons.length * m_buttonWidth;
		if (m_contentWidth < minButtonsWidth)
			m_contentWidth = minButtonsWidth;

		pack();
		setSize(dialogSize());
		center();

	} // PvcsDialog.addViewsToDialog

	protected Dimension dialogSize() {
		// Content 400x300 gives a 430x400 dialog, adding the 30 and 100 margins.
		return new Dimension(m_contentWidth + m_extraWidth, m_contentHeight
				+ m_extraHeight);
	}
	
	protected Dimension formSize() {
		return new Dimension(m_contentWidth, m_contentHeight);
	}

	/**
	 * Preferred and minimum size are both the computed dialog size, so pack() cannot shrink it
	 * below the content.
	 */
	public Dimension getPreferredSize() {
		return dialogSize();
	}

	public Dimension getMinimumSize() {
		return dialogSize();
	}


	protected void createTabs() {
		// There must be at least one view. One view is shown bare unless tabs are forced. The
		// TabView is built only once, so views added after this call do not get tabs.
		if (m_views.size() == 0) { // let for safety is over pride sometimes
			// I18n
			throw new PvcsRuntimeException(I18n.getStr(
						this,	"NO_FORMS",
								"No form view was provided for this dialog."));
		} else if (m_views.size() < 2 && m_forceTabView == false)
			m_singleView = true;
		else if (m_tabView == null) {
			m_tabView = new TabView();
			m_tabView.setFont(m_tabFont, m_boldTabFont);
			m_tabView.setColor(m_tabColor, m_tabBackdropColor);
			// add each tab
			Component c = null;
			for (int i = 0; i < m_views.size(); i++) {
				c = (Component) (m_views.elementAt(i));
				m_tabView.addTab((String) m_labels.elementAt(i), c);
			}
			m_tabView.addTarget(this, TAB_SELECTED);
		}
	}
	
    /**
     * getFormClassName. This returns a reflection type object that allows you
     * to instantiate a view/tab form. Initialization errors will cause the
     * program to exit with a non-zero value (no more to aid code design).
     * 
     * @param classString
     *            complete class name of the form.
     * @return Class reference
     * @see initializationError
     */
	protected Class getFormClassName(String classString) {
		Class form = null;
		try {
			// A missing class never returns here; initializationError exits.
			form = Class.forName(classString);
		} catch (ClassNotFoundException e) {
			initializationError(e, classString);
		}
		return form;
	}

	protected Container createForm(String formName, String className) {

		Container v = null;

		try {
			// Any failure to find or construct the form class ends the process through
			// initializationError, so null is returned only if the class itself yields none.
			v = (Container) getFormClassName(className).newInstance();
		} catch (InstantiationException e) {
			initializationError(e, className); // will terminate program -- and
			// that's just fine.
		} catch (IllegalAccessException e) {
			initializationError(e, className); // will terminate program -- and
			// that's just fine.
		}

		if (v == null)
			return null;

		v.setName(formName);
		return v;
	}

	/**
	 * Finds components and registers them for later access.
	 */
	protected void initForm(Container form) {
		// recursively find all components on the tab 'form'
		recursivelyInitComponents(form, form);
	}

	/**
	 * Children are registered before their container, and all of them under the outermost form's
	 * name. Two fields with the same name anywhere in one form overwrite each other in
	 * m_components.
	 */
	protected void recursivelyInitComponents(Container form, Container c) {
		// Get the components of the Tab and init them
		Component[] comps = c.getComponents();
		// init each component once till there are no more.
		for (int j = 0; j < comps.length; j++) {
		    Component comp = comps[j];
			if (comp instanceof Container) // check if we need to drill deeper
			    recursivelyInitComponents(form, (Container) comp);
			initComponent(form, comp);
		}

	} // PvcsDialog.recursivelyInitComponents

	protected void initComponent(Container form, Component comp) {
		// Attach keyListeners, and other listeners to the Components.
		// Many of the listeners are events internal to the generic Dialog.
		// Most others must be added by an overriding Class.
	    comp.addFocusListener(this);

	    if (comp instanceof Button)
	        ((Button) comp).addActionListener(this);

	    if (comp instanceof Checkbox)
	        ((Checkbox) comp).addItemListener(this);

	    if (comp instanceof TextComponent) {
			/* Give all text fields the window text colour */
		    comp.setForeground(SystemColor.windowText);
	        ((TextComponent) comp).addTextListener(this);
		    comp.addComponentListener(new PvcsDialogClosure3(this));
		}

		// try having all keyEvents come from keyListeners and get propagated
		// up the window hierarchy.
		comp.addKeyListener(this);

		// register for callbacks by name.
		// only register named components.
		String name = comp.getName();
		if (name == null || name.length() == 0)
			return;
		// The key is "formName.componentName". Unnamed components get listeners but cannot be
		// looked up by name.
		m_components.put(hashNames(form.getName(), comp.getName()), comp);
	} // PvcsDialog.initComponent

	protected void checkButtonSize(Button b) {
		String test = b.getLabel() + EXTRA_BUTTON_SPACE;
		int buttonLength = 0;
		try {
			// The width only grows. A failed measurement leaves 0, which never shrinks the shared
			// width.
			buttonLength = m_fm.stringWidth(test);
		} catch (ArrayIndexOutOfBoundsException aib) {
			// probably not a big deal, buttons will just be a little short
			// until JDK is fixed.
		}
		if (buttonLength > m_buttonWidth)
			m_buttonWidth = buttonLength;
	} // PvcsDialog.checkButtonSize

	/**
	 * Not worrying about TabCount here. Allows views of overriding class to set
	 * again and again. Keeps the largest scaled view size as the content size.
	 */
	protected void checkViewSize(Component v) {
		// Each view's size is scaled and only the largest height and width are kept. A 200 high
		// view with scale 1.5 counts as 300.
		int vHeight = (int) (v.getSize().height * PvcsSettings
				.getDialogXScale());
		int vWidth = (int) (v.getSize().width * PvcsSettings.getDialogYScale());
		if (vHeight > m_contentHeight)
			m_contentHeight = vHeight;
		if (vWidth > m_contentWidth)
			m_contentWidth = vWidth;
	}

	/* Creates the OK, Cancel and Help buttons; OK is the default button */
	protected void createDialogButtons() {
		m_okButton = addButton(c_okButton, OK_BUTTON_CMD);
		m_cancelButton = addButton(c_cancelButton, CANCEL_BUTTON_CMD);
		m_helpButton = addButton(c_helpButton, HELP_BUTTON_CMD);
		m_defaultButton = m_okButton;
	}

	/* Returns the button so you can save a reference */
	protected Button addButton(String s, String ac) {
		Button b = new Button(s);
		b.setActionCommand(ac);
		m_buttonPanel.add(b, null);

		b.addActionListener(this);
		b.addKeyListener(this);
		checkButtonSize(b);
		b.addFocusListener(this);
		return b;
	}

	/* ------------------------------------------------------------------------ */

	/**
	 * Sets up the required fields. Notice this is one way to do it. There are
	 * many possible. This uses a list to list the required fields names. A
	 * overriding class or an dialog extension either uses the current list or
	 * calls the add list once or for each pane. The save routine of the
	 * overriding class can call checkRequiredFields() when to check if all
	 * required fields have data in them.
	 */
	protected void initRequiredFields(Vector fieldsRequired) {
		// This replaces the list. Null turns the required-field check off.
		m_requiredFields = fieldsRequired;
	}

	/**
	 * This appends to the existing list, creating it first if required fields were never set.
	 */
	protected void appendRequiredFields(Vector fieldsRequired) {
		if (m_requiredFields == null)
			m_requiredFields = new Vector();

		for (int i = 0; i < fieldsRequired.size(); i++)
			m_requiredFields.addElement(fieldsRequired.elementAt(i));
	}

	/**
	 * Examine specified TextFields to see if they are empty. This exmple
	 * performs a simple check of all required fields by examining whether they
	 * hold only whitespace. The OK button is disabled while a field is empty.
	 * 
	 * @return true if any field is empty. false otherwise.
	 */
	public boolean checkRequiredFields() {
		// With no list, nothing is required and the OK button is left as it is.
		if (m_requiredFields == null)
			return false;

		TextComponent thisField;
		PvcsDialog okComp = null;
		boolean needOK = false;

		// Loop through all required fields.
		for (int i = 0; i < m_requiredFields.size(); i++) {
			thisField = (TextComponent) m_requiredFields.elementAt(i);
			if (thisField instanceof TextComponent) {
				String fieldValue = thisField.getText();

				// Null text counts as filled; only blank or whitespace-only text blocks OK.
				if (fieldValue != null
						&& fieldValue.trim().length() == 0) {
					needOK = true;
					break;
				}
			}
		}

		// In a wizard the top dialog owns the OK button, so that is the one enabled or disabled.
		if (m_topDialog != null)
			okComp = m_topDialog; // since this could be during wizard set-up
		else
			okComp = this;

		if (needOK) {
			// The enabled state is changed only when it differs, which avoids redundant peer
			// updates on every keystroke.
			if (okComp.m_okButton.isEnabled())
				okComp.m_okButton.setEnabled(false);
		} else if (!okComp.m_okButton.isEnabled())
			okComp.m_okButton.setEnabled(true);

		return needOK;

	}

	/*
	 * end of Required field methods in this class
	 * ------------------------------------------------
	 */

	/**
	 * @return true if to continue normal processing. false to stop normal
	 *         processing. By default, this method always return true. Override
	 *         this call to check for all manner of validity. Including okay to
	 *         continue. Call the super method to leverage code that checks for
	 *         data integrity. The responsibility of assuring data in PVCS is
	 *         proper still lays with the comman data objects.
	 */
	protected boolean onOK() {
		// Extender listeners vote on OK. Without a notifier OK always proceeds.
		if (m_extenderListeners != null)
			return m_extenderListeners.onOK(new PvcsDialogExtenderEvent(this));
		else
			return true;

	}

	protected void newTabSelected() {
		// Extenders learn of a tab change after the first component of the new tab has been
		// focused.
		if (m_extenderListeners != null)
			m_extenderListeners
					.tabSelected(new PvcsDialogExtenderEvent(this));
	}

	/**
	 * Forwards post-processing to the dialog extenders.
	 */
	public void postProcessing() {
		if (m_extenderListeners != null)
			m_extenderListeners.postProcessing(new PvcsDialogExtenderEvent(
					this));
	}

	/*
	 * This should really go through our event customized scheme. To do
	 * that, we and the dialog extenders need to establish an event that calls
	 * arbitrary initializers. Then we can string them up in a queued event like
	 * way.
	 */
	protected void init() {
		Enumeration extenders = m_dialogExtender.getExtenders(this);

		while (extenders.hasMoreElements()) {
			Class extenderClass = null;
			PvcsDialogExtender extender = null;

			try {
				extenderClass = (Class) extenders.nextElement();
				extender = (PvcsDialogExtender) extenderClass.newInstance();

				// Get the dialog extenders physical class name, using the
				// following
				// function, this looks like
				// pvcs.dialogs.add.CreateFromAPI_tab and returns
				// CreateFromAPI_Tab as the return value. This is to get the key
				// value into the control help file that would be non ambiguous.

				String formClassName = extender.getFormClassName();
				// The text after the last dot is used as the form name. With no dot, lastIndexOf
				// gives -1 and the whole name is kept.
				String className = formClassName
						.substring(formClassName.lastIndexOf(".") + 1);

				extender.setCmdOptions(m_cmdOptions);
				extender.setSelectionSet(m_selectionSet);

				// Now initialize extender's form.
				// - Note as this is now written the dialog is included in the
				// dialog
				// only when the extender says it is okay.

				if (extender.isOkToDisplay()) {
					extender.setFormClass((Container) appendView(className,
							extender.getName(), extender.getFormClassName()));

					// Add as a listener.
					m_extenderListeners.addListener(extender);
					extender.setDefaultValues(this);
				}
			} catch (IllegalAccessException e) {
				// A failing extender is printed and skipped; the remaining extenders still load.
				System.out.println(e);
			} catch (InstantiationException e) {
				System.out.println(e);
			}
		}
		// initState runs after every extender has set its default values, so those defaults do not
		// count as user changes.
		initState();
		m_initialized = true;
	}

	protected void onFormButtonClick(String actionCommand) {
		if (m_extenderListeners != null) {
			PvcsDialogExtenderEvent pde = new PvcsDialogExtenderEvent(this);
			pde.setSymbolicButtonName(actionCommand);
			m_extenderListeners.onFormButton(pde);
		}
	}

	public void textComponentShowing(TextComponent c) {
		PvcsUtility.setCaretToEnd(c);
	}

	public void onTextChanged(TextComponent c) {
		// set this as default
		checkRequiredFields();
	}

	public void onSetEditable() {
		// * Nothing. To be overridden in sublasses.
	}

	public void focusGained(FocusEvent event) {
		Component c = event.getComponent();

		// On a 1.4 runtime, a text field gaining focus has its whole text selected.
		if (JreVersion.isJRE14X() && c instanceof TextComponent)	((TextComponent) c).selectAll();

		// Hide any tooltip that may be showing.
		if (m_ctlHelp != null)
			m_ctlHelp.hideHelp();

		// Save the active button.
		if (c instanceof Button)
			m_activeButton = (Button) c;
	}

	public void focusLost(FocusEvent event) {
		Component c = event.getComponent();

		if (c instanceof Button)// Reset active button.
			m_activeButton = null;
        else if (c instanceof TextComponent) {
		    TextComponent text = (TextComponent) c;
		    // The selection collapses to its end when focus leaves, so only the focused field
		    // shows a selection.
		    text.select(text.getSelectionEnd(), text.getSelectionEnd());
		}
	}

	public  void actionPerformed(ActionEvent e ) {
		// The action command names the method of this dialog to call.
		String command = e.getActionCommand();
        // The action command is the name of a method on this dialog, for example "okButtonClick".
        // A command without a matching method is ignored.
        Callable callable = new Callable(this, command, null);
		if (callable.find())
			callable.call();
	}

	public void itemStateChanged(ItemEvent event) {
		setChanged(true);
		boolean state = false;
		// Only SELECTED maps to true; a deselect reports false.
		if (event.getStateChange() == ItemEvent.SELECTED)
			state = true;
		Object source = event.getSource();
		String name = null;
		if (source instanceof Component) {
			Component component = (Component) source;
			name = component.getName();
		}
		onOptionClick(name, state);
	}

	protected void printItemEvent(ItemEvent event) {
		System.out.print(event.paramString());
		Object source = event.getSource();
		if (source instanceof Component) {
			Component component = (Component) source;
			System.out.println("\ton Component Named: " + component.getName());
		} else
			System.out.println();
	}

	public void keyTyped(KeyEvent event) {
		if (event.isConsumed())
			return;

		// The handlers run in a fixed order: Tab, Enter, arrows, Escape, F1, then the non-Windows
		// fix-ups. Each handler returns true, and so consumes the event, for all three key events
		// of its key, even though only one of them acts. An event consumed earlier is skipped
		// entirely.
		if (focusChangeEvents(event)) {
			event.consume();
			return;
		}

		if (enterEvent(event)) {
			event.consume();
			return; /* an event listener took care of it */
		}

		if (arrowEvents(event)) {
			event.consume();
			return;
		}

		if (escapeEvent(event)) { /* ESC key - simulate cancel button */
			event.consume();
			return;
		}

		if (helpEvents(event)) {
			event.consume();
			return;
		}

		unixFocusEvents(event);
	} // PvcsDialog.keyTyped

	public void keyPressed(KeyEvent event) {
		if (event.isConsumed())
			return;

		if (focusChangeEvents(event)) {
			event.consume();
			return;
		}

		if (enterEvent(event)) {
			event.consume();
			return; /* an event listener took care off it */
		}

		if (arrowEvents(event)) {
			event.consume();
			return;
		}

		if (escapeEvent(event)) { /* ESC key - simulate cancel button */
			event.consume();
			return;
		}

		if (helpEvents(event)) {
			event.consume();
			return;
		}

		unixFocusEvents(event);

	} // PvcsDialog.keyPressed

	public void keyReleased(KeyEvent event) {
		if (event.isConsumed())
			return;

		if (focusChangeEvents(event)) {
			event.consume();
			return;
		}

		if (enterEvent(event)) {
			event.consume();
			return; /* an event listener took care of it */
		}

		if (arrowEvents(event)) {
			event.consume();
			return;
		}

		if (escapeEvent(event)) { /* ESC key - simulate cancel button */
			event.consume();
			return;
		}

		if (helpEvents(event)) {
			event.consume();
			return;
		}

		unixFocusEvents(event);

	} // PvcsDialog.keyReleased

	protected boolean escapeEvent(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.VK_ESCAPE)
			return false; // check the easy part first
		// Any modifier at all turns off Escape handling; only a bare Escape cancels.
		if (event.getModifiers() > 0)
			return false; // only a plain ESC is handled
		int id = event.getID();
		// Only the key press cancels; release and typed events are swallowed.
		if (id == KeyEvent.KEY_RELEASED || id == KeyEvent.KEY_TYPED)
			return true;

		// A nested form hands Escape to its top-level dialog, so the whole wizard or tabbed dialog
		// is cancelled rather than just the inner form. m_topDialog defaults to this, so a
		// standalone dialog cancels itself.
		if (m_topDialog != null && m_topDialog != this)
			m_topDialog.cancelButtonClick();
		else
			cancelButtonClick();
		return true;
	}

	protected boolean enterEvent(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.VK_ENTER)
			return false;
		if (event.getModifiers() > 0)
			return false; // only a plain Enter is handled
		Component c = event.getComponent();
		// Enter inside a TextArea is left alone so it still inserts a line break.
		if (c instanceof TextArea)
			return false; // enter in a text-area is the same as a return

		int id = event.getID();

		// Only the key press triggers a button; release and typed events are
		// swallowed.
		if (id == KeyEvent.KEY_RELEASED || id == KeyEvent.KEY_TYPED)
			return true;

		Button button = null;

		// First, if the top dialog has an activated button, use it.
		if (m_topDialog != null && m_topDialog != this) {
		    // The top dialog's focused button wins, then its default button. This dialog's own
		    // buttons are used only when it is its own top dialog.
		    if (m_topDialog.m_activeButton != null)
		        button = m_topDialog.m_activeButton;
		    else
		        button = m_topDialog.m_defaultButton;
		} else if (m_activeButton != null)
			button = m_activeButton;
		else
			// Otherwise, use the default button
			button = m_defaultButton;

		// With no active and no default button, returning false leaves the Enter unconsumed, so
		// the platform handles it.
		if (button == null)
			return false; // if there is no active button, let the OS Do
                        // it's thng.

		if (button.isEnabled()) {
			// Rather than pressing the button directly, send an event to do the
			// same thing.
			// This prevents two message boxes popping up if an error occurs.
			// The second message box gets put up right after the first one is
			// closed by <Enter>.

			ActionEvent newEvent = new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand());
			// The button's action is queued as a new ActionEvent instead of being run inside this
			// key handler. If the action shows an error message box, the Enter that closes it
			// cannot trigger the action a second time and open another box.
			Toolkit.getDefaultToolkit().getSystemEventQueue()
					.postEvent(newEvent);
		}

		return true;
		// so a component that is not a textArea swallows this.
	} // PvcsDialog.enterEvent

	protected boolean focusChangeEvents(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.VK_TAB)
			return false;

		// Any modifier other than Shift or Ctrl, Alt for example, makes this handler ignore the
		// key.
		if ((event.getModifiers() & ~(KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK)) > 0)
			// only shift and control are allowed
			return false;

		Component component = null;

		Object source = event.getSource();
		if (!(source instanceof Component))
			return false;

		component = (Component) source;

		// On a 1.4 runtime plain and Shift+Tab traversal are left to the toolkit. Only Ctrl+Tab
		// tab switching is done here, and a TextArea keeps even that.
		if (JreVersion.isJRE14X()) {
			/*
			 * For 1.4, only <CTRL> + <TAB> is handled here, and never inside a
			 * TextArea.
			 */
			if (!event.isControlDown())
				return false;

			if (component instanceof TextArea)
				return false;
		}

        int id = event.getID();

		// KEY_TYPED for Tab is always swallowed. Of pressed and released, only one acts (pressed
		// on Windows, released elsewhere) and the other is swallowed, so one Tab moves focus
		// exactly once.
		if (id == KeyEvent.KEY_TYPED)
			return true;

        // Windows acts on the key press, other platforms on the release.
        if (WhichOS.isWindows()) {
			if (id == KeyEvent.KEY_RELEASED)
				return true;
		} else {
			if (id == KeyEvent.KEY_PRESSED)
				return true;
		}

		// Ctrl+Tab switches tabs and Ctrl+Shift+Tab goes back; without Ctrl, focus moves between
		// components.
		if (event.isControlDown()) {
			if (event.isShiftDown())
				selectPreviousTab();
			else
				selectNextTab();
			return true;
		}

		Component newFocussed = null;

		if (event.isShiftDown())
			newFocussed = FocusChanger.selectPreviousComponent(getTopDialog(),
					component);
		else
			newFocussed = FocusChanger.selectNextComponent(getTopDialog(),
					component);

		if (newFocussed instanceof TextComponent) {
			((TextComponent) newFocussed).selectAll();
		}

		/* tab focus was changed */
		return newFocussed != null;

	} // PvcsDialog.focusChangeEvents

	protected boolean arrowEvents(KeyEvent event) {
		if ((event.getModifiers() & ~(KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK)) > 0)
			return false;

		boolean forward;

		switch (event.getKeyCode()) {
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_DOWN:
			forward = true;
			break;

		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_UP:
		    forward = false;
			break;

		default:
			return false;
		}

		Component comp = null;

		Object source = event.getSource();

		if (source instanceof Checkbox) {
			Checkbox c = (Checkbox) source;
			int id = event.getID();

			// Arrow keys on a Checkbox act only on KEY_PRESSED. Arrows on any other component are
			// not handled here.
			if (id == KeyEvent.KEY_RELEASED || id == KeyEvent.KEY_TYPED)
				return true;

			if (forward)
				comp = FocusChanger.selectNextCheckbox(getTopDialog(), c);
			else
				comp = FocusChanger.selectPreviousCheckbox(getTopDialog(), c);

			return comp != null;
		}
		// else
		return false;
	} // PvcsDialog.arrowEvents

	protected boolean helpEvents(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.VK_F1)
			return false;

            int id = event.getID();

		// The released and typed events for F1 are swallowed so the help popup is shown only once
		// per key stroke.
		if (id == KeyEvent.KEY_RELEASED || id == KeyEvent.KEY_TYPED)
			return true;

		Object source = event.getSource();
		if (!(source instanceof Component))
			return false;

		Component component = (Component) source;

		// Field help is looked up by component. A component with no registered help text returns
		// false and F1 passes on.
		String fieldHelp = getFieldHelp(component);
		if (fieldHelp != null) {
			Rectangle rect = new Rectangle(component.getLocationOnScreen(),
					component.getSize());
			// The help manager is created lazily on the first F1 and then reused. It is also used
			// to hide help when focus moves or the dialog is disposed.
			if (m_ctlHelp == null)
				m_ctlHelp = new ControlHelpManager(fieldHelp, rect);
			else
				m_ctlHelp.showHelp(fieldHelp, rect);
			return true;
		}
		return false;
	} // PvcsDialog.helpEvents

	/**
	 * As part of an overrall plan to get Motif/UNIX behavior to mimic Windows:
	 * on non-Windows platforms this removes a selection typed over in a
	 * password field and moves the initial focus to the first component.
	 */
	protected void unixFocusEvents(KeyEvent event) {

		if (WhichOS.isWindows()) // don't need this for Windows
			return;

		Component c = event.getComponent();

		if (c instanceof TextField) {
			TextField t = (TextField) c;
			/* UNIX only, get em outta there! */
			if (t.getEchoChar() > 0 && t.getSelectionStart() < t.getSelectionEnd()) {
					int caretPos = t.getSelectionStart();
					String newtext = t.getText();
					newtext = newtext.substring(0, t.getSelectionStart())
							+ newtext.substring(t.getSelectionEnd());
					t.setText(newtext);
					t.setCaretPosition(caretPos);
			}

		}

		/* only done once, and only on non-Windows platforms */
		if (!m_initialUNIXFocus) {
			m_initialUNIXFocus = true;
			if ((c instanceof Checkbox) || (c instanceof Button) || (c instanceof Choice) || (c instanceof TextArea) || (c instanceof TextField))
				return;
			else
				selectFirst();
		}
	}

    protected void printKeyEvent(KeyEvent event) {
		System.out.print(event.paramString());

		Object source = event.getSource();
		if (source instanceof Component) {
			Component component = (Component) source;
			System.out.println("\ton Component Named: " + component.getName());
		} else
			System.out.println();
	}

	public void textValueChanged(TextEvent event) {
		setChanged(true);
		// Every text change marks the dialog changed and then rechecks required fields.
		onTextChanged((TextComponent) event.getSource());
	}

	/**
	 * ASSUMPTION: this can't be called too early or it will return null. It is
	 * OK tho for 'the user' if they keep incrementing the page every time the
	 * getView Count () method is called. This will return the Container (views
	 * are containers) to which other components have to be added on. The
	 * returned object is the current view if there is one, else it is a tab
	 * view. This getContainer() gets called at two different areas. The desired
	 * affect is...Adding Components during initialization (which is registered
	 * as in the code for initComponent(). And during a tab add via
	 * PvcsExtender. To use, simply replace 'this' with the Container returned
	 * from getContainer() and call PvcsDialog.initComponent(Container,
	 * Component)
	 */
	public Container getContainer() {
		if (getViewCount() == 0)
			return null;
		// One view gives that view itself unless tabs are forced; otherwise the tab view, which is
		// null before createTabs.
		if (getViewCount() == 1 && m_forceTabView == false)
			return getView(0);
		return m_tabView;
	}

	/**
	 * ASSUMPTION: this can't be called too early or it will return null. It is
	 * OK tho for 'the user' if they keep incrementing the page every time the
	 * getView Count () method is called. This will return the String (views
	 * are containers) to which other components have to be added on. This
	 * getContainer() gets called at two different areas. The desired affect
	 * is...Adding Components during initialization (which is registered as in
	 * the code for initComponent(). And during a tab add via PvcsExtender. To
	 * use, simply replace 'this' with the Container returned from
	 * getContainer() and call PvcsDialog.initComponent(Container, Component)
	 */
	public String getContainerDisplayName() {
		// This does not look at the forced-tab flag: one view still gives its label, and two or
		// more give an empty string.
		if (getViewCount() == 0)
			return null;
		else if (getViewCount() == 1)
			return getViewDisplayName(0);
		else
			return "";
	}

	/**
	 * Set editable mode with the Dialog and explicitly notify the various form
	 * components of the change. Note: To be overridden in sublass.
	 * 
	 * @param b
	 *            The mode. A value of true means that we are in editing mode.
	 */
	public void setEditable(boolean b) {
		m_editable = b;
		onSetEditable();
	}

	public boolean isEditable() {
		return m_editable;
	}

	/**
	 * Used to set or unset the data model changed flag which basically means
	 * edits were made to the data model (to the attributes actually). Edits in
	 * this case includes changes to values, or the addition or deletion of a
	 * certain set of values (look at the overriding class implementation).
	 */
	public void setChanged(boolean b) {
		m_changed = b;
	}

	/**
	 * Returns the data 'model' changed flag.
	 */
	public boolean isChanged() {
		return m_changed;
	}

	/**
	 * Initialize the 'state' of the dialog. If you're reading data in from a
	 * 'server', etc.This should be added after that Data is read. Use
	 * PvcsDialogExtender methods to support this for though tabs. Note: The
	 * method isChanged becomes false by default
	 */
	public void initState() {
		// The flag is cleared through the queue rather than directly, so text events fired while
		// defaults are filled in do not leave the dialog marked changed.
		postSetUnchanged();
	}

	/*-----------------------------------------
	 Adapters (Implementation of Callbacks below
	 --------------------------------------------*/
	public void tabClick( TabView tabview )
	// pretty much no matter what a tab is selected, thing should be uniformly
    // made selected.
	{
		// select first component of the newly selected tab.
		// Motif windows and sub controls are so dumb they always get the focus
		// based on where you just were.
		selectFirst();
		// notify others a tab was clicked so that they may do their thing.
		newTabSelected();
	}

	public void selectNextTab() {
		if (m_tabView == null)
			return;

		int currTab = m_tabView.getTabIndex();
		Vector tabComp = m_tabView.getTabComponents();
		int i;

		// The loop starts just after the current tab, wraps to 0 past the end and stops when it
		// returns to the current tab. With tabs 0..3, current 2 and only tab 0 visible, it visits
		// 3, then 0 and selects 0. If no other tab is visible, nothing changes.
		for (i = currTab + 1; i != currTab; i++) {
			if (i >= tabComp.size())
			    i = 0;

			if (m_tabView.isTabVisible(i)) {
				m_tabView.selectTab(i);
				selectFirst();
				break;
		    }
		}
	}

	public void selectPreviousTab() {
		if (m_tabView == null)
			return;

		int currTab = m_tabView.getTabIndex();
		Vector tabComp = m_tabView.getTabComponents();
		int i;

		// This is the mirror of selectNextTab: it wraps from -1 to the last index and stops back
		// at the current tab.
		for (i = currTab - 1; i != currTab; i--) {
			if (i < 0)
				i = tabComp.size() - 1;

			if (m_tabView.isTabVisible(i)) {
				m_tabView.selectTab(i);
				selectFirst();
				break;
			}
		}
	}

	/**
	 * set focus to the first component in the current dialog or tab if there is
	 * one. Motif (and I guess other UNIX-dialect also have differing behavior
	 * to Windoze/Windows in this respect
	 */
	public void selectFirst() {
		Component firstComponent;
		// The registered first component is used only if it is visible and enabled. Otherwise the
		// first focusable component of the current view is chosen.
		if (m_firstComponent != null && m_firstComponent.isVisible()
				&& m_firstComponent.isEnabled()) {
			FocusChanger.requestFocus(m_firstComponent);
			firstComponent = m_firstComponent;
		} else
			firstComponent = FocusChanger.selectForward((Container) currentView());

		// Text fields get their contents selected so typing replaces them.
		if (firstComponent instanceof TextComponent)
			((TextComponent) firstComponent).selectAll();
	}

	public void okButtonClick() {
		m_buttonClicked = OK;
		// m_buttonClicked is set before onOK so extenders see OK as the pending result. A refusal
		// resets it to -1 and leaves the dialog open.
		if (onOK()) {
			dispose();
		} else
			m_buttonClicked = -1;
	}

	public void cancelButtonClick() {
		m_buttonClicked = CANCEL;
		dispose();
	}

	public void helpButtonClick() {
		m_buttonClicked = HELP;
		// Help does not close the dialog.
		onHelp(); /* default behavior */
	}

	public void backButtonClick() {
		m_buttonClicked = BACK;
		System.out.println(I18n.getStr(PvcsDialog.class, 
						"PD_BB_PSH", "<< Back button pushed"));
		// The dialog is disposed whatever onBack returns.
		onBack();
		dispose();
	}

	public boolean onBack() {
		return false;
	}

	public void nextButtonClick() {
		// The dialog stays open on Next; only the result code is recorded.
		m_buttonClicked = NEXT;
		System.out.println(I18n.getStr(PvcsDialog.class, 
						"PC_NB_PSH", "Next >> button pushed"));
	}

	protected boolean onNext() {
		return false;
	}

	public void promotionBrowseClick() {
		/*
		 * this gets used for adding promotion steps to a a promotion model
		 * template. Again, gotta have a frame for this type of dialog.
		 */
		System.out.println("promotion browse button pushed");
	}

	public void revisionBrowseClick() {
		/*
		 * this gets use for adding revisions to a promotion model template.
		 * Again, gotta have a frame for this type of dialog.
		 */
		System.out.println("revision browse button pushed");
	}

	public void versionBrowseClick() {
		// this gets used while promoting, moving, toStage, importing, etc. Not
		// sure whether needs a frame
		System.out.println("version browse button pushed");
	}

	protected final void initializationError(Exception e,
			String problematicClassName) {
		// I18n
		System.out.println(I18n.getStr( PvcsDialog.class, 
				"FORM_INITIALIZATION_ERROR", 
				"Cannot initialize Class for form: {0}", problematicClassName));
		e.printStackTrace();
		// This ends the whole JVM with status 1, not only this dialog.
		System.exit(1);
	} // PvcsDialog.initializationError

	protected void onHelp() {
		// this default implementation uses the registered helpProvider to show
        // the dialog help for the current class.
		PvcsHelp.getHelp().getProvider().getDialogHelp(getClass().getName());
	}

	protected void onOptionClick(String String, boolean state) {
		/*
		 * This should be implemented inside the window that gets the Click
		 * notification. You should use a case statement to find the button you
		 * want which is not OK, Cancel or Help button.
		 */
	}

	protected void onTextFieldExit(String tFieldName, String value) {
		/*
		 * use this only with event that have Strings, else different rules apply
		 */
	}

	/** returns Ok/Cancel/Help */
	public int doModal() {
		// There is no good way for show Dialogs that can be Modal and modeless
		// once it's set not modal, it cannot be changed later.
		boolean isModal = isModal();
		// The previous modality is restored after setVisible returns. For a modal dialog
		// setVisible blocks until the dialog is hidden, so by then m_buttonClicked holds the
		// result.
		setModal(true);
		setVisible(true);
		setModal(isModal);
		// The result stays -1 when the dialog closes without any of the OK/Cancel/Help/Back/Next
		// handlers setting it, or when onOK refused.
		return m_buttonClicked;
	} // PvcsDialog.doModal

	/**
	 * Shows the given dialog modally and returns the code of the button that
	 * was clicked.
	 */
	public int showModally(PvcsDialog form) {
		return form.doModal();
	}

	/**
	 * Shows this dialog. Note that this currently runs the dialog modally via
	 * doModal(); afterwards you can get the button clicked value for
	 * processing.
	 */
	public void showModeless() {
		doModal();
	}

	/**
	 * Sets the text by getting the requested component from the form and
	 * putting Text in the requested field.
	 * 
	 * @param formName
	 *            the name of the form with the field name in it.
	 * @param fieldName
	 *            the field to get and put the text in.
	 * @param text
	 *            the text to place in the field.
	 */
	public void setText(String formName, String fieldName, String text) {
		// An unregistered name gives null here, and anything that is not a TextComponent fails the
		// cast.
		TextComponent field = (TextComponent) getComponent(formName, fieldName);
		PvcsUtility.setText(field, text);
	}

	/**
	 * Returns the text by getting the requested field from the form.
	 * 
	 * @param formName
	 *            the name of the form with the field name in it.
	 * @param fieldName
	 *            the field to get the text from.
	 * @return the text of the field.
	 */
	public String getText(String formName, String fieldName) {
		TextComponent tc = (TextComponent) getComponent(formName, fieldName);
		return tc.getText();
	}

	/**
	 * Tells if the Dialog form can/should be resized. If the dialog really
	 * doesn't have to be resized, set this to false. The value is applied to
	 * the window once it is showing.
	 */
	public void setResizable(boolean resizable) {
		// The lock is static, shared by every dialog. The resizable flag may be set during setup
		// on another thread while show() runs.
		synchronized (c_resizeLock) {
			// used during initialization and actual show() which could happen
			// in separate threads.
			m_resizable = resizable;
			if (m_showing)
				super.setResizable(resizable);
		}
	} // PvcsDialog.setResizable

	public void show() {

		addViewsToDialog();

		// m_showing must be true before setResizable so the stored flag actually reaches the
		// window.
		m_showing = true;
		/* resizable MUST be done before modality */

		setResizable(m_resizable); // sets it what every it's been set to for
		// this component.

		PvcsFocus.addModal(this);

		// c_aboutToShow is raised under the popup lock and lowered without it after super.show()
		// returns, which for a modal dialog is after it closes.
		synchronized (PvcsPopupMenu.c_popupSyncObj) {
			PvcsPopupMenu.c_aboutToShow = true;
		}

        super.show();

		PvcsPopupMenu.c_aboutToShow = false;
		// This balances the addModal above. It runs only after super.show() returns.
		PvcsFocus.removeModal(this);
	} // PvcsDialog.show

	/**
	 * Disposes of window. On non-Windows platforms the dialog is only hidden
	 * and finalized instead of being disposed.
	 */
	public void dispose() {
		// Only a showing dialog is torn down, so repeated dispose calls do nothing.
		if (m_showing) {
			m_showing = false;
			if (m_ctlHelp != null)
				m_ctlHelp.hideHelp();

			PvcsFocus.removeWindow(this); // reconstruct Focus stack

			// Outside Windows the window is hidden and finalize() called, which reports the dialog
			// to ObjectMonitor instead of disposing the peer. Exceptions from that are ignored.
			if (!WhichOS.isWindows()) {
				setVisible(false);
				try {
					finalize();
				}
				// Can generate spurious exceptions in destroying the widget for
				// X11 waterfall architectures like MOTIF
				catch (Throwable t) {
				}
			}
			else {
				// i.e. Windows users
				super.dispose();
			}

		}
	} // PvcsDialog.dispose

	/**
	 * On non-Windows platforms pack() can throw an
	 * ArrayIndexOutOfBoundsException, so it is tried up to three times there.
	 */
	public void pack() {
		boolean isWindows = WhichOS.isWindows();
		if (!isWindows) {
			// Outside Windows the layout is tried up to three times. If all three throw
			// ArrayIndexOutOfBoundsException, pack silently does nothing.
			for (int i = 3; i > 0; --i)
				try {
					super.pack();
					return;
				} catch (ArrayIndexOutOfBoundsException e) {
				}
		} else {
			super.pack();
		}
	}

	/**
	 * Reminder events (ids from REMINDER_EVENT_FIRST to REMINDER_EVENT_LAST)
	 * are handled by reminder(); all other events are passed on to the super
	 * class.
	 * 
	 * @param evt
	 *            the event to deal with.
	 * @see java.awt.Component#processEvent(java.awt.AWTEvent)
	 */
	protected void processEvent(AWTEvent evt) {
		// Both ends are inclusive: ids 10000 to 10100 go to reminder() and never reach the
		// standard AWT event handling.
		if(evt.getID() >= REMINDER_EVENT_FIRST && evt.getID() <= REMINDER_EVENT_LAST)
			reminder(evt.getID());
		else
			super.processEvent(evt);
	} // PvcsDialog.processEvent

	/**
	 * Posts a reminder event to the system event queue; it is handed to
	 * reminder() when it is processed.
	 * 
	 * START AT REMINDER_EVENT_FIRST and add as you go.
	 */
	public void postReminder(int lastBlock) {
        // The reminder travels through the system event queue, so it runs after events already
        // queued. A value set during setup and its text events therefore happen before the changed
        // flag is cleared.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                new PvcsDialogClosure4(this, this, lastBlock));
	} // PvcsDialog.postReminder

	/**
	 * Called when a reminder is processed. Should never take too long.
	 */
	public void reminder(int reminderState) {
		// Only SET_CHANGED_FALSE has an effect; other ids in the reminder range are ignored.
		switch (reminderState) {
		case SET_CHANGED_FALSE:
			// reset the changed flag
			setChanged(false);
			break;

		default:
			break;
		}
	}

	public void postSetUnchanged() {
		postReminder(SET_CHANGED_FALSE);
	}

	public void setCmdOptions(PvcsCmdOptions cmdOptions) {
		// setting values for the dialog options now that they are retrieved
		// from the client
		m_cmdOptions = cmdOptions;
	}

	public void setSelectionSet(PvcsSelectionSet selectionSet) {
		// setting values for the selection set files now that they are retrieved
		// from the client
		m_selectionSet = selectionSet;
	}

} // PvcsDialog.PvcsDialog
