package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.MsgDialog;
import pvcs.gui.MultiLineCanvas;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsHelp;
import pvcs.gui.PvcsPanel;
import pvcs.gui.PvcsUtility;
import pvcs.gui.TreeItemView;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.TabView;
import pvcs.io.file.PvcsFile;
import pvcs.ldap.LDAPAuthInfo;
import pvcs.ldap.LDAPSupport;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.util.CommaSeparatedStringList;
import pvcs.util.DelimitedStringList;
import pvcs.util.MixedFilePath;
import pvcs.util.WhichOS;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.ColumnMask;
import pvcs.vm.param.ColumnRenum;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.param.ConfigureProject;
import pvcs.vm.param.ConfigureProjectSaveCloseCmdOptions;
import pvcs.vm.param.CorePrivileges;
import pvcs.vm.param.LoginSource;
import pvcs.vm.param.LoginSourceNames;
import pvcs.vm.param.PromotionModel;
import pvcs.vm.param.VCSEditSetting;
import pvcs.vm.param.VmException;
import pvcs.vm.vmgui.forms.ConfigureProjectLdapServers;

/**
 *  Configure Project dialog.
 */

public class VmGuiConfigureProjectDialog extends PvcsDialog
{

	/**
	 * Shared by all instances, so only one dialog at a time can be inside the close check in
	 * okToClose.
	 */
	static final Object c_closeLock = new Object();

	/**
	 * Set only through setModified, which ignores the change when the project cannot be written,
	 * so a read-only project never enables Apply or asks to save.
	 */
	private boolean m_isModified = false;
	private ConfigureProjectSaveCloseCmdOptions m_options;
	private ConfigureProject m_configureProject;
	private PvcsSelectionSet m_selectionSet;

	// Tab panels
	private Container m_generalView;
	private Container m_fileTypesView;
	private Container m_eventTriggersView;
	private Container m_allowDisallowView;

	// Dialog buttons
	private Button m_applyButton;

	// Show Advanced Options check box
	Checkbox m_showAdvancedOptions;

	// Group boxes for general tab controls
	private Vector m_groupBoxes;
	/**
	 * Indexed by position in the non-advanced options list; each entry is a group box index in
	 * m_groupBoxes, or -1 when that position has no group box.
	 */
	private int[] m_groupBoxesMapToAdvanced;
	/**
	 * The reverse of m_groupBoxesMapToAdvanced: indexed by group box, giving the position in the
	 * non-advanced list, or -1 when the group box appears only in the advanced list.
	 */
	private int[] m_groupBoxesMapToNonAdvanced;
	private Vector m_generalTabHelpMapEntries;

	// Whether it is OK to dispose the window
	private boolean m_okToClose = false;
	/**
	 * Set while the save prompt is showing, so a second close request made during that prompt is
	 * refused instead of opening another prompt.
	 */
	private boolean m_checkingIfOkToClose = false;

	// Selected item in the options list
	private int m_optionsListIndex = -1;

	// Promotion model for the General View
	private PromotionModel m_promotionModel;

	// Login sources for the General View
	private Vector m_loginSources;
	/**
	 * Remembers that the stored login sources included "UNKNOWN". That entry is left out of
	 * m_loginSources so it is never edited, and getConfigurationSettings adds it back before
	 * saving.
	 */
	private boolean m_loginSourcesContainsUnknown = false;

	// Table of FileTypeInfo objects
	private Hashtable m_fileTypesTable = new Hashtable();

	// Table of EventTriggerInfo objects
	private EventTriggerInfo[] m_eventTriggers;

	// Disallowed items
	private Hashtable m_disallowedTable = new Hashtable();
	/**
	 * Indexed directly by the integer keys of the disallowed table, so every key must be below
	 * 256.
	 */
	private boolean[] m_disallowedItems = new boolean[256];

	// Container views for general tab
	private ILayoutContainer m_containerAdvanced;
	private ILayoutContainer m_containerNonAdvanced;

	// Tree item views for general tab
	TreeItemView m_optionsListAdvanced;
	TreeItemView m_optionsListNonAdvanced;

	// Archive Attributes option detail panel for the General View
	private Checkbox m_archiveOneLock;
	private Checkbox m_archiveMultiLock;
	private TextField m_archiveOwner;
	private TextField m_archiveAccessList;
	private Checkbox m_archiveWriteProtect;
	private Checkbox m_archiveAutoCreate;

	// Archive Branching option detail panel for the General View
	private TextField m_baseVersion;
	private TextField m_branchVersion;
	private TextField m_defaultVersion;
	private Checkbox m_branchWarn;

	// Archive Locking option detail panel for the General View
	private Checkbox m_oneLockPerRev;
	private Checkbox m_multiLockPerRev;
	private Checkbox m_oneLockPerUser;
	private Checkbox m_multiLockPerUser;
	private Checkbox m_removeLock;

	// Access Database option detail panel for the General View
	private TextField m_accessDb;
	private Checkbox m_useAccessDb;

	// Login Source option detail panel for the General View
	private Checkbox m_singleSignOnEnabled;

	// LDAP Servers option detail panel for the General View
	private TextField m_serverConfigFilePath;

	// LDAP configuration option detail panel for the General View
	private Checkbox m_ldapSSL;
	private Checkbox m_ldapBind;
	private TextField m_ldapDN;
	private TextField m_ldapPasswd;
	private TextField m_ldapBaseCntx;
	private Choice m_ldapUserAttr;
	private TextField m_connectionTimeout;
	private PvcsPanel m_ldapPanel = null;
	private PvcsPanel m_ldapServersPanel = null;
	private LDAPAuthInfo m_ldapInfo = null;
	private Checkbox m_ldapFollowRef;
	private Label m_ldapDNLabel = null;
	private Label m_ldapPasswdLabel = null;
	/**
	 * Becomes true only once the LDAP config panel (group box 10) has been built. Until then
	 * LoadLDAPInfo reads the data but touches no controls.
	 */
	private boolean m_ldapAuthInfoInitialized = false;
	/**
	 * Becomes true after the LDAP controls are first filled, so later loads do not overwrite what
	 * the user typed unless defaultInfo is passed.
	 */
	private boolean m_ldapAuthInfoLoaded = false;
	/**
	 * Kept from the loaded LDAP data and passed back by TestConnection; no control on the panel
	 * edits it.
	 */
	private char m_ldapAliases;
	private String m_ldapCertPath;

	// Journal File option detail panel for the General View
	private Checkbox m_noJournal;
	private Checkbox m_defaultJournal;
	private Checkbox m_userDefinedJournal;
	private TextField m_journalFile;

	// Login Sources option detail panel for the General View
	private Checkbox m_caseSensitiveUserId;

	// Workfile Attributes option detail panel for the General View
	private Checkbox m_deleteWorkfile;
	private Checkbox m_keepWritableWorkfile;
	private Checkbox m_keepReadOnlyWorkfile;

	// Keyword Expansion option detail panel for the General View
	private Choice m_pathSeparator;
	private Checkbox m_updateTimestamp;

	// Reference Directory option detail panel for the General View
	private TextField m_referenceDirectory;
	private Checkbox m_referenceDirPerArchiveDir;
	private Checkbox m_referenceDirTrunkOnly;
	private Checkbox m_referenceDirWriteProtect;

	// Archive Path option detail panel for the General View
	private TextArea m_archivePath;
	private Checkbox m_ignoreWorkfilePath;
	private Checkbox m_stopAfterFirstMatch;

	// Command Line option detail panel for the General View
	private Checkbox m_signOnMessages;
	private Checkbox m_detailedMessages;
	private TextField m_commandLine;
	private TextField m_commandLineTempFile;
	private TextField m_messageFileSuffix;
	private Checkbox m_deleteMessageFile;

	// Semaphores option detail panel for the General View
	private Checkbox m_defaultSemaphoreDir;
	private Checkbox m_userDefinedSemaphoreDir;
	private TextField m_semaphoreDir;
	private TextField m_semaphoreSuffix;
	private TextField m_semaphoreRetries;
	private TextField m_semaphoreDelay;

	// Temporary Files option detail panel for the General View
	private TextField m_archiveCopiesDir;
	private TextField m_internalFilesDir;
	// Set once the LDAP connection has been tested successfully
	public boolean m_connectionOK = false;
	// Path of the LDAP configuration information file
	private String m_ldapInfoFile = null;
	/**
	 * Set to false here; nothing in this file reads it.
	 */
	private boolean m_initializing = false;

	private Checkbox m_splitOnCreate;
	private Label m_splitOnCreateText;
	
	// Form names for dialog tabs
	private static final String CONFIGURE_PROJECT_GENERAL_TAB_FORM =
					"ConfigureProjectGeneral";
	private static final String CONFIGURE_PROJECT_FILE_TYPES_TAB_FORM =
					"ConfigureProjectFileTypes";
	private static final String CONFIGURE_PROJECT_EVENT_TRIGGERS_TAB_FORM =
					"ConfigureProjectEventTriggers";
	private static final String CONFIGURE_PROJECT_ALLOW_DISALLOW_TAB_FORM =
					"ConfigureProjectAllowDisallow";

	// Name of Configure Project Dialog
	private static final String DIALOG_NAME = "VmGuiConfigureProjectDialog";

	// Configure Project Dialog control labels and button labels
	public static final String showAdvancedOptions = I18n.getStr
					(VmGuiConfigureProjectDialog.class.getName(),
					"SHOW_ADVANCED_OPTIONS", "Show Advanced Options");

	public static final String applyButton = I18n.getStr
					(VmGuiConfigureProjectDialog.class.getName(),
					"APPLY_BUTTON", "Apply");

	// Button commands
	private static final String APPLY_CMD = "applyClick";

	// Configure Project Dialog help IDs
	public static final HelpIdContainer[] HELP_ID_LIST = {
			new HelpIdContainer(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
			ConfigureProjectGeneralForm.HELPIDS),
			new HelpIdContainer(CONFIGURE_PROJECT_FILE_TYPES_TAB_FORM,
			ConfigureProjectFileTypesForm.HELPIDS),
			new HelpIdContainer(CONFIGURE_PROJECT_EVENT_TRIGGERS_TAB_FORM,
			ConfigureProjectEventTriggersForm.HELPIDS),
			new HelpIdContainer(CONFIGURE_PROJECT_ALLOW_DISALLOW_TAB_FORM,
			ConfigureProjectAllowDisallowForm.HELPIDS) };

	// Keywords for Configure Project Dialog
	public static final String none = I18n.getStr
					(VmGuiConfigureProjectDialog.class.getName(),
					"<NONE>", "<None>");

	public static final String currentUser = I18n.getStr
					(VmGuiConfigureProjectDialog.class.getName(),
					"<CURRENT_USER>", "<Current User>");

	public static final String currentWorkingDirectory = I18n.getStr
					(VmGuiConfigureProjectDialog.class.getName(),
					"<CURRENT_WORKING_DIRECTORY>",
					"<Current Working Directory>");

	public static final String undefinedFileType = I18n.getStr
					(VmGuiConfigureProjectDialog.class.getName(),
					"[undefined]", "[undefined]");

	public static final String noExtensionFileType = I18n.getStr
					(VmGuiConfigureProjectDialog.class.getName(),
					"[no_extension]", "[no extension]");

	// Message for testing LDAP connection
	public static final String LDAP_CONNECTION_WARNING = I18n.getStr
					(VmGuiConfigureProjectDialog.class.getName(),
					"LDAP_CONNECTION_WARNING_MESSAGE",
					"The LDAP connection information is not valid. " +
					" Would you like to save these changes?");

	//	Title of the message dialog box for testing LDAP connection
	public static final String LDAP_DIALOG_TITLE = I18n.getStr
					(VmGuiConfigureProjectDialog.class.getName(),
					"LDAP_DIALOG_TITLE", "LDAP Connection");

	/**
	 *  Gets the configure project dialog's tab view.
	 *
	 *  @return The tab view object.
	 */
	public TabView getTabView()
	{
		// The tab view is inherited from PvcsDialog and may be null before init runs.
		return m_tabView;
	}

	/**
	 *  Gets the configure project dialog's selection set.
	 *
	 *  @return The selection set object.
	 */
	public PvcsSelectionSet getSelectionSet()
	{
		return m_selectionSet;
	}

	/**
	 *  Gets the configure project object being displayed.
	 *
	 *  @return The configure project object displayed.
	 */
	public ConfigureProject getConfigureProject()
	{
		return m_configureProject;
	}

	/**
	 *  Gets the promotion model for the promotion model form.
	 *
	 *  @return The promotion model.
	 */
	public PromotionModel getPromotionModel()
	{
		return m_promotionModel;
	}

	/**
	 *  Sets the promotion model for the promotion model form.
	 *
	 *  @param promotionModel The new promotion model.
	 */
	public void setPromotionModel(PromotionModel promotionModel)
	{
		m_promotionModel = promotionModel;
	}

	/**
	 *  Gets the Vector of login sources and their default privileges.
	 *
	 *  @return The Vector of login sources.
	 */
	public Vector getLoginSources()
	{
		return m_loginSources;
	}

	/**
	 *  Sets the Vector of login sources and their default privileges.
	 *
	 *  @param loginSources The new Vector of login sources.
	 */
	public void setLoginSources(Vector loginSources)
	{
		m_loginSources = loginSources;
	}


	/**
	 * Gets the expected value for servers and ports.
	 *
	 * @return The servers and ports, or an empty string if no LDAP
	 *         information is loaded.
	 */
	public String getLDAPServersAndPorts()
	{
		// m_ldapInfo stays null until LoadLDAPInfo has run, which happens only when one of the
		// LDAP panels is created.
		if (m_ldapInfo != null)
			return m_ldapInfo.getServersAndPorts();
		else
			return "";
	}

	/**
	 * Sets the expected value for servers and ports.
	 *
	 * @param serversAndPorts The new servers and ports.
	 */
	public void setLDAPServersAndPorts(String serversAndPorts)
	{
		// Ignored until the LDAP data has been loaded, so a grid edit made before then is dropped.
		if (m_ldapInfo != null)
			m_ldapInfo.setServersAndPorts(serversAndPorts);
	}

	/**
	 *  Gets the Hashtable of FileTypeInfo objects containing file
	 *  type information.
	 *
	 *  @return The Hashtable of information.
	 */
	public Hashtable getFileTypesTable()
	{
		return m_fileTypesTable;
	}

	/**
	 *  Sets the Hashtable of FileTypeInfo objects containing file
	 *  type information.
	 *
	 *  @param fileTypesTable The new Hashtable of FileTypeInfo objects.
	 */
	public void setFileTypesTable(Hashtable fileTypesTable)
	{
		m_fileTypesTable = fileTypesTable;
	}

	/**
	 *  Gets the array of EventTriggerInfo objects containing event
	 *  trigger information.
	 *
	 *  @return The array of information.
	 */
	public EventTriggerInfo[] getEventTriggers()
	{
		return m_eventTriggers;
	}

	/**
	 *  Sets the array of EventTriggerInfo objects containing event
	 *  trigger information.
	 *
	 *  @param eventTriggers The new array of EventTriggerInfo objects.
	 */
	public void setEventTriggers(EventTriggerInfo[] eventTriggers)
	{
		m_eventTriggers = eventTriggers;
	}

	/**
	 *  Gets the array of disallowed project items.
	 *
	 *  @return The array of disallowed project items.
	 */
	public boolean[] getDisallowedItems()
	{
		return m_disallowedItems;
	}

	/**
	 *  Sets the array of disallowed project items.
	 *
	 *  @param disallowedItems The new array of project items.
	 */
	public void setDisallowedItems(boolean[] disallowedItems)
	{
		m_disallowedItems = disallowedItems;
	}

	/**
	 *  Indicates whether a project item is allowed or disallowed.
	 *
	 *  @return true if the project item is disallowed; otherwise,
	 *  false.
	 */
	public boolean isDisallowed(int id)
	{
		boolean isDisallowed = false;

		// A project that is not a master obeys the table. A master project sets the restrictions,
		// so nothing is disallowed for it.
		if (!isMaster())
		{
			Integer value = (Integer) m_disallowedTable.get(new Integer(id));

			if (value != null)
				isDisallowed = value.intValue() != 0 ? true : false;
		}

		return isDisallowed;
	}

	/**
	 * Returns the modified flag for project configuration settings.
	 *
	 * @return       True if project configuration settings have
	 *               been modified.
	 */
	public boolean isModified()
	{
		return m_isModified;
	}

	/**
	 * Sets the modified flag for project configuration settings.
	 *
	 * @param isModified  True if project configuration settings have
	 *                    been modified.
	 */
	public void setModified(boolean isModified)
	{
		// The flag and the Apply button change only on a writable project, so isModified stays
		// false on a read-only one.
		if (m_configureProject.canWrite())
		{
			m_isModified = isModified;

			// The Apply button is created in createDialogButtons, so it can still be null during
			// early setup.
			if (m_applyButton != null)
				m_applyButton.setEnabled(m_isModified);
		}
	}

	/**
	 * Constructor of class.
	 */
	public VmGuiConfigureProjectDialog(PvcsDialogListener listener,
					String title, ConfigureProjectSaveCloseCmdOptions
					options, PvcsSelectionSet selectionSet)
	{
		this(PvcsFocus.getActiveFrame(), listener, title, options,
						selectionSet);
	}

	/**
	 * Constructor of class.
	 */
	public VmGuiConfigureProjectDialog(Frame parentFrame,
					PvcsDialogListener listener, String title,
					ConfigureProjectSaveCloseCmdOptions options,
					PvcsSelectionSet selectionSet)
	{
		super(parentFrame, listener, title);
		String dialogTitle = VmGuiSelectionHelper.getDialogTitle(
						selectionSet, I18n.getStr(this,
						"CONFIGURE_PROJECT_DIALOG_TITLE", "Configure"));
		setTitle(dialogTitle);
		setName(DIALOG_NAME);
		m_options = options;
		// The options must already hold a configure project; every setting is read from it and
		// written back to it.
		m_configureProject = m_options.getConfigureProject();
		m_selectionSet = selectionSet;
		// Builds the tabs and controls. The close listener is attached only afterwards, so closing
		// the window during setup does not run the save prompt.
		initDialog();

		addWindowListener(new VmGuiConfigureProjectDialogClosure(this));
	}

	/**
	 *  Creates the form associated with the indicated form key.
	 *  Assigns the indicated string to the component as its name.
	 *
	 *  @param name The name of the component.
	 *  @param formKey The form key of the form to create.
	 *  @return The dialog tab's top level container.
	 */
	protected Container createForm(String name, String formKey)
	{
		// Attempt to create a container for the specified form using
		// the class that has the same name and takes an instance of
		// this dialog as a parameter.  This form is also given a name
		// so it can be located using the getComponent method.

		Container container = null;

		try
		{
			// The form class is resolved from the form key and must declare a constructor that
			// takes exactly this dialog class. A subclass of this dialog therefore needs forms
			// that accept the subclass.
			Class formClass = getFormClassName(formKey);
			Constructor constructor = formClass.
							getDeclaredConstructor(new Class[]{getClass()});
			container = (Container)constructor.newInstance(new Object[]
							{this});
		}
		catch (SecurityException se)
		{
			initializationError(se, formKey);
		}
		catch (NoSuchMethodException nsme)
		{
			// A form with no such constructor is built the default way by PvcsDialog.
			return super.createForm(name, formKey);
		}
		catch (InstantiationException ie)
		{
			initializationError(ie, formKey);
		}
		catch (IllegalAccessException iae)
		{
			initializationError(iae, formKey);
		}
		catch (IllegalArgumentException iae)
		{
			initializationError(iae, formKey);
		}
		catch (InvocationTargetException ite)
		{
			initializationError(ite, formKey);
		}

		// Any other reflection failure is reported by initializationError, and null is returned so
		// appendView gets no container.
		if (container == null)
			return null;

		// Every other lookup uses this name: setDefaultValues switches on it and getComponent
		// finds controls by it.
		container.setName(name);

		return container;
	}

	/**
	 *  Creates the button panel.
	 */
	protected void createDialogButtons()
	{
		// Starts checked, so the advanced list and all tabs are shown first; init sets the state
		// to true again after layout.
		m_showAdvancedOptions = new Checkbox(showAdvancedOptions, true);
		m_showAdvancedOptions.setName("SHOW_ADVANCED_OPTIONS_CB");
		m_showAdvancedOptions.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				showAdvancedOptionsStateChanged(e);
			}
		});
		m_buttonPanel.add(m_showAdvancedOptions);
		m_showAdvancedOptions.addKeyListener(this);

		// Starts disabled because nothing has been modified yet; setModified turns it on after the
		// first edit.
		m_applyButton = addButton(applyButton, APPLY_CMD);
		m_applyButton.setEnabled(m_isModified);

		super.createDialogButtons();
	}

	/**
	 * Handles the button click for the Apply button.
	 */

	public void applyClick()
	{
		// Apply does nothing for a read-only project or when there are no unsaved changes.
		if (m_configureProject.canWrite() && m_isModified)
		{
			try
			{
				// Returns early when validation fails. The message has already been shown, and the
				// dialog stays open with the user's input.
				if (!getConfigurationSettings())
					return;

				// The LDAP check may ask the user whether to save with a connection that failed;
				// if the user declines, nothing is written.
				if (ldapOK() == false)
					return;

				PvcsUtility.setComponentCursor(this, Cursor.WAIT_CURSOR);
				VmCmdSet.getCmdSet().configureProjectSave(m_options);
				// Clearing the flag disables Apply and keeps okToClose from asking to save again.
				setModified(false);
			}
			catch (PvcsException pe)
			{
				// A failed save leaves m_isModified set, so the user can try again or is asked
				// again on close.
				MsgProcessor.getMsgProcessor().show(pe, MsgProcessor.ERROR);
			}
			finally
			{
				PvcsUtility.setComponentCursor(this, Cursor.DEFAULT_CURSOR);
			}
		}
	}

	/**
	 * Causes the dialog's OK handler to be called programmatically.
	 *
	 * @return       True if the dialog is closed; otherwise, false.
	 */
	public boolean onOK()
	{
		// Same save sequence as applyClick, but a failed validation returns false and the dialog
		// stays open.
		if (m_configureProject.canWrite() && m_isModified)
		{
			try
			{
				if (!getConfigurationSettings())
					return false;

				if (ldapOK() == false)
					return false;

				PvcsUtility.setComponentCursor(this, Cursor.WAIT_CURSOR);
				VmCmdSet.getCmdSet().configureProjectSave(m_options);
				setModified(false);
			}
			catch (PvcsException pe)
			{
				// A failed save does not keep the dialog open; the error is shown and closing goes
				// ahead.
				MsgProcessor.getMsgProcessor().show(pe, MsgProcessor.ERROR);
			}
			finally
			{
				PvcsUtility.setComponentCursor(this, Cursor.DEFAULT_CURSOR);
			}
		}

		// Set before the base OK handler runs so that dispose, which it reaches, does not ask to
		// save again.
		m_okToClose = true;
		return super.onOK();
	}


	/**
	 * Prepare to test the current connection.
	 */
	public void onTestConnection(String serversAndPorts)
	{
		String errMsg = null;

		try
		{
			PvcsUtility.setComponentCursor(this, Cursor.WAIT_CURSOR);
			// Any failure, including a PvcsException from the LDAP test, is reported in the same
			// message box as success, with the exception's text.
			TestConnection(serversAndPorts);
			errMsg = I18n.getStr(this, "LDAP_CONNECTION_SUCCESS",
							"Successfully connected to LDAP server.");
		}
		catch (Exception pe)
		{
			errMsg = pe.getMessage();
		}
		finally
		{
			PvcsUtility.setComponentCursor(this, Cursor.DEFAULT_CURSOR);
			MsgDialog.showMessage(LDAP_DIALOG_TITLE, errMsg, MsgDialog.OK);
		}
	}

	/**
	 *  Closes the dialog.
	 */
	public void cancelButtonClick()
	{
		if (okToClose())
			super.cancelButtonClick();
	}

	/**
	 * Disposes of the dialog's window resource.
	 */
	public void dispose()
	{
		// Without this check a second dispose call on a dialog that is already hidden would run
		// the save prompt again.
		if (!m_showing)
			return;

		// After OK or an accepted close the window goes without a prompt; otherwise okToClose asks
		// the user and may keep it open.
		if (m_okToClose)
			super.dispose();
		else if (okToClose())
			super.dispose();
	}

	/**
	 *  Handles the help button click.
	 */
	protected void onHelp()
	{
		// Help depends on which tab is in front. A tab that matches none of the fields, such as
		// Allow/Disallow on a project that is not a master, falls back to the dialog help.
		Component activeTab = currentView();

		if (activeTab == m_generalView)
			generalTabHelp();
		else if (activeTab == m_fileTypesView)
			fileTypesTabHelp();
		else if (activeTab == m_eventTriggersView)
			eventTriggersTabHelp();
		else if (activeTab == m_allowDisallowView)
			allowDisallowTabHelp();
		else
			super.onHelp();
	}

	/**
	 *  Initializes the dialog.
	 */
	public void init()
	{
		// The steps run in order. Each view is appended before its setDefaultValues call, because
		// that call finds controls by the form name. The group box lookups need the general view
		// to exist.
		try
		{
			// Set the cursor
			PvcsUtility.setMouseCursorToHourglass();

			// Read the configure project data
			m_disallowedTable = getDisallowedData(m_disallowedItems);
			// Read once when the dialog opens; the forms edit these copies through the getters and
			// setters, and they go back into the project only in getConfigurationSettings.
			m_promotionModel = readPromotionModelFromConfig();
			m_loginSources = readLoginSourcesFromConfig();

			// Create the general view
			m_generalView = (Container)appendView
							(
							CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							I18n.getStr(this, "GeneralTabLabel", "General"),
							I18n.getStr(this,
							CONFIGURE_PROJECT_GENERAL_TAB_FORM + "TabForm",
							"pvcs.vm.vmgui.forms." +
							CONFIGURE_PROJECT_GENERAL_TAB_FORM)
							);
			// Assign the configure project object to the general view
			setDefaultValues(m_generalView);

			// Read the file type entries
			m_fileTypesTable = getFileTypesData();

			// Create the file types view
			m_fileTypesView = (Container)appendView
							(
							CONFIGURE_PROJECT_FILE_TYPES_TAB_FORM,
							I18n.getStr(this, "FileTypesTabLabel",
							"File Types"),
							I18n.getStr(this,
							CONFIGURE_PROJECT_FILE_TYPES_TAB_FORM +
							"TabForm",
							"pvcs.vm.vmgui.forms." +
							CONFIGURE_PROJECT_FILE_TYPES_TAB_FORM)
							);
			// Assign the configure project object to the file types view
			setDefaultValues(m_fileTypesView);

			// Read the event trigger entries
			m_eventTriggers = getEventTriggersData();

			// Create the event triggers view
			m_eventTriggersView = (Container)appendView
							(
							CONFIGURE_PROJECT_EVENT_TRIGGERS_TAB_FORM,
							I18n.getStr(this, "EventTriggersTabLabel",
							"Event Triggers"),
							I18n.getStr(this,
							CONFIGURE_PROJECT_EVENT_TRIGGERS_TAB_FORM +
							"TabForm",
							"pvcs.vm.vmgui.forms." +
							CONFIGURE_PROJECT_EVENT_TRIGGERS_TAB_FORM)
							);
			// Assign the configure project object to the event triggers view
			setDefaultValues(m_eventTriggersView);

			// Create the allow disallow view IF this project is a master
			// project.
			if (isMaster())
			{
				// Only a master project gets this tab. m_allowDisallowView stays null otherwise,
				// and the code that shows tabs and help checks for that.
				m_allowDisallowView = (Container)appendView
								(
								CONFIGURE_PROJECT_ALLOW_DISALLOW_TAB_FORM,
								I18n.getStr(this, "AllowDisallowTabLabel",
								"Allow/Disallow"),
								I18n.getStr(this,
								CONFIGURE_PROJECT_ALLOW_DISALLOW_TAB_FORM +
								"TabForm",
								"pvcs.vm.vmgui.forms." +
								CONFIGURE_PROJECT_ALLOW_DISALLOW_TAB_FORM)
								);
				// Assign the configure project object to the allow/disallow view
				setDefaultValues(m_allowDisallowView);
			}

			// Register the help IDs for the tab forms
			registerHelpIds(HELP_ID_LIST);

			// Initialize the Vector of group boxes
			m_groupBoxes = new Vector();

			// ARCHIVE OPTIONS (group box number 0)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"ARCHIVE_OPTIONS"));
			// Archive Attributes (group box number 1)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"ARCHIVE_OPTIONS_ATTRIBUTES"));
			// Archive Branching (group box number 2)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"ARCHIVE_OPTIONS_BRANCHING"));
			// Archive Locking (group box number 3)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"ARCHIVE_OPTIONS_LOCKING"));
			// Promotion Model (group box number 4)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"PROMOTION_MODEL"));

			// SECURITY (group box number 5)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"SECURITY"));
			// Security_accessdb (group box number 6)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"SECURITY_ACCESSDB"));
			// Security_journal (group box number 7)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"SECURITY_JOURNAL"));
			// Security_login (group box number 8)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"SECURITY_LOGIN"));
			// Security_ldap_servers (group box number 9)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"SECURITY_LDAP_SERVERS"));
			// Security_ldap (group box number 10)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"SECURITY_LDAP"));

			// WORKFILES (group box number 11)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"WORKFILES"));
			// Workfiles_attributes (group box number 12)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"WORKFILES_ATTRIBUTES"));
			// Workfiles_keyword (group box number 13)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"WORKFILES_KEYWORD"));
			// Workfiles_reference (group box number 14)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"WORKFILES_REFERENCE"));

			// OTHER (group box number 15)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"OTHER"));
			// Other_archive_path (group box number 16)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"OTHER_ARCHIVE_PATH"));
			// Other_command (group box number 17)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"OTHER_COMMAND"));
			// Other_semaphores (group box number 18)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"OTHER_SEMAPHORES"));
			// Other_temporary (group box number 19)
			m_groupBoxes.addElement((PvcsGroupBox)getComponent
							(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
							"OTHER_TEMPORARY"));

			// Initialize the map from non-advanced list items to group boxes
			m_groupBoxesMapToAdvanced = new int[m_groupBoxes.size()];

			// The entries 0 to 4 below assume the non-advanced list has exactly five items, in
			// this order.
			for (int i = 0; i < m_groupBoxesMapToAdvanced.length; i++)
				m_groupBoxesMapToAdvanced[i] = -1;

			// Non-advanced item 0 shows group box 11 (Workfiles)
			m_groupBoxesMapToAdvanced[0] = 11;

			// Non-advanced item 1 shows group box 12 (Workfile Attributes)
			m_groupBoxesMapToAdvanced[1] = 12;

			// Non-advanced item 2 shows group box 15 (Other)
			m_groupBoxesMapToAdvanced[2] = 15;

			// Non-advanced item 3 shows group box 18 (Semaphores)
			m_groupBoxesMapToAdvanced[3] = 18;

			// Non-advanced item 4 shows group box 19 (Temporary Files)
			m_groupBoxesMapToAdvanced[4] = 19;

			// Initialize the map from group boxes to non-advanced list items
			m_groupBoxesMapToNonAdvanced = new int[m_groupBoxes.size()];

			// Must stay the exact inverse of m_groupBoxesMapToAdvanced; for example group box 18
			// maps to item 3 and item 3 maps to group box 18.
			for (int i = 0; i < m_groupBoxesMapToNonAdvanced.length; i++)
				m_groupBoxesMapToNonAdvanced[i] = -1;

			// Group box 11 (Workfiles) is non-advanced item 0
			m_groupBoxesMapToNonAdvanced[11] = 0;

			// Group box 12 (Workfile Attributes) is non-advanced item 1
			m_groupBoxesMapToNonAdvanced[12] = 1;

			// Group box 15 (Other) is non-advanced item 2
			m_groupBoxesMapToNonAdvanced[15] = 2;

			// Group box 18 (Semaphores) is non-advanced item 3
			m_groupBoxesMapToNonAdvanced[18] = 3;

			// Group box 19 (Temporary Files) is non-advanced item 4
			m_groupBoxesMapToNonAdvanced[19] = 4;

			// Add the item listener for the options lists
			m_optionsListAdvanced.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					optionsListStateChanged(e);
				}
			});

			m_optionsListNonAdvanced.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					optionsListStateChanged(e);
				}
			});

			// Set visible group box
			m_optionsListAdvanced.select(0);
			// Selecting item 0 in each list fires optionsListStateChanged, which builds the first
			// detail panel before the dialog appears.
			m_optionsListNonAdvanced.select(0);

			// Resize the Show Advanced Options checkbox
			Dimension dimension = m_showAdvancedOptions.getSize();
			// Leaves room for four buttons with 4 pixels of gap each; with m_buttonWidth 80 the
			// box loses 4 * 84 = 336 pixels of m_contentWidth.
			dimension.width = m_contentWidth - (4 * (m_buttonWidth + 4));
			m_showAdvancedOptions.setSize(dimension);
			m_showAdvancedOptions.setState(true);

			// Finish initialization
			super.init();
		}
		finally
		{
			// Reset the mouse cursor
			PvcsUtility.setMouseCursorToArrow();
		}
	}

	/**
	 *  Determines whether this is a master project.
	 *
	 *  @return true if this is a master project; otherwise, false.
	 */
	private boolean isMaster()
	{
		// Starts true, so the result depends only on the project's own flag whenever the
		// comparison below cannot be made.
		boolean isMaster = true;

		try
		{
			// Compare the configuration file in use with the last
			// configuration file of the selected project.
			String configurationFile = VmCmdSet.getCmdSet().
							getVConfigInfo().getConfigurationFile();

			// Only a non-blank configuration file in use is compared with the project's last
			// configuration file; if they differ the project is treated as not a master.
			if (configurationFile != null &&
							!configurationFile.trim().equals(""))
			{
				isMaster = MixedFilePath.sameCanonicalPath(configurationFile,
								ConfigInfo.getLastConfigFile(VmTypeManager.getVmProject((PvcsEntity)
								m_selectionSet.getFirst()).getConfigInfoList(true))
								.m_configPath);
			}
		}
		catch (Exception e1)
		{
		}

		// Both the path comparison and the project's own flag must agree.
		return isMaster && this.m_configureProject.isMaster();
	}

	public void newTabSelected()
	{
		// Called for what it does in the base class; the returned view is not used here.
		currentView();
		super.newTabSelected();
	}

	/**
	 *  Test the LDAP connection.
	 */
	private void TestConnection() throws PvcsException
	{
		// An empty string makes the test use the servers and ports already loaded into m_ldapInfo.
		TestConnection("");
	}

	/**
	 *  Test the LDAP connection.
	 */
	private void TestConnection(String serversAndPorts) throws PvcsException
	{
		// The test reads the LDAP controls, so both LDAP panels are built if the user never opened
		// them. Building them also loads the LDAP data.
		if (m_ldapServersPanel == null)
		{
			createOptionDetailPanel(9);
		}

		if (m_ldapPanel == null)
		{
			createOptionDetailPanel(10);
		}

		LDAPAuthInfo ldapInfo = new LDAPAuthInfo();
		ldapInfo.setServersAndPorts(serversAndPorts.equals("") ?
			getLDAPServersAndPorts() : serversAndPorts);
		ldapInfo.setUseSSL(m_ldapSSL.getState());

		// When the anonymous-bind box is checked, the DN and password fields are left out of the
		// test.
		if (m_ldapBind.getState() == false)
		{
			ldapInfo.setUserDN(m_ldapDN.getText().trim());
			ldapInfo.setPassword(m_ldapPasswd.getText().trim());
			ldapInfo.setDoBindAnonymously(false);
		}
		else
			ldapInfo.setDoBindAnonymously(true);

		ldapInfo.setBaseUserContext(m_ldapBaseCntx.getText().trim());
		ldapInfo.setUserNameAttr(m_ldapUserAttr.getSelectedItem());
		// With no certificate path, the value of the pvcs.vm.bindir system property is used; that
		// may be null when the property is not set.
		if ((m_ldapCertPath == null) || (m_ldapCertPath.length() == 0))
			ldapInfo.setCertPath(System.getProperty("pvcs.vm.bindir"));
		else
			ldapInfo.setCertPath(m_ldapCertPath);

		ldapInfo.setDereferenceAliasesWhen(m_ldapAliases);

		LDAPSupport ldapSupport = new LDAPSupport(ldapInfo);
		// Throws when the connection cannot be made. Callers catch it and show the message or a
		// warning.
		ldapSupport.TestAuthInfo();
	}

	/**
	 *  Sets the default values of controls on a tab form.
	 *
	 *  @param container The container to set.
	 */
	private void setDefaultValues(Container container)
	{
		// Without options there is no data to show, so the form keeps the values it was built
		// with.
		if (m_options == null)
			return;

		if (container.getName().equals(CONFIGURE_PROJECT_GENERAL_TAB_FORM))
			initializeGeneralTab(m_options);
		else if (container.getName().equals
						(CONFIGURE_PROJECT_FILE_TYPES_TAB_FORM))
			initializeFileTypesTab(m_options);
		else if (container.getName().equals
						(CONFIGURE_PROJECT_EVENT_TRIGGERS_TAB_FORM))
			initializeEventTriggersTab(m_options);
		else if (container.getName().equals
						(CONFIGURE_PROJECT_ALLOW_DISALLOW_TAB_FORM))
			initializeAllowDisallowTab(m_options);
	}

	/**
	 * Only finds the containers and option lists; the detail panels are filled later, one at a
	 * time, when first selected.
	 */
	private void initializeGeneralTab(ConfigureProjectSaveCloseCmdOptions
					options)
	{
		m_containerAdvanced = (ILayoutContainer)getComponent
						(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
						"CONTAINER_ADVANCED");
		m_containerNonAdvanced = (ILayoutContainer)getComponent
						(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
						"CONTAINER_NON_ADVANCED");
		m_optionsListAdvanced = (TreeItemView)getComponent
						(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
						"OPTIONS_LIST_ADVANCED");
		m_optionsListNonAdvanced = (TreeItemView)getComponent
						(CONFIGURE_PROJECT_GENERAL_TAB_FORM,
						"OPTIONS_LIST_NON_ADVANCED");
	}
	private void initializeFileTypesTab(ConfigureProjectSaveCloseCmdOptions
					options)
	{

	}
	private void initializeEventTriggersTab(ConfigureProjectSaveCloseCmdOptions
					options)
	{

	}
	private void initializeAllowDisallowTab(ConfigureProjectSaveCloseCmdOptions
					options)
	{

	}

	/**
	 *  Initializes the option detail panels found in the general
	 *  view using the configure project object being displayed.
	 *
	 *  @param optionIndex The index of the option detail panel
	 *  to initialize.
	 */
	private void initializeGeneralTabOptionDetailPanels(int optionIndex)
	{
		// optionIndex is a group box index (0 to 19), not a position in either options list.
		PvcsGroupBox groupBox = (PvcsGroupBox)
						m_groupBoxes.elementAt(optionIndex);

		// The group box must already hold the PvcsPanel made by createOptionDetailPanel; this is
		// only called from there.
		PvcsPanel optionDetailPanel = (PvcsPanel) groupBox.getComponent(0);

		// Group boxes 0, 4, 5, 11 and 15 have no case: they are headings or hold their own data,
		// like the promotion model.
		switch (optionIndex)
		{
			case 1: // Archive Attributes
				// Get controls
				m_archiveOneLock = (Checkbox) optionDetailPanel.
								getComponent("ONE_LOCK_RB");
				m_archiveMultiLock = (Checkbox) optionDetailPanel.
								getComponent("MULTI_LOCK_RB");
				m_archiveOwner = (TextField) optionDetailPanel.
								getComponent("OWNER_EDIT");
				m_archiveAccessList = (TextField) optionDetailPanel.
								getComponent("ACCESS_LIST_EDIT");
				m_archiveWriteProtect = (Checkbox) optionDetailPanel.
								getComponent("WRITE_PROTECT_CB");
				m_archiveAutoCreate = (Checkbox) optionDetailPanel.
								getComponent("AUTO_CREATE_CB");
				// Split on Create
				m_splitOnCreate = (Checkbox) optionDetailPanel.
								getComponent("SPLIT_ON_CREATE_CB");
				m_splitOnCreateText = (Label) optionDetailPanel.
								getComponent("SPLIT_ON_CREATE_TEXT");

				// Initialize splitOnCreate components
				m_splitOnCreateText.setVisible(false);

				// Read values from configure project
				boolean oneLock = (Boolean) m_configureProject.
								getItemValue(ConfigItemType.EXCLUSIVELOCK);
				String owner = (String) m_configureProject.
								getItemValue(ConfigItemType.OWNER);
				CommaSeparatedStringList accessList = (CommaSeparatedStringList)
								m_configureProject.
								getItemValue(ConfigItemType.ACCESSLIST);

				if (accessList == null)
					accessList = new CommaSeparatedStringList("");

				boolean writeProtectArchive = (Boolean) m_configureProject.
								getItemValue(ConfigItemType.WRTPROTARCHIVE);

				boolean enableAutoCreate = (Boolean) m_configureProject.
								getItemValue(ConfigItemType.AUTOCREATE);

				// Display values in the option details panel
				if (owner == null || owner.length() == 0)
					owner = currentUser;

				if (accessList == null || accessList.toString().
								length() == 0)
					accessList = new CommaSeparatedStringList(none);

				m_archiveOneLock.setState(oneLock);
				m_archiveMultiLock.setState(!oneLock);
				m_archiveOwner.setText(owner);
				m_archiveAccessList.setText(accessList.toString());
				m_archiveWriteProtect.setState(writeProtectArchive);
				m_archiveAutoCreate.setState(enableAutoCreate);

				// Split on Create: 2 means the file types disagree
				int splitOnCreate = getSplitOnCreate();
				// Checked when every file type has split on create on. A value of 2 also checks
				// it, but the box is greyed out with an explanation.
				m_splitOnCreate.setState(splitOnCreate > 0);

				if (splitOnCreate == 2)
				{
					m_splitOnCreate.setForeground(Color.gray);
					m_splitOnCreate.setEnabled(false);
					m_splitOnCreateText.setVisible(true);
				}

				break;

			case 2: // Archive Branching
				// Get controls
				m_baseVersion = (TextField) optionDetailPanel.
								getComponent("BASE_VERSION_EDIT");
				m_branchVersion = (TextField) optionDetailPanel.
								getComponent("BRANCH_VERSION_EDIT");
				m_defaultVersion = (TextField) optionDetailPanel.
								getComponent("DEFAULT_VERSION_EDIT");
				m_branchWarn = (Checkbox) optionDetailPanel.
								getComponent("BRANCH_WARNING_CB");

				// Read values from configure project
				String baseVersion = (String) m_configureProject.
								getItemValue(ConfigItemType.BASEVERS);
				String branchVersion = (String) m_configureProject.
								getItemValue(ConfigItemType.BRANCHVERS);
				String defaultVersion = (String) m_configureProject.
								getItemValue(ConfigItemType.DEFVERS);
				boolean warnBranch = (Boolean) m_configureProject.
								getItemValue(ConfigItemType.BRANCHWARN);

				// Display values in the option details panel
				if (baseVersion == null || baseVersion.length() == 0)
					baseVersion = none;

				if (branchVersion == null || branchVersion.length() == 0)
					branchVersion = none;

				if (defaultVersion == null || defaultVersion.length() == 0)
					defaultVersion = none;

				m_baseVersion.setText(baseVersion);
				m_branchVersion.setText(branchVersion);
				m_defaultVersion.setText(defaultVersion);
				m_branchWarn.setState(warnBranch);
				break;

			case 3: // Archive Locking
				// Get controls
				m_oneLockPerRev = (Checkbox) optionDetailPanel.
								getComponent("ONE_REVISION_RB");
				m_multiLockPerRev = (Checkbox) optionDetailPanel.
								getComponent("MULTI_REVISION_RB");
				m_oneLockPerUser = (Checkbox) optionDetailPanel.
								getComponent("ONE_USER_RB");
				m_multiLockPerUser = (Checkbox) optionDetailPanel.
								getComponent("MULTI_USER_RB");
				m_removeLock = (Checkbox) optionDetailPanel.
								getComponent("REMOVE_LOCK_CB");

				// Read values from configure project
				boolean multiLockPerRev = (Boolean) m_configureProject.
								getItemValue(ConfigItemType.MULTILOCKREV);
				boolean multiLockPerUser = (Boolean) m_configureProject.
								getItemValue(ConfigItemType.MULTILOCKUSER);
				boolean removeLock = (Boolean) m_configureProject.
								getItemValue(ConfigItemType.FORCEUNLOCK);

				// Display values in the option details panel
				m_oneLockPerRev.setState(!multiLockPerRev);
				m_multiLockPerRev.setState(multiLockPerRev);
				m_oneLockPerUser.setState(!multiLockPerUser);
				m_multiLockPerUser.setState(multiLockPerUser);
				m_removeLock.setState(removeLock);
				break;

			case 6: // Access Database
				// Get controls
				m_accessDb = (TextField) optionDetailPanel.
								getComponent("ACCESSDB_EDIT");
				m_useAccessDb = (Checkbox) optionDetailPanel.
								getComponent("ENABLE_SECURITY_CB");

				// Read values from configure project
				String accessDb = (String) m_configureProject.
								getItemValue(ConfigItemType.ACCESSDB);
				boolean useAccessDb = (Boolean) m_configureProject.
								getItemValue(ConfigItemType.ACCESSCONTROL);

				// Display values in the option details panel
				boolean accessDbEnabled = accessDb == null ||
					accessDb.length() == 0 ? false : true;

				if (!m_configureProject.canWrite() ||
					isDisallowed(ConfigItemType.ACCESSDB))
					accessDbEnabled = false;

				if (accessDb == null || accessDb.length() == 0)
					accessDb = none;

				m_accessDb.setText(accessDb);
				m_useAccessDb.setState(useAccessDb);
				m_useAccessDb.setEnabled(accessDbEnabled);
				break;

			case 7: // Journal File
				// Get controls
				m_noJournal = (Checkbox) optionDetailPanel.
								getComponent("NO_JOURNAL_RB");
				m_defaultJournal = (Checkbox) optionDetailPanel.
								getComponent("DEFAULT_JOURNAL_RB");
				m_userDefinedJournal = (Checkbox) optionDetailPanel.
								getComponent("USER_DEFINED_JOURNAL_RB");
				m_journalFile = (TextField) optionDetailPanel.
								getComponent("USER_DEFINED_JOURNAL_EDIT");

				// Read values from configure project
				boolean defaultSelected = true;
				boolean noSelected = false;
				boolean userSelected = false;
				String journal = (String) m_configureProject.
								getItemValue(ConfigItemType.JOURNAL);

				// The journal setting has three states: null means no journal, an empty string the
				// default journal, any other text a user-defined file. getConfigurationSettings
				// writes the same three back.
				if (journal == null) // none
				{
					defaultSelected = false;
					userSelected = false;
					noSelected = true;
				}
				else if (journal.length() == 0)  // <default>
				{
					defaultSelected = true;
					userSelected = false;
					noSelected = false;
				}
				else  // user-defined
				{
					defaultSelected = false;
					userSelected = true;
					noSelected = false;
				}

				// Display values in the option details panel
				m_noJournal.setState(noSelected);
				m_defaultJournal.setState(defaultSelected);
				m_userDefinedJournal.setState(userSelected);
				m_journalFile.setText(journal);
				break;

			case 8: // Login Sources
				m_caseSensitiveUserId = (Checkbox) optionDetailPanel.
								getComponent("CASE_SENSITIVE_USERID_CB");
				// The stored item 13 is the inverse of the checkbox, so true in the project means
				// user IDs are not case sensitive.
				boolean caseSensitiveUserId = !((Boolean) m_configureProject.
								getItemValue(ConfigItemType.IGNIDCASE)).booleanValue();
				m_caseSensitiveUserId.setState(caseSensitiveUserId);

				m_singleSignOnEnabled = (Checkbox) optionDetailPanel.
								getComponent("ENABLE_SINGLE_SIGNON_CB");
				boolean singleSignOnEnabled = ((Boolean) m_configureProject.
								getItemValue(ConfigItemType.SINGLESIGNON)).booleanValue();
				m_singleSignOnEnabled.setState(singleSignOnEnabled);
				break;

			case 9: // LDAP Servers
				m_ldapServersPanel = optionDetailPanel;
				m_serverConfigFilePath = (TextField) optionDetailPanel.
								getComponent("LDAP_SERVER_CONFIG_FILE_EDIT");

				// Load the LDAP information into the servers grid
				if (optionDetailPanel instanceof ConfigureProjectLdapServers)
				{
					ConfigureProjectLdapServers ldapServers =
									(ConfigureProjectLdapServers)optionDetailPanel;
					// Fills m_ldapInfo before the grid is loaded. The controls for group box 10
					// are filled only when that panel exists.
					LoadLDAPInfo(getLdapInfoFile(), false);
					ldapServers.initializeGrid(getLDAPServersAndPorts());
					m_serverConfigFilePath.setText(getLdapInfoFile());
				}

				break;

			case 10: // LDAP config
				m_ldapPanel = optionDetailPanel;
				m_ldapSSL = (Checkbox) optionDetailPanel.
								getComponent("LDAP_SSL_CB");
				m_ldapBind = (Checkbox) optionDetailPanel.
								getComponent("LDAP_BIND_CB");
				m_ldapDNLabel = (Label) optionDetailPanel.
								getComponent("LDAP_DN_LABEL");
				m_ldapDN = (TextField) optionDetailPanel.
								getComponent("LDAP_DN_EDIT");
				m_ldapPasswd = (TextField) optionDetailPanel.
								getComponent("LDAP_PASSWD_EDIT");
				m_ldapPasswdLabel = (Label) optionDetailPanel.
								getComponent("LDAP_PASSWD_LABEL");
				m_ldapBaseCntx = (TextField) optionDetailPanel.
								getComponent("LDAP_BASECNTX_EDIT");
				m_ldapUserAttr = (Choice) optionDetailPanel.
								getComponent("LDAP_USERATTR_COMBO");
				m_ldapFollowRef = (Checkbox) optionDetailPanel.
								getComponent("LDAP_FOLLOW_REFERRALS");
				m_connectionTimeout = (TextField) optionDetailPanel.
								getComponent("LDAP_CONN_TIMEOUT_EDIT");

				// Must be set before LoadLDAPInfo so that the call fills the controls found just
				// above.
				m_ldapAuthInfoInitialized = true;

				LoadLDAPInfo(getLdapInfoFile(), false);

				break;

			case 12:    // Workfile Attributes
				// Get controls
				m_deleteWorkfile = (Checkbox) optionDetailPanel.
								getComponent("DELETE_RB");
				m_keepWritableWorkfile = (Checkbox) optionDetailPanel.
								getComponent("KEEP_WRITABLE_RB");
				m_keepReadOnlyWorkfile = (Checkbox) optionDetailPanel.
								getComponent("KEEP_READONLY_RB");

				// Read values from configure project
				boolean deleteWorkfile = ((Boolean) m_configureProject.
								getItemValue(ConfigItemType.DELWORK)).booleanValue();
				boolean keepWritableWorkfile = false;
				boolean keepReadOnlyWorkfile = false;

				if (deleteWorkfile == false)
				{
					// Item 18 chooses between the two keep options; it only counts when the
					// workfile is not deleted, so exactly one radio button ends up on.
					keepWritableWorkfile = ((Boolean) m_configureProject.
									getItemValue(ConfigItemType.WRITABLE_WORKFILE)).booleanValue();
					keepReadOnlyWorkfile = ((Boolean) m_configureProject.
									getItemValue(ConfigItemType.WRITABLE_WORKFILE)).booleanValue() ?
									false : true;
				}

				// Display values in the option details panel
				m_deleteWorkfile.setState(deleteWorkfile);
				m_keepWritableWorkfile.setState(keepWritableWorkfile);
				m_keepReadOnlyWorkfile.setState(keepReadOnlyWorkfile);
				break;

			case 13:    // Keyword Expansion
				// Get controls
				m_pathSeparator = (Choice) optionDetailPanel.
								getComponent("PATH_SEPARATOR_CHOICE");
				m_updateTimestamp = (Checkbox) optionDetailPanel.
								getComponent("UPDATE_TIMESTAMP_CB");

				// Read values from configure project
				Character pathSeparator = (Character) m_configureProject.
								getItemValue(ConfigItemType.PATHSEP);
				boolean updateTimestamp = ((Boolean) m_configureProject.
								getItemValue(ConfigItemType.EXPKEYWORDS_TOUCH)).
								booleanValue();

				// Display values in the option details panel
				for (int i = 0; i < m_pathSeparator.getItemCount(); i++)
				{
					// Chooses the first item whose label contains the stored separator character.
					// If none matches, the choice keeps its default. On save, item 0 means '/' and
					// any other item '\'.
					if (m_pathSeparator.getItem(i).indexOf(pathSeparator.
									toString()) != -1)
					{
						m_pathSeparator.select(i);
						break;
					}
				}

				m_updateTimestamp.setState(updateTimestamp);
				break;

			case 14:    // Reference Directory
				// Get controls
				m_referenceDirectory = (TextField) optionDetailPanel.
								getComponent("REFERENCE_DIR_EDIT");
				m_referenceDirPerArchiveDir = (Checkbox) optionDetailPanel.
								getComponent("REF_DIR_PER_ARCHIVE_DIR_CB");
				m_referenceDirTrunkOnly = (Checkbox) optionDetailPanel.
								getComponent("REF_DIR_TRUNK_ONLY_CB");
				m_referenceDirWriteProtect = (Checkbox) optionDetailPanel.
								getComponent("REF_DIR_WRITE_PROTECT_CB");

				// Read values from configure project
				String reference = (String) m_configureProject.
								getItemValue(ConfigItemType.REFDIR);

				if (reference != null)
					reference = MixedFilePath.convertToFilePath(reference);

				boolean perArchiveDir = reference != null &&
								reference.endsWith("*");

				if (perArchiveDir)
				{
					reference = reference.substring(0, reference.length() - 1);

					if (reference.endsWith(File.separator))
						reference = reference.substring(0, reference.
										length() - 1);
				}

				boolean trunkOnly = ((Boolean) m_configureProject.
								getItemValue(ConfigItemType.REFDIR_TRUNKONLY)).
								booleanValue();
				boolean writeProtect = ((Boolean) m_configureProject.
								getItemValue(ConfigItemType.REFDIR_WR_PROTECT)).booleanValue();

				// Display values in the option details panel
				boolean refDirEnabled = reference == null ||
					reference.length() == 0 ? false : true;

				if (!m_configureProject.canWrite() ||
					isDisallowed(ConfigItemType.REFDIR))
					refDirEnabled = false;

				if (reference == null || reference.length() == 0)
					reference = none;

				m_referenceDirectory.setText(reference);
				m_referenceDirPerArchiveDir.setState(perArchiveDir);
				m_referenceDirTrunkOnly.setState(trunkOnly);
				m_referenceDirWriteProtect.setState(writeProtect);
				m_referenceDirPerArchiveDir.setEnabled(refDirEnabled);
				m_referenceDirTrunkOnly.setEnabled(refDirEnabled);
				m_referenceDirWriteProtect.setEnabled(refDirEnabled);
				break;

			case 16:    // Archive Path
				// Get controls
				m_archivePath = (TextArea) optionDetailPanel.
								getComponent("ARCHIVE_PATH_EDIT");
				m_ignoreWorkfilePath = (Checkbox) optionDetailPanel.
								getComponent("IGNORE_WORKFILE_PATH_CB");
				m_stopAfterFirstMatch = (Checkbox) optionDetailPanel.
								getComponent("STOP_AFTER_FIRST_MATCH_CB");

				// Read values from configure project
				DelimitedStringList path = (DelimitedStringList)
								m_configureProject.getItemValue
								(49);

				// A missing path list is treated as an empty list. The text is converted to this
				// platform's file path form for display.
				if (path == null)
					path = new DelimitedStringList("", ";");

				path = new DelimitedStringList(MixedFilePath.convertToFilePath
								(path.toString()), ";");
				boolean ignoreWorkfilePath = ((Boolean) m_configureProject.
								getItemValue(ConfigItemType.IGNOREPATH)).
								booleanValue();
				boolean stopAfterFirst = ((Boolean) m_configureProject.
								getItemValue(ConfigItemType.FIRSTMATCH)).
								booleanValue();

				// Display values in the option details panel
				m_archivePath.setText(path.toString());
				m_ignoreWorkfilePath.setState(ignoreWorkfilePath);
				m_stopAfterFirstMatch.setState(stopAfterFirst);
				break;

			case 17:    // Command Line
				// Get controls
				m_signOnMessages = (Checkbox) optionDetailPanel.
								getComponent("SIGNON_MESSAGES_CB");
				m_detailedMessages = (Checkbox) optionDetailPanel.
								getComponent("DETAILED_MESSAGES_CB");
				m_commandLine = (TextField) optionDetailPanel.
								getComponent("EDITOR_PATH_EDIT");
				m_commandLineTempFile = (TextField) optionDetailPanel.
								getComponent("TEMP_FILE_PATH_EDIT");
				m_messageFileSuffix = (TextField) optionDetailPanel.
								getComponent("MESSAGE_SUFFIX_EDIT");
				m_deleteMessageFile = (Checkbox) optionDetailPanel.
								getComponent("DELETE_MESSAGE_FILE_CB");

				// Read values from configure project
				boolean signOnMessages = ((Boolean) m_configureProject.
								getItemValue(ConfigItemType.SIGNON)).
								booleanValue();
				boolean briefMessages = ((Boolean) m_configureProject.
								getItemValue(ConfigItemType.QUIET)).
								booleanValue();
				VCSEditSetting editSetting = (VCSEditSetting) m_configureProject.
								getItemValue(ConfigItemType.VCSEDIT);

				if (editSetting == null)
					editSetting = new VCSEditSetting("", "");

				String commandLine = editSetting.getEditorCommand();
				String tempFile = editSetting.getTempFile();
				String messageFileSuffix = (String) m_configureProject.
								getItemValue(ConfigItemType.MSGSUF);
				boolean deleteMessageFile = ((Boolean) m_configureProject.
								getItemValue(ConfigItemType.DELMSGFILE)).booleanValue();

				// Display values in the option details panel
				m_signOnMessages.setState(signOnMessages);
				// Stored as brief messages (item 1) and shown as its inverse, detailed messages.
				m_detailedMessages.setState(!briefMessages);
				m_commandLine.setText(commandLine);
				m_commandLineTempFile.setText(tempFile);
				m_messageFileSuffix.setText(messageFileSuffix);
				m_deleteMessageFile.setState(deleteMessageFile);
				break;

			case 18:    // Semaphores
				// Get controls
				m_defaultSemaphoreDir = (Checkbox) optionDetailPanel.
								getComponent("ARCHIVE_DIR_RB");
				m_userDefinedSemaphoreDir = (Checkbox) optionDetailPanel.
								getComponent("OTHER_DIR_RB");
				m_semaphoreDir = (TextField) optionDetailPanel.
								getComponent("OTHER_DIR_EDIT");
				m_semaphoreSuffix = (TextField) optionDetailPanel.
								getComponent("SUFFIX_EDIT");
				m_semaphoreRetries = (TextField) optionDetailPanel.
								getComponent("RETRY_EDIT");
				m_semaphoreDelay = (TextField) optionDetailPanel.
								getComponent("DELAY_EDIT");

				// Read values from configure project
				boolean defaultDir = true;
				boolean otherDir = false;
				String lockDir = (String) m_configureProject.
								getItemValue(ConfigItemType.SEMDIR);
				// Any non-empty lock directory selects the user-defined option; an empty or null
				// one means the archive directory.
				if (lockDir != null && lockDir.length() > 0)
				{
					defaultDir = false;
					otherDir = true;
				}

				String defaultSuffix = (String) m_configureProject.
								getItemValue(ConfigItemType.SEMSUF);
				Integer retries = (Integer) m_configureProject.
								getItemValue(ConfigItemType.SEMRETRY);
				Integer delay = (Integer) m_configureProject.
								getItemValue(ConfigItemType.SEMDELAY);

				// Display values in the option details panel
				m_defaultSemaphoreDir.setState(defaultDir);
				m_userDefinedSemaphoreDir.setState(otherDir);
				m_semaphoreDir.setText(lockDir);
				m_semaphoreSuffix.setText(defaultSuffix);
				// Item 21 must be present; a null would throw here.
				m_semaphoreRetries.setText(retries.toString());

				// The delay is stored in tenths of a second
				float delayInSeconds = (float)delay.intValue() / 10f;
				m_semaphoreDelay.setText(Float.toString(delayInSeconds));
				break;

			case 19:    // Temporary Files
				// Get controls
				m_archiveCopiesDir = (TextField) optionDetailPanel.
								getComponent("ARCHIVE_COPIES_EDIT");
				m_internalFilesDir = (TextField) optionDetailPanel.
								getComponent("INTERNAL_FILES_EDIT");

				// Read values from configure project
				String copiesDir = (String) m_configureProject.
								getItemValue(ConfigItemType.ARCHIVEWORKDIR);
				String tempDir = (String) m_configureProject.
								getItemValue(ConfigItemType.WORKDIR);

				// Display values in the option details panel
				if (copiesDir == null || copiesDir.length() == 0)
					copiesDir = currentWorkingDirectory;

				if (tempDir == null || tempDir.length() == 0)
					tempDir = currentWorkingDirectory;

				m_archiveCopiesDir.setText(copiesDir);
				m_internalFilesDir.setText(tempDir);
				break;
		}
	}

	/**
	 *  Reads the promotion model setting from the configure project.
	 *
	 *  @return The promotion model object.
	 */
	private PromotionModel readPromotionModelFromConfig()
	{
		return (PromotionModel) m_configureProject.getItemValue
						(55);
	}

	/**
	 *  Reads the login source settings from the configure project.
	 *
	 *  @return The Vector of login sources and their default privileges.
	 */
	private Vector readLoginSourcesFromConfig()
	{
		// Item 54 is an Enumeration and can be read only once, so every later use goes through the
		// Vector built here.
		Enumeration loginSources = (Enumeration) m_configureProject.getItemValue
						(54);

		Vector loginSourcesVector = new Vector(5);

		while (loginSources.hasMoreElements())
		{
			LoginSource ls = (LoginSource) loginSources.nextElement();

			// localize names            
			if (ls.getDefaultPrivileges() != null)
			{
				String internalPrivilege;
				Vector privileges = ls.getDefaultPrivileges().toStringVector();
				Vector localizedPrivileges = new Vector(privileges.size());

				for (int i = 0; i < privileges.size(); i++)
				{
					internalPrivilege = (String)privileges.elementAt(i);
					String privilege = CorePrivileges.getCorePrivileges().
									lookUpDisplayName(internalPrivilege);

					if (privilege != null)
						internalPrivilege = privilege;

					localizedPrivileges.addElement(internalPrivilege);
				}

				ls.setDefaultPrivileges(new CommaSeparatedStringList
								(localizedPrivileges));
			}

			// if unknown shown up in the config file, do not track it here
			if (ls.getLoginSourceName().equalsIgnoreCase("UNKNOWN"))
			{
				m_loginSourcesContainsUnknown = true;
				continue;
			}

			loginSourcesVector.addElement(ls);
		}

		return loginSourcesVector;
	}

	/**
	 *  Reads file type data from the configure project.
	 *
	 *  @return The Hashtable containing file type data.
	 */
	private Hashtable getFileTypesData()
	{
		// Create a Hashtable for maintaining file type information
		Hashtable fileTypesTable = new Hashtable(101);

		// Get configure project values
		Hashtable suffixesTable = (Hashtable) m_configureProject.getItemValue
						(31);
		Hashtable storeDeltasTable = (Hashtable) m_configureProject.getItemValue
						(75);
		Hashtable xlateEOLTable = (Hashtable) m_configureProject.getItemValue
						(30);
		Hashtable expandKeywordsTable = (Hashtable) m_configureProject.getItemValue
						(53);
		Hashtable commentPrefixTable = (Hashtable) m_configureProject.getItemValue
						(57);
		Hashtable newlineCharTable = (Hashtable) m_configureProject.getItemValue
						(45);
		Hashtable columnMaskTable = (Hashtable) m_configureProject.getItemValue
						(47);
		Hashtable columnRenumTable = (Hashtable) m_configureProject.getItemValue
						(48);
		Hashtable recordLengthTable = (Hashtable) m_configureProject.getItemValue
						(52);
		Hashtable splitOnCreateTable = (Hashtable) m_configureProject.getItemValue
						(115);

		// Enumerate the contents of all tables
		Enumeration keys = suffixesTable.keys();
		Enumeration suffixes = suffixesTable.elements();
		Enumeration storeDeltas = storeDeltasTable.elements();
		Enumeration xlateEOL = xlateEOLTable.elements();
		Enumeration expandKeywords = expandKeywordsTable.elements();
		Enumeration commentPrefix = commentPrefixTable.elements();
		Enumeration newlineChar = newlineCharTable.elements();
		Enumeration masks = columnMaskTable.elements();
		Enumeration renums = columnRenumTable.elements();
		Enumeration recordLength = recordLengthTable.elements();
		Enumeration splitOnCreate = splitOnCreateTable.elements();

		// Enumerate the tables
		while (keys.hasMoreElements())
		{
			// Define default values
			boolean renumUsesCOBOL = false;
			int rangeControlIndex = -1;
			int renumStart = 0;
			int renumBy = 0;
			boolean cobolMask = false;
			StringBuffer columns = new StringBuffer("");

			// Get the next file type
			String fileType = (String) keys.nextElement();

			// Obtain column mask information
			ColumnMask columnMask = (ColumnMask) masks.nextElement();
			Vector columnRange = new Vector();

			// Set the appropriate values into variables
			if (columnMask.isSet())
			{
				cobolMask = columnMask.isUsingCOBOLMasking();

				if (cobolMask)
				{
					// COBOL settings indication.
					columns.append("1-6*, 73-80");
					columnRange.addElement(new ColumnMask.Range(1, 6, true));
					columnRange.addElement(new ColumnMask.Range(73, 80, false));
				}
				else
				{
					// List of column settings
					Enumeration maskColumns = columnMask.getColumns();

					for (int columnCount = 0; maskColumns.hasMoreElements(); columnCount++)
					{
						ColumnMask.Range range = (ColumnMask.Range) maskColumns.nextElement();

						// Ranges are joined as "start-end", with "*" after a numeric range and ",
						// " between ranges; for example "1-6*, 73-80".
						if (columnCount != 0)
						{
							columns.append(",");
							columns.append(" ");
						}

						columns.append(range.getStartColumn());
						columns.append("-");
						columns.append(range.getEndColumn());

						if (range.isNumeric() == true)
							columns.append("*");

						columnRange.addElement(range);
					}
				}
			}

			// Obtain renumbering information
			ColumnRenum columnRenum = (ColumnRenum)
							renums.nextElement();

			// Set the appropriate values into variables
			if (columnRenum.isSet())
			{
				renumUsesCOBOL = columnRenum.isUsingCOBOLRenumbering();

				if (renumUsesCOBOL)
				{
					// Set COBOL renumbering settings indication
					rangeControlIndex = 0;
					renumStart = 10;
					renumBy = 10;
				}
				else
				{
					// Get the column renumbering range settings
					// and find the range index
					int start = columnRenum.getStartColumn();
					int end = columnRenum.getEndColumn();

					// The renumbered columns are stored as a start and end column. They are shown
					// as the index of the mask range with the same bounds, or -1 when none
					// matches.
					for (int i = 0; i < columnRange.size(); i++)
					{
						ColumnMask.Range range =
							(ColumnMask.Range)columnRange.elementAt(i);

						if (start == range.getStartColumn() &&
							end == range.getEndColumn())
						{
							rangeControlIndex = i;
							break;
						}
					}

					// Obtain the renum start and by values
					renumStart = columnRenum.getRenumberFrom();
					renumBy = columnRenum.getRenumberBy();
				}
			}

			// Get new line character information
			String newlineCharacter = convertControlChars((String)
							newlineChar.nextElement());

			// Create a FileTypeInfo object to hold settings
			FileTypeInfo fileTypeInfo = new FileTypeInfo(
							fileType,
							(String)suffixes.nextElement(),
							((Boolean)storeDeltas.nextElement()).booleanValue(),
							((Boolean)xlateEOL.nextElement()).booleanValue(),
							((Boolean)expandKeywords.nextElement()).booleanValue(),
							(String)commentPrefix.nextElement(),
							newlineCharacter,
							cobolMask,
							renumUsesCOBOL,
							columns.toString(),
							rangeControlIndex,
							renumStart,
							renumBy,
							((Integer)recordLength.nextElement()).intValue(),
							((Boolean)splitOnCreate.nextElement()).booleanValue()
							);

			// Add the FileTypeInfo object to the Hashtable
			// whose keys are the file types
			fileTypesTable.put(fileTypeInfo.getFileType(), fileTypeInfo);
		}

		// Return the Hashtable
		return fileTypesTable;
	}

	/**
	 *  Gets the event triggers names and scripts.
	 *
	 *  @return The array of EventTriggerInfo objects containing the
	 *  event triggers names and script paths.
	 */
	private EventTriggerInfo[] getEventTriggersData()
	{
		// The nine entries are in a fixed order. The key table in getConfigurationSettings relies
		// on the same row order (0 All Events to 8 Version Label).
		EventTriggerInfo[] triggers = new EventTriggerInfo[9];
		String[] descriptions = new String[9];
		boolean[][] canHaves = new boolean[9][];

		// Get event trigger script paths
		Hashtable eventTriggerTable = (Hashtable) m_configureProject.getItemValue
						(77);

		// Get information for the event triggers
		descriptions[0] = I18n.getStr
						(this, "_ALL_EVENTS_INFO_TEXT_",
						"The All Events Trigger executes for all events.");

		descriptions[1] = I18n.getStr
						(this, "_CHECK_IN_INFO_TEXT_",
						"The Check In Trigger executes before and after checking " +
						"in a workfile.  The Unconditional Check In Trigger " +
						"executes before checking in a workfile, before " +
						"ChangeMan Version Manager reads the workfile.");

		descriptions[2] = I18n.getStr
						(this, "_CHECK_OUT_GET_INFO_TEXT_",
						"The Check Out/Get Trigger executes before and after " +
						"checking out a revision, with or without a lock.");

		descriptions[3] = I18n.getStr
						(this, "_CREATE_ARCHIVE_INFO_TEXT_",
						"The Create Archive Trigger executes before and after " +
						"creating a new archive.");

		descriptions[4] = I18n.getStr
						(this, "_LOCK_INFO_TEXT_",
						"The Lock Trigger executes before and after locking a revision.");

		descriptions[5] = I18n.getStr
						(this, "_JOURNAL_INFO_TEXT_",
						"The Journal Trigger executes after a journal entry has been made.");

		descriptions[6] = I18n.getStr
						(this, "_PROMOTE_INFO_TEXT_",
						"The Promote Trigger executes before and after a revision " +
						"has been promoted.");

		descriptions[7] = I18n.getStr
						(this, "_UNLOCK_INFO_TEXT_",
						"The Unlock Trigger executes before and after unlocking a revision.");

		descriptions[8] = I18n.getStr
						(this, "_VERSION_LABEL_INFO_TEXT_",
						"The Version Label Trigger executes before and after " +
						"a version label is applied.");

		// Each trigger row holds 28 flags that are passed to EventTriggerInfo; the cleared entries
		// turn off choices that do not apply to that event.
		canHaves[0] = new boolean[28];
		canHaves[1] = new boolean[28];
		canHaves[2] = new boolean[28];
		canHaves[3] = new boolean[28];
		canHaves[4] = new boolean[28];
		canHaves[5] = new boolean[28];
		canHaves[6] = new boolean[28];
		canHaves[7] = new boolean[28];
		canHaves[8] = new boolean[28];

		// Set true for all possibilities
		for (int i = 0; i < 9; i++)
		{
			for (int j = 0; j < 27; j++)
			{
				canHaves[i][j] = true;
			}
		}

		// Set false as appropriate
		canHaves[1][24] = false;
		canHaves[1][25] = false;
		canHaves[2][23] = false;
		canHaves[2][24] = false;
		canHaves[3][16] = false;
		canHaves[3][17] = false;
		canHaves[3][18] = false;
		canHaves[3][19] = false;
		canHaves[3][20] = false;
		canHaves[3][21] = false;
		canHaves[3][22] = false;
		canHaves[3][23] = false;
		canHaves[3][24] = false;
		canHaves[3][25] = false;
		canHaves[4][16] = false;
		canHaves[4][17] = false;
		canHaves[4][18] = false;
		canHaves[4][19] = false;
		canHaves[4][21] = false;
		canHaves[4][22] = false;
		canHaves[4][23] = false;
		canHaves[4][24] = false;
		canHaves[4][25] = false;
		canHaves[5][15] = false;
		canHaves[5][16] = false;
		canHaves[5][17] = false;
		canHaves[5][18] = false;
		canHaves[5][19] = false;
		canHaves[5][20] = false;
		canHaves[5][21] = false;
		canHaves[5][22] = false;
		canHaves[5][23] = false;
		canHaves[6][16] = false;
		canHaves[6][17] = false;
		canHaves[6][18] = false;
		canHaves[6][19] = false;
		canHaves[6][20] = false;
		canHaves[6][21] = false;
		canHaves[6][23] = false;
		canHaves[6][24] = false;
		canHaves[6][25] = false;
		canHaves[7][16] = false;
		canHaves[7][17] = false;
		canHaves[7][18] = false;
		canHaves[7][19] = false;
		canHaves[7][21] = false;
		canHaves[7][22] = false;
		canHaves[7][24] = false;
		canHaves[7][24] = false;
		canHaves[7][25] = false;
		canHaves[8][19] = false;
		canHaves[8][21] = false;
		canHaves[8][22] = false;
		canHaves[8][23] = false;
		canHaves[8][24] = false;
		canHaves[8][25] = false;

		// Create the event triggers
		EventTriggerInfo allEvents = new EventTriggerInfo
						(
						I18n.getStr(this, "_ALL_EVENTS_", "[All Events]"),
						descriptions[0],
						false,
						false,
						true,
						canHaves[0]);

		// The three booleans take the place of the defaults used by the shorter constructor.
		EventTriggerInfo checkIn = new EventTriggerInfo
						(
						I18n.getStr(this, "_CHECK_IN_", "Check In"),
						descriptions[1],
						true,
						true,
						true,
						canHaves[1]);

		EventTriggerInfo checkOutGet = new EventTriggerInfo
						(
						I18n.getStr(this, "_CHECK_OUT_GET_", "Check Out/Get"),
						descriptions[2],
						canHaves[2]);

		EventTriggerInfo createArchive = new EventTriggerInfo
						(
						I18n.getStr(this, "_CREATE_ARCHIVE_", "Create Archive"),
						descriptions[3],
						canHaves[3]);

		EventTriggerInfo lock = new EventTriggerInfo
						(
						I18n.getStr(this, "_LOCK_", "Lock"),
						descriptions[4],
						canHaves[4]);

		EventTriggerInfo journal = new EventTriggerInfo
						(
						I18n.getStr(this, "_JOURNAL_", "Journal"),
						descriptions[5],
						false,
						false,
						true,
						canHaves[5]);

		EventTriggerInfo promote = new EventTriggerInfo
						(
						I18n.getStr(this, "_PROMOTE_", "Promote"),
						descriptions[6],
						canHaves[6]);

		EventTriggerInfo unlock = new EventTriggerInfo
						(
						I18n.getStr(this, "_UNLOCK_", "Unlock"),
						descriptions[7],
						canHaves[7]);

		EventTriggerInfo versionLabel = new EventTriggerInfo
						(
						I18n.getStr(this, "_VERSION_LABEL_", "Version Label"),
						descriptions[8],
						canHaves[8]);

		// Add the event trigger to the array
		triggers[0] = allEvents;
		triggers[1] = checkIn;
		triggers[2] = checkOutGet;
		triggers[3] = createArchive;
		triggers[4] = lock;
		triggers[5] = journal;
		triggers[6] = promote;
		triggers[7] = unlock;
		triggers[8] = versionLabel;

		if (eventTriggerTable != null)
		{
			// Get enumerations for the table
			Enumeration keys = eventTriggerTable.keys();

			// Enumerate the keys
			for (; keys.hasMoreElements(); )
			{
				// Define temporary index
				int tmpIndex = -1;

				// Get the key and value for an event trigger
				String key = (String) keys.nextElement();
				String value = (String) eventTriggerTable.get(key);

				// Convert the key to lower case
				key = key.toLowerCase();

				// Determine the index for assignment and assign the key
				if (key.equals("allevents"))
				{
					tmpIndex = 0;
					triggers[0].setPostTrigger(value);
				}
				else if (key.endsWith("put"))
				{
					tmpIndex = 1;
				}
				else if (key.endsWith("get"))
				{
					tmpIndex = 2;
				}
				else if (key.endsWith("createarchive"))
				{
					tmpIndex = 3;
				}
				else if (key.endsWith("unlock"))
				{
					tmpIndex = 7;
				}
				else if (key.endsWith("lock"))
				{
					tmpIndex = 4;
				}
				else if (key.endsWith("journal"))
				{
					tmpIndex = 5;
				}
				else if (key.endsWith("promote"))
				{
					tmpIndex = 6;
				}
				else if (key.endsWith("versionlabel"))
				{
					tmpIndex = 8;
				}

				// Assign the value
				if (tmpIndex > 0)
				{
					// "unconditionalpre" keys do not start with "pre", so they reach the last
					// branch.
					if (key.startsWith("pre"))
					{
						triggers[tmpIndex].setPreTrigger(value);
					}
					else if (key.startsWith("post"))
					{
						triggers[tmpIndex].setPostTrigger(value);
					}
					else if (key.startsWith("unconditionalpre"))
					{
						triggers[tmpIndex].setUnconditionalPreTrigger(value);
					}
				}
			}
		}

		// Return the array
		return triggers;
	}

	/**
	 *  Reads disallowed project items.
	 *
	 *  @param isDisallowed The array holding the disallowed project items.
	 *  @return The Hashtable holding the disallowed project item names.
	 */
	private Hashtable getDisallowedData(boolean[] isDisallowed)
	{
		Hashtable disallowedTable = (Hashtable) m_configureProject.getItemValue
						(56);

		// A missing table gives an empty one, and the passed array keeps whatever it held.
		if (disallowedTable == null)
		{
			disallowedTable = new Hashtable();
		}
		else
		{
			// A new array made here is filled but not returned, so callers should pass the array
			// they want filled.
			if (isDisallowed == null)
				isDisallowed = new boolean[256];

			Enumeration keys = disallowedTable.keys();

			while (keys.hasMoreElements())
			{
				Integer item = (Integer) keys.nextElement();
				Integer value = (Integer) disallowedTable.get(item);

				boolean disallowed = false;

				if (value != null)
					disallowed = value.intValue() != 0 ? true : false;

				// Item numbers are used directly as array indexes and must be below the array
				// length (256 by default).
				isDisallowed[item.intValue()] = disallowed;
			}
		}

		return disallowedTable;
	}

	/**
	 *  Handles the state change of the Show Advanced Options checkbox.
	 */
	final void showAdvancedOptionsStateChanged(ItemEvent e)
	{
		// If there is a selected index, map it to the other options list
		if (m_optionsListIndex != -1)
		{
			TreeItemView tiv = m_showAdvancedOptions.getState() ?
							m_optionsListAdvanced :
							m_optionsListNonAdvanced;

			if (m_showAdvancedOptions.getState())
				m_optionsListIndex = m_groupBoxesMapToAdvanced[m_optionsListIndex];
			else
				m_optionsListIndex = m_groupBoxesMapToNonAdvanced[m_optionsListIndex];

			if (m_optionsListIndex == -1)
				m_optionsListIndex = 0;
		}

		// Show or hide tab controls as appropriate
		if (e.getStateChange() == ItemEvent.DESELECTED)
		{
			showGeneralTabControls(false);
			showFileTypesTabControls(false);
			showEventTriggersTabControls(false);
			showAllowDisallowTabControls(false);

		}
		else if (e.getStateChange() == ItemEvent.SELECTED)
		{
			showGeneralTabControls(true);
			showFileTypesTabControls(true);
			showEventTriggersTabControls(true);
			showAllowDisallowTabControls(true);
		}

		// Return to the first tab when the current tab has been hidden
		Component activeTab = currentView();

		// Unchecking hides File Types (tab 1) and Allow/Disallow (tab 3), so a hidden active tab
		// is replaced by the General tab.
		if (!m_showAdvancedOptions.getState() &&
			(activeTab == m_fileTypesView ||
			activeTab == m_allowDisallowView))
		{
			m_tabView.selectTab(0);
			m_tabView.refreshTabs();
		}
	}

	/**
	 *  Shows or hides the general tab controls.
	 *
	 *  @param showAdvanced Whether the advanced controls should be displayed.
	 */
	private void showGeneralTabControls(boolean showAdvanced)
	{
		TreeItemView tiv = null;

		if (showAdvanced == true)
		{
			m_containerNonAdvanced.setVisible(false);
			m_containerAdvanced.setVisible(true);
			tiv = m_optionsListAdvanced;
		}
		else
		{
			m_containerAdvanced.setVisible(false);
			m_containerNonAdvanced.setVisible(true);
			tiv = m_optionsListNonAdvanced;
		}

		// Re-selects the saved item in the list now shown before the synthetic event below reads
		// the selection.
		if (m_optionsListIndex != -1)
		{
			tiv.expandAll();
			tiv.validate();
			tiv.repaint();

			tiv.select(m_optionsListIndex);
		}

		validate();
		repaint();

		// The event is built by hand so the detail panel follows the newly shown list, even when
		// the selection did not change.
		optionsListStateChanged(new ItemEvent(tiv, ItemEvent.ITEM_STATE_CHANGED,
						null, ItemEvent.SELECTED));
	}

	/**
	 *  Shows or hides the file types tab controls.
	 *
	 *  @param show Whether the tab should be displayed.
	 */
	private void showFileTypesTabControls(boolean show)
	{
		// Tab position 1 is the File Types tab, by the order views are appended in init.
		m_tabView.setTabVisible(1, show);
		m_tabView.refreshTabs();
	}

	/**
	 *  Shows or hides the event triggers tab controls.
	 *
	 *  @param show Whether the tab should be displayed.
	 */
	private void showEventTriggersTabControls(boolean show)
	{
	}

	/**
	 *  Shows or hides the Allow/Disallow tab controls.
	 *
	 *  @param show Whether the tab should be displayed.
	 */
	private void showAllowDisallowTabControls(boolean show)
	{
		if (m_allowDisallowView != null)
		{
			// Position 3 exists only when the Allow/Disallow view was appended, which happens for
			// master projects.
			m_tabView.setTabVisible(3, show);
			m_tabView.refreshTabs();
		}
	}

	/**
	 *  Handles the state change of the general options list.
	 */
	final void optionsListStateChanged(ItemEvent e)
	{
		// Get the options list state
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			// Set all group boxes to be invisible
			for (int i = 0; i < m_groupBoxes.size(); i++)
				((PvcsGroupBox) m_groupBoxes.elementAt(i)).setVisible(false);

			// From the selected list item, obtain the index
			TreeItemView tiv = (TreeItemView) e.getSource();
			// Assumes a selection exists; -1 would make the array and Vector lookups below throw.
			int index = tiv.getSelectedIndex();

			// Save the options list index
			m_optionsListIndex = index;

			// Map non-advanced option to advanced options panel
			if (!m_showAdvancedOptions.getState())
				index = m_groupBoxesMapToAdvanced[index];

			// Get the group box from the Vector
			PvcsGroupBox groupBox = (PvcsGroupBox) m_groupBoxes.elementAt(index);

			// If the group box has not been initialized, create the panel
			if (!(groupBox.getComponent(0) instanceof PvcsPanel))
			{
				createOptionDetailPanel(index);
			}

			// Set the group box visible
			groupBox.setVisible(true);

			// Setup components in the panel
			optionDetailSetup(index);

			// The general view is laid out again because the visible group box and its contents
			// changed.
			m_generalView.validate();
			m_generalView.repaint();
		}
	}

	/**
	 *  Create the option detail panel associated with the index and
	 *  add the panel to the group box.
	 *
	 *  @param index The option detail panel index to create.
	 */
	private void createOptionDetailPanel(int index)
	{
		// Obtain the appropriate group box
		PvcsGroupBox groupBox = (PvcsGroupBox) m_groupBoxes.elementAt(index);

		// Obtain the panel that is in the group box
		Panel panel = (Panel) groupBox.getComponent(0);

		// Create the container for the panel
		PvcsPanel container = null;

		// Create the appropriate panel
		switch (index)
		{
			// The second argument says whether the panel class needs this dialog in its
			// constructor. Heading panels (0, 5, 11, 15) take no arguments.
			case 0: // Archive Options
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectArchiveOptions",
								false);
				break;

			case 1: // Archive Attributes
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectArchiveAttributes",
								true);
				break;

			case 2: // Archive Branching
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectArchiveBranching",
								true);
				break;

			case 3: // Archive Locking
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectArchiveLocking",
								true);
				break;

			case 4: // Promotion Model
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectPromotionModel",
								true);
				break;

			case 5: // Security
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectSecurity",
								false);
				break;

			case 6: // Access Database
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectAccessDatabase",
								true);
				break;

			case 7: // Journal File
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectJournalFile",
								true);
				break;

			case 8: // Login Sources
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectLoginSources",
								true);
				break;

			case 9: // LDAP Servers
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectLdapServers",
								true);
				break;

			case 10: // LDAP Config
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectLdap",
								true);
				break;

			case 11: // Workfiles
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectWorkfiles",
								false);
				break;

			case 12: // Workfile Attributes
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectWorkfileAttributes",
								true);
				break;

			case 13: // Keyword Expansion
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectKeywordExpansion",
								true);
				break;

			case 14: // Reference Directory
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectReferenceDirectory",
								true);
				break;

			case 15: // Other
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectOther",
								false);
				break;

			case 16: // Archive Path
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectArchivePath",
								true);
				break;

			case 17: // Command Line
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectCommandLine",
								true);
				break;

			case 18: // Semaphores
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectSemaphores",
								true);
				break;

			case 19: // Temporary Files
				container = createPvcsPanel
								("pvcs.vm.vmgui.forms.ConfigureProjectTemporaryFiles",
								true);
				break;

			default:
				// Just create the empty panel
				container = new PvcsPanel();
				break;
		}

		// Remove the old panel and add the new panel to the group box
		groupBox.removeAll();
		groupBox.add(container, new GridBagConstraints2
						(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH,
						new Insets(8, 8, 8, 8),
						0, 0));

		// Assign values to controls
		initializeGeneralTabOptionDetailPanels(index);
	}

	/**
	 *  Set up 'controls' in the panel associated with the index of
	 *  the group box containing the panel.
	 *
	 *  @param index The option detail panel index to set up.
	 */
	private void optionDetailSetup(int index)
	{
		// Obtain show advanced options state
		boolean showAdvancedOptions = m_showAdvancedOptions.getState();

		// Obtain the appropriate group box
		PvcsGroupBox groupBox = (PvcsGroupBox) m_groupBoxes.elementAt(index);

		// Obtain the panel that is in the group box
		PvcsPanel optionDetailPanel = (PvcsPanel) groupBox.getComponent(0);

		// Set up anything that is needed in the appropriate panel
		switch (index)
		{
			// The Workfiles heading shows its descriptions only for items in the current list; in
			// non-advanced mode only Attributes is listed.
			case 11:    // Workfiles
				MultiLineCanvas attributesText = (MultiLineCanvas) optionDetailPanel.
								getComponent("ATTRIBUTES_TEXT");
				MultiLineCanvas keywordText = (MultiLineCanvas) optionDetailPanel.
								getComponent("KEYWORD_TEXT");
				MultiLineCanvas referenceText = (MultiLineCanvas) optionDetailPanel.
								getComponent("REFERENCE_TEXT");

				if (showAdvancedOptions)
				{
					attributesText.setVisible(true);
					keywordText.setVisible(true);
					referenceText.setVisible(true);
				}
				else
				{
					attributesText.setVisible(true);
					keywordText.setVisible(false);
					referenceText.setVisible(false);
				}

				break;

			// Non-advanced mode lists only Semaphores and Temporary Files under Other, so the
			// other two descriptions are hidden.
			case 15:    // Misc.
				MultiLineCanvas archivePathText = (MultiLineCanvas) optionDetailPanel.
								getComponent("ARCHIVE_PATH_TEXT");
				MultiLineCanvas commandText = (MultiLineCanvas) optionDetailPanel.
								getComponent("COMMAND_TEXT");
				MultiLineCanvas semaphoresText = (MultiLineCanvas) optionDetailPanel.
								getComponent("SEMAPHORES_TEXT");
				MultiLineCanvas temporaryText = (MultiLineCanvas) optionDetailPanel.
								getComponent("TEMPORARY_TEXT");

				if (showAdvancedOptions)
				{
					archivePathText.setVisible(true);
					commandText.setVisible(true);
					semaphoresText.setVisible(true);
					temporaryText.setVisible(true);
				}
				else
				{
					archivePathText.setVisible(false);
					commandText.setVisible(false);
					semaphoresText.setVisible(true);
					temporaryText.setVisible(true);
				}

				break;
		}
	}

	/**
	 *  Creates the panel using the specified class name and indicates
	 *  whether the class constructor requires a reference to this
	 *  owner dialog.
	 *
	 *  @param className The fully qualified class name of the panel.
	 *  @param dialogOwnerRequired Whether a reference to this owner
	 *  dialog is required.
	 *  @return The PvcsPanel associated with the specified class name.
	 */
	private PvcsPanel createPvcsPanel(String className,
					boolean dialogOwnerRequired)
	{
		PvcsPanel pvcsPanel = null;

		try
		{
			// The panel classes are loaded by name. A failure is reported by initializationError,
			// and null is returned to the caller.
			Class forName = Class.forName(className);

			if (dialogOwnerRequired)
			{
				Constructor constructor = forName.
								getDeclaredConstructor(new Class[]{this.getClass()});
				pvcsPanel = (PvcsPanel)constructor.newInstance(new Object[]
								{this});
			}
			else
				pvcsPanel = (PvcsPanel) forName.newInstance();
		}
		catch (ClassNotFoundException cnfe)
		{
			initializationError(cnfe, className);
		}
		catch (SecurityException se)
		{
			initializationError(se, className);
		}
		catch (NoSuchMethodException nsme)
		{
			initializationError(nsme, className);
		}
		catch (InstantiationException ie)
		{
			initializationError(ie, className);
		}
		catch (IllegalAccessException iae)
		{
			initializationError(iae, className);
		}
		catch (IllegalArgumentException iae)
		{
			initializationError(iae, className);
		}
		catch (InvocationTargetException ite)
		{
			initializationError(ite, className);
		}

		return pvcsPanel;
	}

	/**
	 *  Indicates whether it is OK to close the dialog.
	 *
	 *  @return true if the dialog can be closed; otherwise, false.
	 */
	private boolean okToClose()
	{
		// Only the flag test-and-set is under the lock; the prompt is shown outside it, and
		// m_checkingIfOkToClose keeps out other callers meanwhile.
		synchronized (c_closeLock)
		{
			// A close that is already approved or in progress returns false, so the caller does
			// not dispose a second time.
			if (m_checkingIfOkToClose || m_okToClose)
				return false;

			m_checkingIfOkToClose = true;
		}

		try
		{
			if (isModified())
			{
				int response = MsgDialog.showMessage(I18n.getStr(this,
								"CONFIGURE_PROJECT", "Configure Project"), I18n.getStr(this,
								"CONFIGURE_PROJECT_SAVE_CHANGES", "The configuration has been " +
								"changed.  Would you like to save these changes?"),
								MsgDialog.YES_NO_CANCEL);

				// BTN_YES saves before closing, BTN_NO discards the changes, and any other answer
				// keeps the dialog open. A failed validation or LDAP check also keeps it open.
				if (response == MsgDialog.BTN_YES)
				{
					// Save only if the settings and the LDAP connection are valid
					if (getConfigurationSettings() && ldapOK())
					{
						VmCmdSet.getCmdSet().configureProjectSave(m_options);
						setModified(false);
						m_okToClose = true;
					}
				}
				else if (response == MsgDialog.BTN_NO)
				{
					m_okToClose = true;
				}
				else
				{
					m_okToClose = false;
				}
			}
			else
			{
				m_okToClose = true;
			}
		}
		catch (PvcsException pe)
		{
			// When the save throws, m_okToClose keeps its earlier value and the dialog stays open.
			MsgProcessor.getMsgProcessor().show(pe, MsgProcessor.ERROR);
		}
		finally
		{
			m_checkingIfOkToClose = false;
		}

		return m_okToClose;
	}

	/**
	 * Tests the LDAP connection if an LDAP login source is used and it
	 * has not been tested successfully yet.
	 *
	 * @return true if the settings may be saved; otherwise, false.
	 */
	private boolean ldapOK()
	{
		// Performs test
		if (m_connectionOK)
			return true;

		boolean ldapOK = true;
		Enumeration sources = m_loginSources.elements();

		while (sources.hasMoreElements() && !m_connectionOK)
		{
			String source = ((LoginSource) sources.nextElement()).getLoginSourceName();

			// Only these two login source names trigger the test; the loop stops after the first
			// test.
			if (source.equals("LDAP Id") || source.equals("LDAP"))
			{
				try
				{
					PvcsUtility.setComponentCursor(this, Cursor.WAIT_CURSOR);
					TestConnection();
					m_connectionOK = true;
				}
				catch (Exception e)
				{
					// A failed test still allows the save when the user answers the warning with
					// 3.
					if (MsgDialog.showMessage(LDAP_DIALOG_TITLE, LDAP_CONNECTION_WARNING,
									MsgDialog.YES_NO_CANCEL) != 3)
						ldapOK = false;

					break;
				}
				finally
				{
					PvcsUtility.setComponentCursor(this, Cursor.DEFAULT_CURSOR);
				}
			}
		}

		return ldapOK;
	}

	/**
	 *  Gets the configuration settings from the dialog controls.
	 *
	 *  @return true if the settings are valid; otherwise, false.
	 */
	private boolean getConfigurationSettings() throws VmException
	{
		// -----------------------------------------------------------------
		// Store General data
		// -----------------------------------------------------------------

		// Login sources tab

		// Get the login sources and their default privileges
		if (((PvcsGroupBox) m_groupBoxes.elementAt(8)).getComponent(0) instanceof PvcsPanel)
		{
			Vector vLoginSources = new Vector();

			for (int i = 0; i < m_loginSources.size(); i++)
			{
				LoginSource ls = (LoginSource) m_loginSources.elementAt(i);

				// convert name from localized to internal if needed
				String tmpName = ls.getLoginSourceName();
				String internalName = LoginSourceNames.getLoginSourceNames().
								lookUpInternalName(tmpName);

				// Display names are turned back into internal names for saving; names with no
				// mapping are kept.
				if (internalName != null)
				{
					ls = new LoginSource(internalName,
									ls.isAutoCreateUsers(),
									ls.getDefaultPrivileges());
				}

				// if the AutoCreateUsers flag is false, override DefaultPrivileges with null
				if (ls.isAutoCreateUsers() == false)
					ls.setDefaultPrivileges(null);

				if (ls.getDefaultPrivileges() != null)
				{
					// convert names from localized to internal if needed
					String internalPrivilege;

					Vector privileges = ls.getDefaultPrivileges().toStringVector();
					Vector localizedPrivileges = new Vector(privileges.size());

					for (int j = 0; j < privileges.size(); j++)
					{
						internalPrivilege = (String)privileges.elementAt(j);
						String privilege = CorePrivileges.getCorePrivileges().
										lookUpInternalName(internalPrivilege);

						if (privilege != null)
							internalPrivilege = privilege;

						localizedPrivileges.addElement(internalPrivilege);
					}

					ls.setDefaultPrivileges(new CommaSeparatedStringList
									(localizedPrivileges));
				}

				// Auto-created users without privileges get the default set
				if (ls.isAutoCreateUsers() && ls.getDefaultPrivileges() == null)
					ls.setDefaultPrivileges(LoginSource.DEFAULT_PRIVILEGE_SET);

				vLoginSources.addElement(ls);
			}

			// The project must keep at least one login source; saving stops here and nothing from
			// later sections is written.
			if (vLoginSources.size() == 0)
			{
				MsgDialog.showMessage(I18n.getStr(this,
								"CONFIGURE_PROJECT", "Configure Project"),
								I18n.getStr(this,
								"CONFIGURE_PROJECT_NO_LOGIN_SOURCE", "The " +
								"requested configuration cannot be set.  There " +
								"must be at least one login source."), MsgDialog.OK);

				return false;
			}

			// A single source named VLOGIN (any case) is valid only with an enabled access control
			// database, which is checked next.
			boolean singleLoginVLogin = vLoginSources.size() == 1 &&
				((LoginSource) vLoginSources.elementAt(0)).getLoginSourceName().equalsIgnoreCase("VLOGIN")
				? true : false;

			// Determine whether an access control database has
			// been specified and enabled.
			String accessDb = (String) m_configureProject.
							getItemValue(ConfigItemType.ACCESSDB);
			boolean useAccessDb = ((Boolean) m_configureProject.
							getItemValue(ConfigItemType.ACCESSCONTROL)).
							booleanValue();

			if (m_accessDb != null)
			{
				String temp = m_accessDb.getText().trim();

				// Text starting with "<" is the "<None>" placeholder and means no database.
				accessDb = temp.startsWith("<") ? "" : temp;

				// Ensure it references an existing file.
				if (accessDb.length() > 0)
					if (!new PvcsFile(accessDb).isFile())
					{
						MsgDialog.showMessage(I18n.getStr(this,
										"CONFIGURE_PROJECT", "Configure Project"),
										I18n.getStr(this, "CONFIGURE_PROJECT_NO_SUCH_ACCESSDB", "The " +
										"requested configuration cannot be set.  " +
										"The specified access control database cannot " +
										"be located."), MsgDialog.OK);
						return false;
					}
			}

			// When the access database panel was never opened, the stored values of items 46 and
			// 86 are used.
			if (m_useAccessDb != null)
				useAccessDb = m_useAccessDb.getState();

			// These controls are on the login sources panel, which the outer test has shown
			// exists.
			boolean caseSensitiveUserId = m_caseSensitiveUserId.getState();
			boolean useSingleSignOn = m_singleSignOnEnabled.getState();

			// Do not allow a single VLOGIN login source if
			// there is No access control database specified or
			// the specified access control database is disabled.
			boolean NoEnabledAccessDB = accessDb.length() == 0 ||
							(useAccessDb == false) ? true : false;

			if (singleLoginVLogin && NoEnabledAccessDB)
			{
				MsgDialog.showMessage(I18n.getStr(this,
								"CONFIGURE_PROJECT", "Configure Project"),
								I18n.getStr(this,
								"CONFIGURE_PROJECT_VLOGIN_WITHOUT_ACCESSDB", "The " +
								"requested configuration cannot be set.  " +
								"The single login source is invalid without an enabled " +
								"access control database."), MsgDialog.OK);
				return false;
			}

			// Adds back the UNKNOWN source that was left out when the list was read.
			if (m_loginSourcesContainsUnknown)
			{
				vLoginSources.addElement(new LoginSource("UNKNOWN"));
			}

			m_configureProject.setItemValue(ConfigItemType.LOGINSOURCE,
							vLoginSources.elements());
			m_configureProject.setItemValue(ConfigItemType.IGNIDCASE,
							new Boolean(!caseSensitiveUserId));
			m_configureProject.setItemValue(ConfigItemType.SINGLESIGNON,
							new Boolean(useSingleSignOn));

		}

		// Archive Attributes
		if (((PvcsGroupBox) m_groupBoxes.elementAt(1)).getComponent(0) instanceof PvcsPanel)
		{
			// Obtain GUI setting
			boolean oneLock = m_archiveOneLock.getState();
			String owner = m_archiveOwner.getText().trim();
			CommaSeparatedStringList accessList = new CommaSeparatedStringList(
							m_archiveAccessList.getText().trim());
			boolean writeProtectArchive = m_archiveWriteProtect.getState();
			boolean enableAutoCreate = m_archiveAutoCreate.getState();

			// To avoid invalid settings
			owner = owner.startsWith("<") ? "" : owner;
			accessList = accessList.toString().startsWith("<") ? new CommaSeparatedStringList("") : accessList;

			// Set values into the configure project
			m_configureProject.setItemValue(ConfigItemType.EXCLUSIVELOCK,
							new Boolean(oneLock));
			m_configureProject.setItemValue(ConfigItemType.OWNER, owner);
			m_configureProject.setItemValue(ConfigItemType.ACCESSLIST,
							accessList);
			m_configureProject.setItemValue(ConfigItemType.WRTPROTARCHIVE,
							new Boolean(writeProtectArchive));
			m_configureProject.setItemValue(ConfigItemType.AUTOCREATE,
							new Boolean(enableAutoCreate));

			// Split on Create
			m_configureProject.setItemValue(ConfigItemType.SPLITONCREATE,
							getSplitOnCreateValues());
		}

		// Archive Branching
		if (((PvcsGroupBox) m_groupBoxes.elementAt(2)).getComponent(0) instanceof PvcsPanel)
		{
			// Obtain GUI setting
			String baseVersion = m_baseVersion.getText().trim();
			String branchVersion = m_branchVersion.getText().trim();
			String defaultVersion = m_defaultVersion.getText().trim();
			boolean warnBranch = m_branchWarn.getState();

			// To avoid invalid settings
			baseVersion = baseVersion.startsWith("<") ? "" : baseVersion;
			branchVersion = branchVersion.startsWith("<") ? "" : branchVersion;
			defaultVersion = defaultVersion.startsWith("<") ? "" : defaultVersion;

			// Set values into the configure project
			m_configureProject.setItemValue(ConfigItemType.BASEVERS,
							baseVersion);
			m_configureProject.setItemValue(ConfigItemType.BRANCHVERS,
							branchVersion);
			m_configureProject.setItemValue(ConfigItemType.DEFVERS,
							defaultVersion);
			m_configureProject.setItemValue(ConfigItemType.BRANCHWARN,
							new Boolean(warnBranch));
		}

		// Archive Locking
		if (((PvcsGroupBox) m_groupBoxes.elementAt(3)).getComponent(0) instanceof PvcsPanel)
		{
			// Obtain GUI setting
			boolean multiLockPerRev = m_multiLockPerRev.getState();
			boolean multiLockPerUser = m_multiLockPerUser.getState();
			boolean removeLock = m_removeLock.getState();

			// Set values into the configure project
			m_configureProject.setItemValue(ConfigItemType.MULTILOCKREV,
							new Boolean(multiLockPerRev));
			m_configureProject.setItemValue(ConfigItemType.MULTILOCKUSER,
							new Boolean(multiLockPerUser));
			m_configureProject.setItemValue(ConfigItemType.FORCEUNLOCK,
							new Boolean(removeLock));
		}

		// Promotion Model
		if (((PvcsGroupBox) m_groupBoxes.elementAt(4)).getComponent(0) instanceof PvcsPanel)
		{
			m_configureProject.setItemValue(ConfigItemType.PROMOTE,
							m_promotionModel);
		}

		// Access Database
		if (((PvcsGroupBox) m_groupBoxes.elementAt(6)).getComponent(0) instanceof PvcsPanel)
		{
			// Obtain GUI setting
			String temp = m_accessDb.getText().trim();
			// Item 86 is written even when the checkbox is disabled, with whatever state it shows.
			boolean useAccessDb = m_useAccessDb.getState();

			// To prevent invalid values
			String accessDb = temp.startsWith("<") ? "" : temp;

			// Ensure it references an existing file.
			if (accessDb.length() > 0)
				if (!new PvcsFile(accessDb).isFile())
				{
					MsgDialog.showMessage(I18n.getStr(this,
									"CONFIGURE_PROJECT", "Configure Project"),
									I18n.getStr(this, "CONFIGURE_PROJECT_NO_SUCH_ACCESSDB", "The " +
									"requested configuration cannot be set.  The " +
									"specified access control database cannot be " +
									"located."), MsgDialog.OK);
					return false;
				}

			// Do not allow a single VLOGIN login source if
			// there is no access control database specified or
			// enabled.
			boolean NoAccessDB = accessDb.length() == 0 ||
							(useAccessDb == false) ? true : false;

			// The VLOGIN rule is checked again here for the case where the login sources panel was
			// never opened.
			if (NoAccessDB)
			{
				// Get the Vector of login sources and their default privileges.
				Vector loginSources = m_loginSources;

				if (loginSources == null)
				{
					loginSources = readLoginSourcesFromConfig();
				}

				boolean singleLoginVLogin = loginSources.size() == 1 &&
					((LoginSource) loginSources.elementAt(0)).getLoginSourceName().equalsIgnoreCase("VLOGIN")
					? true : false;

				if (singleLoginVLogin)
				{
					MsgDialog.showMessage(I18n.getStr(this,
									"CONFIGURE_PROJECT", "Configure Project"),
									I18n.getStr(this,
									"CONFIGURE_PROJECT_VLOGIN_WITHOUT_ACCESSDB",
									"The requested configuration cannot be set. " +
									" The single login source is invalid without " +
									"an enabled access control database."),
									MsgDialog.OK);
					return false;
				}
			}

			// Set values into the configure project
			m_configureProject.setItemValue(ConfigItemType.ACCESSDB, accessDb);
			m_configureProject.setItemValue(ConfigItemType.ACCESSCONTROL,
							new Boolean(useAccessDb));
		}

		// See if any journaling is to be done.
		if (((PvcsGroupBox) m_groupBoxes.elementAt(7)).
						getComponent(0) instanceof PvcsPanel)
		{
			boolean noJournal = m_noJournal.getState();
			boolean defaultJournal = m_defaultJournal.getState();
			boolean userJournal = m_userDefinedJournal.getState();
			String journalEditText = m_journalFile.getText().trim();

			// Default is tested last, so when both radio states are set the empty default wins. A
			// user-defined journal keeps the typed text.
			if (noJournal == true)
				journalEditText = null;

			if (defaultJournal == true)
				journalEditText = "";

			// Set values into the configure project
			m_configureProject.setItemValue(ConfigItemType.JOURNAL,
							journalEditText);
		}

		//ldap grid
		if (((PvcsGroupBox) m_groupBoxes.elementAt(9)).
						getComponent(0) instanceof PvcsPanel && m_serverConfigFilePath != null)
		{
			// Writes the servers grid data to the file named in the panel and stores that path
			// with forward slashes as item 114.
			LDAPSupport m_ldapSupport = new LDAPSupport(m_ldapInfo, m_serverConfigFilePath.
							getText().trim());

			try
			{
				m_ldapSupport.WriteAuthInfo();
			}
			catch (Exception msg)
			{
				MsgDialog.showMessage(LDAP_DIALOG_TITLE, msg.getMessage(),
								MsgDialog.OK);

				return false;
			}

			m_configureProject.setItemValue(ConfigItemType.LDAPINFOFILE,
							m_ldapSupport.getInfoFile().replace('\\', '/').trim());
		}

		// LDAP config
		if (((PvcsGroupBox) m_groupBoxes.elementAt(10)).
						getComponent(0) instanceof PvcsPanel)
		{
			m_ldapInfo.setUseSSL(m_ldapSSL.getState());
			m_ldapInfo.setDoBindAnonymously(m_ldapBind.getState());
			m_ldapInfo.setUserDN(m_ldapDN.getText().trim());
			m_ldapInfo.setPassword(m_ldapPasswd.getText().trim());
			m_ldapInfo.setBaseUserContext(m_ldapBaseCntx.getText().trim());
			m_ldapInfo.setDoFollowReferrals(m_ldapFollowRef.getState());
			m_ldapInfo.setUserNameAttr(m_ldapUserAttr.getSelectedItem());

			if ((m_ldapInfo.getCertPath() == null) ||
							(m_ldapInfo.getCertPath().length() == 0))
				m_ldapInfo.setCertPath(System.getProperty("pvcs.vm.bindir"));

			m_ldapInfo.setDoFollowReferrals(m_ldapFollowRef.getState());
			// The timeout field must hold an integer; other text throws NumberFormatException out
			// of this method.
			m_ldapInfo.setTimeoutSecs(new Integer(m_connectionTimeout.getText()));

			String cfgFile;

			if (m_serverConfigFilePath != null)
				cfgFile = m_serverConfigFilePath.getText().trim();
			else
				cfgFile = getLdapInfoFile();

			if (cfgFile.length() == 0)
			{
				MsgDialog.showMessage(I18n.getStr(this,
								"CONFIGURE_PROJECT_LDAP_SERVERS",
								"Configure Project LDAP Servers"),
								I18n.getStr(this,
								"CONFIGURE_PROJECT_LDAP_EMPTY_INFO_FILE", "The " +
								"requested configuration cannot be set.  A LDAP " +
								"configuration information file must be specified. "),
								MsgDialog.OK);
				return false;
			}

			PvcsFile cfgPvcsFile = new PvcsFile(cfgFile);
			PvcsFile cfgDirectory = new PvcsFile(MixedFilePath.
							getParent(cfgFile));

			// Accepts an existing file, or a path whose parent directory exists so the file can be
			// created.
			if (!cfgPvcsFile.isFile() && !cfgDirectory.isDirectory())
			{
				MsgDialog.showMessage(I18n.getStr(this,
								"CONFIGURE_PROJECT_LDAP_SERVERS",
								"Configure Project LDAP Servers"),
								I18n.getStr(this,
								"CONFIGURE_PROJECT_LDAP_INVALID_INFO_FILE", "The " +
								"requested configuration cannot be set.  The LDAP " +
								"configuration information file is not valid. "),
								MsgDialog.OK);
				return false;
			}

			LDAPSupport m_ldapSupport = new LDAPSupport(m_ldapInfo, cfgFile);

			try
			{
				m_ldapSupport.WriteAuthInfo();
			}
			catch (Exception msg)
			{
				MsgDialog.showMessage(LDAP_DIALOG_TITLE, msg.getMessage(),
								MsgDialog.OK);

				return false;
			}

			// Item 114 uses forward slashes except on Unix, where the path is stored as given.
			if (!WhichOS.isUnix())
				m_configureProject.setItemValue(ConfigItemType.LDAPINFOFILE,
								m_ldapSupport.getInfoFile().replace('\\', '/').trim());
			else
				m_configureProject.setItemValue(ConfigItemType.LDAPINFOFILE,
								m_ldapSupport.getInfoFile().trim());
		}

		// Workfile Attributes
		if (((PvcsGroupBox) m_groupBoxes.elementAt(12)).getComponent(0) instanceof PvcsPanel)
		{
			// Obtain GUI setting
			boolean deleteWorkfile = m_deleteWorkfile.getState();
			boolean keepWritable = m_keepWritableWorkfile.getState();
			boolean keepReadOnly = m_keepReadOnlyWorkfile.getState();

			// Set values into the configure project
			m_configureProject.setItemValue(ConfigItemType.DELWORK,
							new Boolean(deleteWorkfile));
			// Item 18 gets the writable choice; read-only is what is left when neither delete nor
			// writable is chosen.
			m_configureProject.setItemValue(ConfigItemType.WRITABLE_WORKFILE,
							new Boolean(keepWritable));
		}

		// Keyword Expansion
		if (((PvcsGroupBox) m_groupBoxes.elementAt(13)).getComponent(0) instanceof PvcsPanel)
		{
			// Obtain GUI setting
			Character pathSeparator = m_pathSeparator.getSelectedIndex() ==
							0 ? new Character('/') : new Character('\\');
			boolean updateTimestamp = m_updateTimestamp.getState();

			// Set values into the configure project
			m_configureProject.setItemValue(ConfigItemType.PATHSEP,
							pathSeparator);
			m_configureProject.setItemValue(ConfigItemType.EXPKEYWORDS_TOUCH,
							new Boolean(updateTimestamp));
		}

		// Reference Directory
		if (((PvcsGroupBox) m_groupBoxes.elementAt(14)).getComponent(0) instanceof PvcsPanel)
		{
			// Obtain GUI setting
			String temp = m_referenceDirectory.getText().trim();
			boolean perArchiveDir = m_referenceDirPerArchiveDir.getState();
			boolean useTrunkOnly = m_referenceDirTrunkOnly.getState();
			boolean writeProtectReference = m_referenceDirWriteProtect.getState();

			// To ensure a valid setting
			String referenceDir = temp.startsWith("<") ? "" : temp;

			if ((perArchiveDir == true) && (referenceDir.length() > 0))
			{
				String f = MixedFilePath.convertToFilePath(referenceDir);

				if (f.endsWith("*"))
					f = f.substring(0, f.length() - 1);

				if (!f.endsWith(File.separator))
					f += File.separator;

				referenceDir = f + "*";
			}

			// Set values into the configure project
			m_configureProject.setItemValue(ConfigItemType.REFDIR,
							referenceDir);
			m_configureProject.setItemValue(ConfigItemType.REFDIR_TRUNKONLY,
							new Boolean(useTrunkOnly));
			m_configureProject.setItemValue(ConfigItemType.REFDIR_WR_PROTECT,
							new Boolean(writeProtectReference));
		}

		// Archive Path
		if (((PvcsGroupBox) m_groupBoxes.elementAt(16)).getComponent(0) instanceof PvcsPanel)
		{
			// Obtain GUI setting
			DelimitedStringList delimitedStringList =
							new DelimitedStringList(m_archivePath.getText().trim(), ";");
			boolean ignoreWorkfilePath = m_ignoreWorkfilePath.getState();
			boolean stopAfterFirst = m_stopAfterFirstMatch.getState();

			// Set values into the configure project
			m_configureProject.setItemValue(ConfigItemType.VCSDIR,
							delimitedStringList);
			m_configureProject.setItemValue(ConfigItemType.IGNOREPATH,
							new Boolean(ignoreWorkfilePath));
			m_configureProject.setItemValue(ConfigItemType.FIRSTMATCH,
							new Boolean(stopAfterFirst));
		}

		// Command Line
		if (((PvcsGroupBox) m_groupBoxes.elementAt(17)).getComponent(0) instanceof PvcsPanel)
		{
			// Obtain GUI setting
			boolean signOnMessages = m_signOnMessages.getState();
			boolean briefMessages = !m_detailedMessages.getState();
			String cmdLine = m_commandLine.getText().trim();
			String tempFile = m_commandLineTempFile.getText().trim();
			String fileSuffix = m_messageFileSuffix.getText().trim();
			boolean deleteMessages = m_deleteMessageFile.getState();

			// Set values into the configure project
			m_configureProject.setItemValue(ConfigItemType.SIGNON,
							new Boolean(signOnMessages));
			m_configureProject.setItemValue(ConfigItemType.QUIET,
							new Boolean(briefMessages));

			VCSEditSetting editSetting = new VCSEditSetting(cmdLine, tempFile);
			m_configureProject.setItemValue(ConfigItemType.VCSEDIT,
							editSetting);

			m_configureProject.setItemValue(ConfigItemType.MSGSUF,
							fileSuffix);
			m_configureProject.setItemValue(ConfigItemType.DELMSGFILE,
							new Boolean(deleteMessages));
		}

		// Semaphores
		if (((PvcsGroupBox) m_groupBoxes.elementAt(18)).getComponent(0) instanceof PvcsPanel)
		{
			// Obtain GUI setting
			boolean defaultSemaphoreDir = m_defaultSemaphoreDir.getState();
			boolean userDefinedSemaphoreDir = m_userDefinedSemaphoreDir.getState();
			String semaphoreDir = m_semaphoreDir.getText().trim();
			String suffix = m_semaphoreSuffix.getText().trim();

			// Fall back to defaults when the user entered invalid numbers.
			int retries = 0;

			try
			{
				retries = Integer.parseInt(m_semaphoreRetries.getText().trim());
			}
			catch (NumberFormatException e)
			{
				// Text that is not an integer falls back to 3 retries.
				retries = 3;
			}

			int delay = 0;

			try
			{
				// The delay is stored in tenths of a second
				float base10 = Float.valueOf(m_semaphoreDelay.getText().trim()).
								floatValue();
				// Seconds are stored in tenths, with the fraction cut off: "1.55" becomes 15, and
				// text that is not a number becomes 10 (one second).
				base10 = base10 * 10;

				Float m = new Float(base10);

				delay = m.intValue();
			}
			catch (NumberFormatException e)
			{
				delay = 10;
			}

			// Determine settings for semaphore directory
			if (defaultSemaphoreDir)
				semaphoreDir = "";

			// Set values into the configure project
			m_configureProject.setItemValue(ConfigItemType.SEMDIR, semaphoreDir);
			m_configureProject.setItemValue(ConfigItemType.SEMSUF, suffix);
			m_configureProject.setItemValue(ConfigItemType.SEMRETRY,
							new Integer(retries));
			m_configureProject.setItemValue(ConfigItemType.SEMDELAY,
							new Integer(delay));
		}

		// Temporary Files
		if (((PvcsGroupBox) m_groupBoxes.elementAt(19)).getComponent(0) instanceof PvcsPanel)
		{
			// Obtain GUI setting
			String temp = m_archiveCopiesDir.getText().trim();
			String copiesDirectory = temp.startsWith("<") ? "" : temp;
			String temp2 = m_internalFilesDir.getText().trim();
			String internalDirectory = temp2.startsWith("<") ? "" : temp2;

			// Set values into the configure project
			m_configureProject.setItemValue(ConfigItemType.ARCHIVEWORKDIR,
							copiesDirectory);
			m_configureProject.setItemValue(ConfigItemType.WORKDIR,
							internalDirectory);
		}

		// -----------------------------------------------------------------
		// Store File Types data
		// -----------------------------------------------------------------

		// Create Hashtables for the various values
		Hashtable suffixesTable = new Hashtable();
		Hashtable attemptDeltaTable = new Hashtable();
		Hashtable checkLineEndTable = new Hashtable();
		Hashtable textKeywordsTable = new Hashtable();
		Hashtable commentChars = new Hashtable();
		Hashtable newline = new Hashtable();
		Hashtable masks = new Hashtable();
		Hashtable renums = new Hashtable();
		Hashtable recordLength = new Hashtable();

		// Enumerate the Hashtables for the file type data
		Enumeration objects = m_fileTypesTable.elements();

		// Enumerate the objects in the Hashtable
		while (objects.hasMoreElements())
		{
			FileTypeInfo fileTypeInfo = (FileTypeInfo) objects.nextElement();

			// Adjust file types as necessary
			String fileType = fileTypeInfo.getFileType();

			// The display names for files with no extension and for undefined types are mapped
			// back to the stored keys "." and "?".
			if (fileType.equals(noExtensionFileType))
				fileTypeInfo.setFileType(".");
			else if (fileType.equals(undefinedFileType))
				fileTypeInfo.setFileType("?");

			// Validate column masking information
			ColumnMask columnMask = null;

			// A mask that cannot be parsed, or an empty one, is saved as masking off.
			if (fileTypeInfo.isMaskingSet() &&
							fileTypeInfo.getColumnMaskRange().length() > 0)
			{
				if (fileTypeInfo.getCobolMask())
				{
					columnMask = new ColumnMask(true);
				}
				else
				{
					columnMask = ColumnMaskParser.parseRange
									(fileTypeInfo.getColumnMaskRange());

					if (columnMask == null)
						columnMask = new ColumnMask(false);
				}
			}
			else
			{
				columnMask = new ColumnMask(false);
			}

			// Validate column renumbering information
			ColumnRenum columnRenum = null;

			// Renumbering is saved only with a usable mask; otherwise it is turned off.
			if (columnMask == null || !fileTypeInfo.isRenumberingSet())
			{
				columnRenum = new ColumnRenum(false);
			}
			else
			{
				if (fileTypeInfo.getCobolRenum())
				{
					columnRenum = new ColumnRenum(true);
				}
				else
				{
					// See if the current range index is found in the range
					// settings of the column mask
					int rangeIndex = fileTypeInfo.getColumnRenumRange();

					if (rangeIndex < 0)
					{
						columnRenum = new ColumnRenum(false);
					}
					else
					{
						Enumeration m = null;

						// COBOL masking is stored as a flag. The range index is looked up in the
						// displayed range text, which reads "1-6*, 73-80" for COBOL.
						if (fileTypeInfo.getCobolMask())
						{
							ColumnMask real = ColumnMaskParser.
											parseRange(fileTypeInfo.getColumnMaskRange());

							if (real == null)
								m = columnMask.getColumns();
							else
								m = real.getColumns();
						}
						else
						{
							m = columnMask.getColumns();
						}

						// The range index counts mask ranges from 0. An index past the last range
						// turns renumbering off.
						int count = -1;

						for (; m.hasMoreElements();)
						{
							ColumnMask.Range range = (ColumnMask.Range)
											m.nextElement();
							count++;
							// Determine whether the masking range and the
							// range index correspond
							if (count == rangeIndex)
							{
								columnRenum = new ColumnRenum
												(
												range.getStartColumn(),
												range.getEndColumn(),
												fileTypeInfo.getColumnRenumStart(),
												fileTypeInfo.getColumnRenumBy()
												);
								break;
							}
						}

						if (columnRenum == null)
							columnRenum = new ColumnRenum(false);
					}
				}
			}

			// Convert control characters
			String nLchar = convertToControlChars
							(fileTypeInfo.getNewlineCharacter());

			//Add data to the hash tables
			suffixesTable.put(fileTypeInfo.getFileType(),
							fileTypeInfo.getArchiveSuffix());
			attemptDeltaTable.put(fileTypeInfo.getFileType(),
							new Boolean(fileTypeInfo.getStoreDeltas()));
			checkLineEndTable.put(fileTypeInfo.getFileType(),
							new Boolean(fileTypeInfo.getXlateEol()));
			textKeywordsTable.put(fileTypeInfo.getFileType(),
							new Boolean(fileTypeInfo.getExpandKeywords()));
			commentChars.put(fileTypeInfo.getFileType(),
							fileTypeInfo.getCommentPrefix());
			newline.put(fileTypeInfo.getFileType(), nLchar);
			masks.put(fileTypeInfo.getFileType(), columnMask);
			renums.put(fileTypeInfo.getFileType(), columnRenum);
			recordLength.put(fileTypeInfo.getFileType(),
							new Integer(fileTypeInfo.getRecordLength()));
		}

		// Set values into the configure project
		m_configureProject.setItemValue(ConfigItemType.ARCHSUF,
						suffixesTable);
		m_configureProject.setItemValue(ConfigItemType.GENERATEDELTA,
						attemptDeltaTable);
		m_configureProject.setItemValue(ConfigItemType.TRANSLATE,
						checkLineEndTable);
		m_configureProject.setItemValue(ConfigItemType.EXPKEYWORDS,
						textKeywordsTable);
		m_configureProject.setItemValue(ConfigItemType.COMMENTPREFIX,
						commentChars);
		m_configureProject.setItemValue(ConfigItemType.NEWLINE,
						newline);
		m_configureProject.setItemValue(ConfigItemType.COLUMNMASK,
						masks);
		m_configureProject.setItemValue(ConfigItemType.RENUM,
						renums);
		m_configureProject.setItemValue(ConfigItemType.RECORDLENGTH,
						recordLength);

		// Set the event trigger information into a Hashtable
		Hashtable scriptPathsTable = new Hashtable(17);

		// Define the event trigger hash keys
		String[][] eventTriggerKeysByRow = new String[9][3];
		// Rows follow the order built in getEventTriggersData. Columns are unconditional pre, pre
		// and post, and null marks a slot the trigger cannot have.
		eventTriggerKeysByRow[0][0] = null;
		eventTriggerKeysByRow[0][1] = null;
		eventTriggerKeysByRow[0][2] = new String("AllEvents");
		eventTriggerKeysByRow[1][0] = new String("UnconditionalPrePut");
		eventTriggerKeysByRow[1][1] = new String("PrePut");
		eventTriggerKeysByRow[1][2] = new String("PostPut");
		eventTriggerKeysByRow[2][0] = null;
		eventTriggerKeysByRow[2][1] = new String("PreGet");
		eventTriggerKeysByRow[2][2] = new String("PostGet");
		eventTriggerKeysByRow[3][0] = null;
		eventTriggerKeysByRow[3][1] = new String("PreCreateArchive");
		eventTriggerKeysByRow[3][2] = new String("PostCreateArchive");
		eventTriggerKeysByRow[4][0] = null;
		eventTriggerKeysByRow[4][1] = new String("PreLock");
		eventTriggerKeysByRow[4][2] = new String("PostLock");
		eventTriggerKeysByRow[5][0] = null;
		eventTriggerKeysByRow[5][1] = null;
		eventTriggerKeysByRow[5][2] = new String("PostJournal");
		eventTriggerKeysByRow[6][0] = null;
		eventTriggerKeysByRow[6][1] = new String("PrePromote");
		eventTriggerKeysByRow[6][2] = new String("PostPromote");
		eventTriggerKeysByRow[7][0] = null;
		eventTriggerKeysByRow[7][1] = new String("PreUnLock");
		eventTriggerKeysByRow[7][2] = new String("PostUnLock");
		eventTriggerKeysByRow[8][0] = null;
		eventTriggerKeysByRow[8][1] = new String("PreVersionLabel");
		eventTriggerKeysByRow[8][2] = new String("PostVersionLabel");

		for (int i = 0; i < m_eventTriggers.length; i++)
		{
			EventTriggerInfo eventTrigger = m_eventTriggers[i];

			if (eventTrigger.canHaveUnconditionalPreTrigger())
			{
				String unconditionalPreTrigger =
					eventTrigger.getUnconditionalPreTrigger();

				// An empty trigger is saved as an empty string rather than left out, so a cleared
				// trigger replaces its stored script.
				if (unconditionalPreTrigger == null)
					unconditionalPreTrigger = "";

				scriptPathsTable.put(eventTriggerKeysByRow[i][0],
					unconditionalPreTrigger);
			}

			if (eventTrigger.canHavePreTrigger())
			{
				String preTrigger = eventTrigger.getPreTrigger();

				if (preTrigger == null)
					preTrigger = "";

				scriptPathsTable.put(eventTriggerKeysByRow[i][1], preTrigger);
			}

			if (eventTrigger.canHavePostTrigger())
			{
				String postTrigger = eventTrigger.getPostTrigger();

				if (postTrigger == null)
					postTrigger = "";

				scriptPathsTable.put(eventTriggerKeysByRow[i][2], postTrigger);
			}
		}

		m_configureProject.setItemValue(ConfigItemType.EVENTTRIGGER, scriptPathsTable);

		// Set the disallowed project item information into a Hashtable
		if (isMaster() && m_disallowedTable != null && m_disallowedTable.size() > 0)
		{
			Hashtable tmpDisallowedTable = new Hashtable(m_disallowedTable.size());
			Enumeration keys = m_disallowedTable.keys();

			while (keys.hasMoreElements())
			{
				Integer key = (Integer) keys.nextElement();

				int value = m_disallowedItems[key.intValue()]
					? 3
					: 0;

				tmpDisallowedTable.put(key, new Integer(value));
			}

			m_disallowedTable = tmpDisallowedTable;

			m_configureProject.setItemValue(ConfigItemType.DISALLOW,
				m_disallowedTable);
		}

		// Return a value indicating that the operation was successful
		return true;
	}

	/**
	 *  Saves an entry for each option detail panel in the general tab.
	 */
	final void saveGeneralTabHelpMapEntries()
	{
		// The order must match the group box indexes 0 to 19, because generalTabHelp looks entries
		// up by group box index.
		m_generalTabHelpMapEntries = new Vector();
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_ARCHIVE_OPTIONS_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectArchiveOptions"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_ARCHIVE_ATTRIBUTES_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectArchiveAttributes"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_ARCHIVE_BRANCHING_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectArchiveBranching"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_ARCHIVE_LOCKING_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectArchiveLocking"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_PROMOTION_MODEL_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectPromotionModel"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_SECURITY_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectSecurity"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_ACCESSDB_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectAccessDatabase"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_JOURNAL_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectJournalFile"));

		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_LOGIN_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectLoginSources"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_LDAP_SERVERS_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectLdapServers"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_LDAP_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectLdap"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_WORKFILES_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectWorkfiles"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_WORKFILE_ATTRIBUTES_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectWorkfileAttributes"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_KEYWORD_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectKeywordExpansion"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_REFERENCE_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectReferenceDirectory"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_MISC_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectMiscellaneous"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_ARCHIVE_PATH_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectArchivePath"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_COMMAND_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectCommandLine"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_SEMAPHORES_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectSemaphores"));
		m_generalTabHelpMapEntries.addElement(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_TEMPORARY_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectTemporaryFiles"));
	}

	/**
	 *  Gets the entry associated with the specified index for an
	 *  option detail panel in the general tab.
	 *
	 *  @param i The index of the option detail panel in the general
	 *  tab to get.
	 *  @return The panel name.
	 */
	private String getGeneralTabHelpMapEntry(int i)
	{
		String optionDetailPanel = null;

		if (m_generalTabHelpMapEntries != null &&
						i >= 0 && i < m_generalTabHelpMapEntries.size())
		{
			optionDetailPanel = (String) m_generalTabHelpMapEntries.
							elementAt(i);
		}

		return optionDetailPanel;
	}

	/**
	 *  Handles the help for the general tab.
	 */
	private void generalTabHelp()
	{
		// Get the selected group box...
		TreeItemView tiv = m_showAdvancedOptions.getState() ?
						m_optionsListAdvanced :
						m_optionsListNonAdvanced;
		int index = tiv.getSelectedIndex();

		// Map non-advanced option to advanced equivalent
		if (index != -1 && !m_showAdvancedOptions.getState())
			index = m_groupBoxesMapToAdvanced[index];

		String helpId = null;

		// Obtain help ID
		if (index != -1 && (helpId = getGeneralTabHelpMapEntry(index)) != null)
		{
			// Get the provider and display the help
			PvcsHelp.getHelp().getProvider().getDialogHelp(helpId);
		}
		else
		{
			// Display dialog help
			super.onHelp();
		}
	}

	/**
	 *  Handles the help for the file types tab.
	 */
	private void fileTypesTabHelp()
	{
		// Get the provider and display the help
		PvcsHelp.getHelp().getProvider().getDialogHelp(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_FILE_TYPES_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectFileTypes"));
	}

	/**
	 *  Handles the help for the event triggers tab.
	 */
	private void eventTriggersTabHelp()
	{
		// Get the provider and display the help
		PvcsHelp.getHelp().getProvider().getDialogHelp(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_EVENT_TRIGGERS_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectEventTriggers"));
	}

	/**
	 *  Handles the help for the allow/disallow tab.
	 */
	private void allowDisallowTabHelp()
	{
		// Get the provider and display the help
		PvcsHelp.getHelp().getProvider().getDialogHelp(I18n.getStr
						(this,
						"CONFIGURE_PROJECT_ALLOW_DISALLOW_HELPMAP_ENTRY",
						"pvcs.vm.vmgui.VmGuiConfigureProjectAllowDisallow"));
	}

	/**
	 *  Converts control characters to displayable values.
	 *
	 *  @param sourceString The String to convert.
	 *  @return The converted String.
	 */
	private static String convertControlChars(String sourceString)
	{
		StringBuffer convertedString = new StringBuffer("");

		char[] utfString = sourceString.toCharArray();

		for (int i = 0; i < utfString.length; i++)
		{
			char utfChar = utfString[i];

			if (utfChar == 0x0A)
			{
				convertedString.append('\\');
				convertedString.append('n');
			}
			else if (utfChar == 0x0D)
			{
				convertedString.append('\\');
				convertedString.append('r');
			}
			else if (utfChar == 0x09)
			{
				convertedString.append('\\');
				convertedString.append('t');
			}
			else
			{
				convertedString.append(utfChar);
			}
		}

		return convertedString.toString();
	}

	/**
	 *  Converts displayable values to control characters;
	 *
	 *  @param sourceString The String to convert.
	 *  @return The converted String.
	 */
	private static String convertToControlChars(String sourceString)
	{
		StringBuffer convertedString = new StringBuffer("");

		char[] utfString = sourceString.toCharArray();

		for (int i = 0; i < utfString.length; i++)
		{
			char utfChar = utfString[i];

			if (utfChar == '\\')
			{
				if (++i < utfString.length)
				{
					utfChar = utfString[i];

					if (utfChar == 'n')
						convertedString.append((char) 0x0A);
					else if (utfChar == 'r')
						convertedString.append((char) 0x0D);
					else if (utfChar == 't')
						convertedString.append((char) 0x09);
					else
						convertedString.append(utfChar);
				}
				else
				{
					convertedString.append(utfChar);
				}
			}
			else
			{
				convertedString.append(utfChar);
			}
		}

		return convertedString.toString();
	}
	/**
	 *  Gets the configure project default development promotion group
	 *  name.
	 *
	 *  @return The default development promotion group name.
	 */
	public String getDefaultDevPromoGroup()
	{
		return VmTypeManager.getVmProject((PvcsEntity) m_selectionSet.
						getFirst()).getDefaultDevPromoGroup();
	}

	/**
	 * An empty file name, or one that cannot be read, makes the data come from the project's own
	 * LDAP items. A failed read retries with "" and so always ends with a value.
	 */
	public void LoadLDAPInfo(String cfgFile, boolean defaultInfo)
	{
		if (cfgFile.trim().length() > 0)
		{
			LDAPSupport m_ldapSupport = new LDAPSupport(cfgFile);

			try
			{
				m_ldapInfo = m_ldapSupport.ReadAuthInfo();
			}
			catch (Exception ex)
			{
				LoadLDAPInfo("", false);
			}
		}
		else
		{
			m_ldapInfo = new LDAPAuthInfo();
			m_ldapInfo.setUseSSL( ( (Integer) m_configureProject.getItemValue(
				ConfigItemType.LDAPAUTHTYPE)).intValue() != 0);
			m_ldapInfo.setUserDN( (String) m_configureProject.getItemValue(
				ConfigItemType.LDAPDISTNAME));
			m_ldapInfo.setPassword( (String) m_configureProject.getItemValue(
				ConfigItemType.LDAPPASSWORD));
			// Anonymous binding is chosen exactly when no user DN is stored.
			m_ldapInfo.setDoBindAnonymously(m_ldapInfo.getUserDN().length() == 0);
			m_ldapInfo.setBaseUserContext( (String) m_configureProject.getItemValue(
				ConfigItemType.LDAPBASECNTX));
			m_ldapInfo.setUserNameAttr( (String) m_configureProject.getItemValue(
				ConfigItemType.LDAPUSERATTR));

			String ldapHost = (String) m_configureProject.getItemValue(
				ConfigItemType.LDAPHOST);

			if ( (ldapHost == null) || (ldapHost.length() == 0))
				m_ldapInfo.setServersAndPorts("");
			else
			{
				Integer ldapPort = ( (Integer) m_configureProject.getItemValue(
					ConfigItemType.LDAPPORT));

				if (ldapPort != null)
					m_ldapInfo.setServersAndPorts(ldapHost.concat(":"+
						ldapPort.toString()));
				else
					m_ldapInfo.setServersAndPorts(ldapHost);
			}
		}

		// Empty values are replaced with the "<None>" text.
		if (m_ldapInfo.getBaseUserContext().length() == 0)
			m_ldapInfo.setBaseUserContext(none);

		if (m_ldapInfo.getUserNameAttr().length() == 0)
			m_ldapInfo.setUserNameAttr(none);

		// The controls are filled only when the LDAP config panel exists. That happens once,
		// unless defaultInfo asks to fill them again.
		if (m_ldapAuthInfoInitialized && (!m_ldapAuthInfoLoaded || defaultInfo))
		{
			m_ldapSSL.setState(m_ldapInfo.getUseSSL());
			m_ldapBind.setState(m_ldapInfo.getDoBindAnonymously());
			m_ldapDN.setText(m_ldapInfo.getUserDN());
			m_ldapPasswd.setText(m_ldapInfo.getPassword());
			m_ldapBaseCntx.setText(m_ldapInfo.getBaseUserContext());
			m_ldapUserAttr.select(m_ldapInfo.getUserNameAttr());
			m_ldapFollowRef.setState(m_ldapInfo.getDoFollowReferrals());
			m_connectionTimeout.setText(new Integer(m_ldapInfo.getTimeoutSecs()).toString());
			m_ldapAliases = m_ldapInfo.getDereferenceAliasesWhen();
			m_ldapCertPath = m_ldapInfo.getCertPath();

			boolean anon = m_ldapInfo.getDoBindAnonymously();
			m_ldapDN.setEnabled(!anon);
			m_ldapDNLabel.setEnabled(!anon);

			m_ldapPasswd.setEnabled(!anon);
			m_ldapPasswdLabel.setEnabled(!anon);

			m_ldapAuthInfoLoaded = true;
		}
	}

	public String getLdapInfoFile()
	{
		// Read from item 114 only the first time; after that the remembered path or the one from
		// setLdapInfoFile is used.
		if (m_ldapInfoFile == null)
			m_ldapInfoFile = (String) (m_configureProject.getItemValue(
				ConfigItemType.LDAPINFOFILE));

		if ((m_ldapInfoFile == null) ||
			(m_ldapInfoFile.trim().length() == 0))
		{
			PvcsEntity firstSelection = (PvcsEntity) m_selectionSet.getFirst();
			PvcsProjectRoot pvcsPR = null;

			if (firstSelection.isA(VmTypeManager.VM_ROOT_ATTRID))
				pvcsPR = VmTypeManager.getVmProjectRoot(firstSelection);
			else
				pvcsPR = VmTypeManager.getVmProjectRoot(firstSelection.
					getParent(VmTypeManager.VM_ROOT_ATTRID));

			// Without a configured path the default is pvcsldap.ini in the project root of the
			// first selected entity.
			m_ldapInfoFile = pvcsPR.getRootPath() + "/" +
				"pvcsldap.ini";
		}

		// Shown with backslashes on systems other than Unix; getConfigurationSettings turns them
		// back into forward slashes.
		if (WhichOS.isUnix())
			return m_ldapInfoFile.trim();
		else
			return m_ldapInfoFile.replace('/', '\\').trim();
	}

	public void setLdapInfoFile(String ldapInfoFile)
	{
		m_ldapInfoFile = ldapInfoFile;
	}

	/**
	 *  Gets the split on create state over all file types.
	 *
	 *  @return 0 if off, 1 if on, 2 if the file types disagree.
	 */
	public int getSplitOnCreate()
	{
		Hashtable table = (Hashtable) m_configureProject.getItemValue(ConfigItemType.SPLITONCREATE);
		Iterator iterator = table.values().iterator();
		boolean previousState = false;
		boolean newState = false;

		if (iterator.hasNext())
		{
			previousState = ((Boolean) iterator.next()).booleanValue();
			iterator.remove();
		}
		else
		{
			return 0;
		}

		while (iterator.hasNext())
		{
			newState = ((Boolean) iterator.next()).booleanValue();

			if (previousState != newState)
				return 2;
		}

		return previousState ? 1 : 0;
	}

	/**
	 * The saved table always holds one "ALL" key whatever file types exist, so a mixed state (2)
	 * becomes the checkbox state once saved.
	 */
	public Hashtable getSplitOnCreateValues()
	{
		Hashtable table = null;

		if (m_splitOnCreate.getState())
		{
			table = new Hashtable();
			table.put("ALL", new Boolean(true));
		}
		else
		{
			table = new Hashtable();
			table.put("ALL", new Boolean(false));
		}

		return table;
	}
}
