package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.io.File;
import java.io.IOException;

import pvcs.exception.PvcsException;
import pvcs.gui.FileBrowser;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsFileSystem;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.common.ImageField;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileOutputStream;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.suite.gui.SuiteDialog;
import pvcs.util.MixedFilePath;
import pvcs.util.SetUID;
import pvcs.vm.param.VmAccessDBNotSpecifiedException;
import pvcs.vm.param.VmInvalidPasswordForUserInAccessDBException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmPrivileges;
import pvcs.vm.param.VmUserInAccessDBExpiredException;
import pvcs.vm.vms.Mutex;

/**
 * The project dialog for standalone ChangeMan Version Manager applications which allows
 * modification of project properties.
 */
public class VmGuiProjectDialog extends SuiteDialog implements ProjectGeneralForm {
	protected final static String PROJECT_GENERAL_FORM = "ProjectGeneral";
	protected final static String PROJECT_GENERAL_FORM_CLASS = "pvcs.vm.vmgui.forms." + PROJECT_GENERAL_FORM;
	protected final static String DIALOG_NAME = "VmGuiProjectDialog";
	protected final static String CONFIG_BROWSE_CMD = "configBrowseClick";
	protected final static String ARCHIVE_BROWSE_CMD = "archiveBrowseClick";
	protected final static String TOOL_CONFIG_BROWSE_CMD = "toolConfigBrowseClick";
	public final static String CONFIG_FILE_FILTER_TEXT = "*.cfg";
	public final static String CONFIG_FILE_NAME = "project.cfg";
	/**
	 * The help ids associated with this dialog.
	 */
	public final static HelpIdContainer[] HELP_ID_LIST = { new HelpIdContainer(PROJECT_GENERAL_FORM,
																			   ProjectGeneralForm.HELPIDS) };

	/**
	 * Manages the content of the extra "working paths" tab.
	 */
	protected WorkPathDialogMgr m_workPathDialogMgr;
	
	/**
	 * Manages the "granted privileges" container if access database is present
	 */
	protected GrantedPrivilegesDialogMgr m_grantedPrivilegesDialogMgr;
	/**
	 * The actual container that contains the form, this is raw form not the dialog manager's
	 * container variable.
	 */
	protected Container m_configView;
	/**
	 * The command options for the "Set properties" menu item.
	 */
	protected ProjectPropertiesCmdOptions m_options;
	/**
	 * The archive directory GUI element.
	 */
	protected TextField m_archive_edit = null,
						/**
						 * The configuration file path GUI element.
						 */
						m_config_edit = null,
						/**
						 * The tool configuration file path GUI element.
						 */
						m_toolConfig_edit;
	/**
	 * The toolbar configuration file browse button.
	 */
	protected Button m_toolConfig_button;
	/**
	 * Keeps track of directory where last toolbar config file was browsed/ specified.
	 */
	protected String m_lastConfigPathDir = null;
	
	/**
	 * Flags determining if the project was set as editable for this user
	 */
	protected boolean m_hasProjectModifyPrivs;
	/**
	 * Keeps track of if we've loaded GrantedPrivileges info for this project
	 */
	protected boolean m_privilegesLoaded = false;
	/**
	 * Calls {@link #VmGuiProjectDialog(Frame, ProjectPropertiesCmdOptions)} with a prent frame
	 * returned from {@link PvcsFocus#getActiveFrame()}.
	 * 
	 * @param options
	 *            The options of the project that this dialog will show.
	 */
	public VmGuiProjectDialog(ProjectPropertiesCmdOptions options) {
		this(PvcsFocus.getActiveFrame(), options);
	}

	/**
	 * Default constructor, Requires a frame to operate.
	 * 
	 * @param pParent
	 *            <code>Frame</code> needed for proper cascading of windows
	 * @param options
	 *            The options of the project that this dialog will show.
	 */
	public VmGuiProjectDialog(Frame pParent, ProjectPropertiesCmdOptions options) {
		super(pParent);
		setTitle(I18n.getStr(this, "PROJECT_PROPERTIES_DIALOG_TITLE", "Properties"));
		setName(DIALOG_NAME);

		m_options = options;
		// Attributes are reloaded only when the cached copy is out of sync, so that the fields
		// read in initState reflect the current project and an up-to-date cache is not re-read.
		if(!options.getProject().getPvcsAttributeHelper().inSyncAttributesUnforced()) {
			options.getProject().getPvcsAttributeHelper().loadAttributes();
		}
		// The work path manager is created before the privilege check and before initDialog,
		// because init() appends its container as a tab and must find it non-null.
		m_workPathDialogMgr = WorkPathDialogMgr.create(null,
													   "workPathDlg", options.getWorkPathCmdOptions());
		((WorkPathDialog) m_workPathDialogMgr.getDialog()).setTopDialog(this);
		
		// The privilege is read here and read again by setOptions for another project, so
		// getOptions and initState use the value of the current project.
		m_hasProjectModifyPrivs = PrivilegeHelper.hasPrivilege(m_options.getProject(), VmPrivileges.MODIFY_FOLDER);
		m_grantedPrivilegesDialogMgr = null;
		
		// Any PvcsException not caught by one of the specific handlers leaves hasAccessDb false,
		// and the granted privileges tab is then not added.
		boolean hasAccessDb = false;
		try {
			hasAccessDb = m_options.getProject().hasAccessDb();
		} catch(VmAccessDBNotSpecifiedException e) {
			hasAccessDb = false;
		} catch(VmNoSuchUserInAccessDBException e) {
			hasAccessDb = true;
		} catch(VmInvalidPasswordForUserInAccessDBException e) {
			hasAccessDb = true;
		} catch(VmUserInAccessDBExpiredException e) {
			hasAccessDb = true;
		} catch(PvcsException e) {
			e.printStackTrace();
		}
		if(hasAccessDb) {
			// This manager stays null when there is no access database. Every later use
			// (setOptions, init, initState) checks for null first; newTabSelected relies on the
			// tab being absent in that case.
			m_grantedPrivilegesDialogMgr = new GrantedPrivilegesDialogMgr(null,
																  "",
																  new GrantedPrivilegesCmdOptions(m_options.getProject()));
			((GrantedPrivilegesDialog) m_grantedPrivilegesDialogMgr.getDialog()).setTopDialog(this);
		}

		// initDialog must run last, after every sub-dialog manager exists, because init() reads
		// them to build the tabs.
		initDialog();
	}
	
	/**
	 * A convenience method that re-sets the options of all the sub-dialogs managed by this dialog.
	 * This method can be used by clients to allow reuse of this dialog with references to a
	 * different vmproject.
	 * 
	 * @param options
	 *            The new options which must informa dialog as to what is being edited.
	 */
	public void setOptions(ProjectPropertiesCmdOptions options) {
		m_options = options;
		m_hasProjectModifyPrivs = PrivilegeHelper.hasPrivilege(m_options.getProject(), VmPrivileges.MODIFY_FOLDER);
		m_workPathDialogMgr.setOptions(options.getWorkPathCmdOptions());
		if(m_grantedPrivilegesDialogMgr != null) {
			// A fresh GrantedPrivilegesCmdOptions is built for the new project rather than reusing
			// the old one.
			m_grantedPrivilegesDialogMgr.setOptions(new GrantedPrivilegesCmdOptions(m_options.getProject()));
		}
	}

	/**
	 * Provide access to the dialog manager that is doing the grunt work of the work path dialog.
	 * 
	 * @return The dialog manager for the work path tab.
	 */
	public WorkPathDialogMgr getWorkPathDialogMgr() {
		return m_workPathDialogMgr;
	}

	/**
	 * Provide access to the actual <code>Container</code> of the general form, (not the dialog
	 * manager just the form itself).
	 * 
	 * @return <code>Container</code> This containers' GUI elements.
	 */
	public Container getConfigView() {
		return m_configView;
	}

	/**
	 * Update the project options from the user input. If the user has modified the file/directory
	 * specification make sure that it is correct with respect to existing elements, and that the
	 * new location can be created if not present.
	 * 
	 * @return boolean flag specifying weather the check is successful.
	 */
	public boolean getOptions() {
		// The mutex keeps concurrent users out while the process runs under the effective UID. The
		// finally block always switches back to the real UID, even on early returns.
		synchronized(Mutex.mutex) {
			try {
				SetUID.switchToEffectiveUID();
				// Without modify privileges nothing is validated or written to the options. The
				// method still returns true so that OK can proceed.
				if(m_hasProjectModifyPrivs) {
					String configPath = m_config_edit.getText().trim();
					// An empty config path skips validation but is still stored, which clears the
					// project's config path.
					if((configPath != null) && (configPath.length() > 0)) {
						if(PvcsFileSystem.isDirectory(configPath)) {
							MsgDialog.showMessage(I18n.getStr(this, "SET_PROJECT_PROPERTIES", "Set Properties"),
												  I18n.getStr(this,
															  "CONFIGURATION_FILE_CANNOT_BE_DIRECTORY",
															  "The configuration file cannot be an existing directory."),
												  MsgDialog.OK);
							FocusChanger.requestFocus(m_config_edit);
							return false;
						}
						// Missing parent directories are created now, so the probe file below can
						// be opened.
						String parent = MixedFilePath.getParent(configPath);
						if(parent != null && !PvcsFileSystem.isDirectory(parent)) {
							new PvcsFile(parent).mkdirs();
						}
						PvcsFile file = new PvcsFile(configPath);
						if(!file.exists()) {
							try {
								// The file is created and then deleted again only to prove it can
								// be written. On failure the user is warned and OK is blocked. The
								// real file is created later by the manager's saveResults.
								new PvcsFileOutputStream(configPath).close();
								if(file.exists()) {
									file.delete();
								}
							} catch(IOException ioe) {
								String errmsg = I18n.getStr(this,
															"UNABLE_TO_CREATE_CONFIG_FILE",
															"Version Manager could not create the file \"{0}\".",
															configPath);
								MsgProcessor.getMsgProcessor().show(errmsg, MsgProcessor.ERROR);
								return false;
							}
						}
					}
					m_options.setConfigFilePath(configPath);

					String archiveDir = m_archive_edit.getText().trim();
					if((archiveDir != null) && (archiveDir.length() > 0)) {
						// The archive path is rejected only if it exists as a file. A missing
						// directory is created here at once, even before OK completes.
						if(new PvcsFile(archiveDir).isFile()) {
							MsgDialog.showMessage(I18n.getStr(this, "SET_PROJECT_PROPERTIES", "Set Properties"),
												  I18n.getStr(this,
															  "ARCHIVE_DIRECTORY_CANNOT_BE_A_FILE",
															  "The archive directory cannot be an existing file."),
												  MsgDialog.OK);
							FocusChanger.requestFocus(m_archive_edit);
							return false;
						}
						if((archiveDir != null) && !PvcsFileSystem.isDirectory(archiveDir)) {
							new PvcsFile(archiveDir).mkdirs();
						}
					}

					m_options.setArchiveDir(archiveDir);

					// Check the tool configuration file path only for project databases.
					if(m_options.isProjectDatabase()) {
						String toolConfigFilePath = m_toolConfig_edit.getText().trim();
						if((toolConfigFilePath != null) && (toolConfigFilePath.length() > 0)) {
							if(PvcsFileSystem.isDirectory(toolConfigFilePath)) {
								MsgDialog.showMessage(I18n.getStr(this,
																  "SET_PROJECT_PROPERTIES",
																  "Set Properties"),
													  I18n.getStr(this,
																  "TOOLS_CONFIGURATION_FILE_CANNOT_BE_DIRECTORY",
																  "The tools configuration file cannot be an existing directory."),
													  MsgDialog.OK);
								FocusChanger.requestFocus(m_toolConfig_edit);
								return false;
							}
							String parent = MixedFilePath.getParent(toolConfigFilePath);
							if(parent != null && !PvcsFileSystem.isDirectory(parent)) {
								new PvcsFile(parent).mkdirs();
							}
						}
						m_options.setToolConfigFilePath(toolConfigFilePath);
					}
				}
				return true;
			} finally {
				SetUID.switchToRealUID();
			}
		}
	}

	/**
	 * Called when the OK button on the dialog is triggered. In addition to normal dialog handling
	 * this method gathers all of the options entered by user. If getOptions fails (explicit or
	 * implicit file check) the super.onOK doesn't >>execute.
	 * 
	 * @return <code>boolean</code> flag to the superclass to indicate if checks were
	 *         successfully done.
	 */
	protected boolean onOK() {
		// Validation runs first. If it fails, neither the work path dialog nor the superclass sees
		// the OK.
		if(!getOptions()) {
			return false;
		}
		// If one of our sub dialogs elects to cancel, then fail immediately
		if(!((WorkPathDialog) m_workPathDialogMgr.getDialog()).onOK()) {
			return false;
		}
		return super.onOK();
	}

	/**
	 * This method is called from the update listener and should be called by clients to perform
	 * updates on any and all fields in the dialog. This includes both internal validation and
	 * updating of the OK button in order for the user to see the enablement of it.
	 * 
	 * @return <code>boolean</code> flag from the required field check.
	 */
	public boolean checkRequiredFields() {
		boolean requiredFieldCheck;
		PvcsApp app = PvcsApp.getApp();
		boolean in53Root = app.isIn53Root(m_options.getProject());

		// If one of our sub dialogs fails, then fail immediately
		if(m_workPathDialogMgr.getDialog().checkRequiredFields() || (!in53Root &&
				(m_archive_edit.getText().trim().length() == 0)) || (!in53Root && m_options.isProjectDatabase() && (m_toolConfig_edit.getText().trim().length() == 0))) {
			requiredFieldCheck = true;
			if(m_okButton.isEnabled()) {
				m_okButton.setEnabled(false);
			}
		} else {
			// The superclass result is inverted here, so true means the fields are complete.
			// Callers see opposite meanings from the two branches.
			requiredFieldCheck = !super.checkRequiredFields();
			m_okButton.setEnabled(requiredFieldCheck);
		}
		return requiredFieldCheck;
	}

	/**
	 * Builds the tabs of the dialog, wires up the form's controls and then calls the super init.
	 */
	protected void init() {
		String text;
		if(m_options.isProjectDatabase()) {
			text = I18n.getStr(this, "PROJECT_DATABASE_TAB", "Project Database");
		} else {
			text = I18n.getStr(this, "PROJECT_TAB", "Project");
		}
		// The general form is added first so it becomes the first tab. The work path and privilege
		// tabs follow.
		m_configView = (Container) appendView(PROJECT_GENERAL_FORM,
						text,
						I18n.getStr(this, PROJECT_GENERAL_FORM, PROJECT_GENERAL_FORM_CLASS));

		appendView(m_workPathDialogMgr.getContainer(), m_workPathDialogMgr.getContainerDisplayName());
		if(m_grantedPrivilegesDialogMgr != null) {
			appendView(m_grantedPrivilegesDialogMgr.getContainer(), m_grantedPrivilegesDialogMgr
							.getContainerDisplayName());
		}

		registerHelpIds(HELP_ID_LIST);

		((Button) getComponent(PROJECT_GENERAL_FORM, "CONFIG_FILE_BROWSE")).setActionCommand(CONFIG_BROWSE_CMD);
		((Button) getComponent(PROJECT_GENERAL_FORM, "ARCHIVE_DIR_BROWSE")).setActionCommand(ARCHIVE_BROWSE_CMD);
		// The fields are looked up after the views are appended, because getComponent resolves
		// them from the form loaded by appendView.
		m_config_edit = (TextField) getComponent(PROJECT_GENERAL_FORM, "CONFIG_FILE_EDIT");
		m_archive_edit = (TextField) getComponent(PROJECT_GENERAL_FORM, "ARCHIVE_DIRECTORY_EDIT");
		m_toolConfig_edit = (TextField) getComponent(PROJECT_GENERAL_FORM, "TOOL_CONFIG_EDIT");
		m_toolConfig_button = (Button) getComponent(PROJECT_GENERAL_FORM, "TOOL_CONFIG_BROWSE");
		m_toolConfig_button.setActionCommand(TOOL_CONFIG_BROWSE_CMD);

		// super.init() runs last, after the browse commands and fields are wired.
		super.init();
	}

	/**
	 * Once the dialog class has this.init() called we must also refresh any data inside controls
	 * that may have changed externally.
	 */
	public void initState() {
		// Sub-dialogs are refreshed only on later calls. On the first pass they are not yet
		// initialized.
		if(m_initialized) {
			m_workPathDialogMgr.initState();
			
			// The granted privileges are only loaded once their tab is shown.
			m_privilegesLoaded = false;
			if(currentView().getName().equalsIgnoreCase("GrantedPrivilegesForm") && (m_grantedPrivilegesDialogMgr != null)) {
				m_grantedPrivilegesDialogMgr.initState();
				m_privilegesLoaded = true;
			}
		}

		PvcsApp app = PvcsApp.getApp();
		boolean in53Root = app.isIn53Root(m_options.getProject());
		// Fields are editable only outside a 5.3 root and with modify privileges.
		boolean canModify = (!in53Root) && m_hasProjectModifyPrivs;

		String configFilePath = m_options.getConfigFilePath();
		if(configFilePath == null) {
			// A null path is shown as "" so the text field never receives null.
			configFilePath = "";
		}
		PvcsUtility.setText(m_config_edit, configFilePath);
		m_config_edit.setEditable(canModify);
		
		((Button) getComponent(PROJECT_GENERAL_FORM, "CONFIG_FILE_BROWSE")).setEnabled(canModify);

		String archiveDir = m_options.getArchiveDir();
		if(archiveDir == null) {
			archiveDir = "";
		}
		PvcsUtility.setText(m_archive_edit, archiveDir);

		Component archiveDirLabel = (Label) getComponent(PROJECT_GENERAL_FORM, "ARCHIVE_DIR_LABEL");
		// Hide the archive directory elements inside a 5.3 root.
		m_archive_edit.setEditable(canModify);
		Component archiveDirBrowse = (Button) getComponent(PROJECT_GENERAL_FORM, "ARCHIVE_DIR_BROWSE");
		archiveDirBrowse.setEnabled(canModify);
		if(!in53Root) {
			archiveDirLabel.setVisible(true);
			m_archive_edit.setVisible(true);
			archiveDirBrowse.setVisible(true);
		} else {
			archiveDirLabel.setVisible(false);
			m_archive_edit.setVisible(false);
			archiveDirBrowse.setVisible(false);
		}
		
		Component toolConfigLabel = (Label) getComponent(PROJECT_GENERAL_FORM, "TOOL_CONFIG_LABEL");
		m_toolConfig_edit.setEditable(canModify);
		m_toolConfig_button.setEnabled(canModify);
		if(!m_options.isProjectDatabase()) {
			toolConfigLabel.setVisible(false);
			m_toolConfig_edit.setVisible(false);
			m_toolConfig_button.setVisible(false);
		} else {
			toolConfigLabel.setVisible(true);
			m_toolConfig_edit.setVisible(true);
			m_toolConfig_button.setVisible(true);
			String toolConfigFilePath = m_options.getToolConfigFilePath();
			// A null tool path is shown as "" so the field's earlier text is cleared.
			if(toolConfigFilePath == null) {
				toolConfigFilePath = "";
			}
			PvcsUtility.setText(m_toolConfig_edit, toolConfigFilePath);
		}

		((Label) getComponent(PROJECT_GENERAL_FORM, "PROJECT_NAME_TEXT")).setText(m_options.getProject().getName());

		PvcsContainer pvcsContainer = m_options.getProject().getPvcsContainer();
		String fileCountString;
		if(PvcsApp.isIn53Root(m_options.getProject())) {
			int folderCount = pvcsContainer.getChildCount(PvcsTypeManager.FOLDER_TYPEID);
			// Every child that is not a folder (or project) is counted as a file. For example, 10
			// children with 3 folders gives "7 File(s), 3 Folder(s)".
			int fileCount = pvcsContainer.size() - folderCount;
			fileCountString = I18n.getStr(this,
										  "CONTAINS_FOLDERS_TEXT",
										  "{0} File(s), {1} Folder(s)",
										  new Object[] { String.valueOf(fileCount), String.valueOf(folderCount) });
		} else {
			// project view so count projects, not folders.
			int projectCount = pvcsContainer.getChildCount(PvcsTypeManager.PROJECT_TYPEID);
			int fileCount = pvcsContainer.size() - projectCount;
			fileCountString = I18n.getStr(this,
										  "CONTAINS_PROJECTS_TEXT",
										  "{0} File(s), {1} Project(s)",
										  new Object[] { String.valueOf(fileCount), String.valueOf(projectCount) });
		}

		((Label) getComponent(PROJECT_GENERAL_FORM, "FILE_COUNT_TEXT")).setText(fileCountString);

		((ImageField) getComponent(PROJECT_GENERAL_FORM, "CONTAINER_ICON"))
						.setImage(((PvcsEntityHelper) m_options.getProject().getType()
										.getAttribute(PvcsEntityHelper.PROPERTY_TREE_HELPER)).getDisplayImage(m_options
										.getProject(), false));
		super.initState();
	}

	/**
	 * Passes the editability of this dialog on to the work path dialog.
	 */
	public void onSetEditable() {
		m_workPathDialogMgr.setEditable(m_editable);
	}

	/**
	 * Calls the function to do the actual browsing for the config path.
	 */
	public void configBrowseClick() {
		String configFilePath = m_config_edit.getText().trim();
		// With no config path entered, browsing starts at project.cfg inside the archive
		// directory.
		if((configFilePath == null) || (configFilePath.length() == 0)) {
			String archivePath = m_archive_edit.getText().trim();
			configFilePath = MixedFilePath.addLeaf(archivePath, CONFIG_FILE_NAME);
		}
		File configFile = new PvcsFile(configFilePath);
		FileBrowser.fullPathBrowse(I18n.getStr(this, "CONFIG_FILE_BROWSE_TITLE", "Select Configuration File"),
								   configFile.getParent(),
								   configFile.getName(),
								   CONFIG_FILE_FILTER_TEXT,
								   m_config_edit,
								   I18n.getStr(this,
											   "PROJECT_PROPERTIES_CONFIG_LOCATION_BROWSE_HELPMAP_ENTRY",
											   "pvcs.vm.vmgui.VmGuiProjectDialog.ConfigLocationBrowseFile"),
								   false,
								   true);
	}

	/**
	 * Function to do the actual work for the file browse for selection of a project directory.
	 */
	public void archiveBrowseClick() {
		synchronized(Mutex.mutex) {
			try {
				SetUID.switchToEffectiveUID();
				PvcsFile archiveDir = new PvcsFile(m_archive_edit.getText());
				FileBrowser.directoryBrowse(I18n.getStr(this, "ARCHIVE_DIR_BROWSE_TITLE", "Select Archive Location"),
											archiveDir.getPath(),
											m_archive_edit,
											I18n.getStr(this,
														"ARCHIVE_LOCATION_BROWSE_HELPMAP_ENTRY",
														"pvcs.vm.vmgui.VmGuiProjectDialog.ArchiveLocationBrowseDirectory"),
											false,
											true);
			} finally {
				SetUID.switchToRealUID();
			}
		}
	}

	/**
	 * Callback which prompts user for new toolbar configuration file location.
	 */
	public void toolConfigBrowseClick() {
		String lastToolPath = FileBrowser
						.fullPathBrowse(I18n.getStr(this,
													"TOOL_CONFIG_PATH_BROWSE_TITLE",
													"Select Tool Configuration Path"),
										m_lastConfigPathDir,
										null,
										null,
										m_toolConfig_edit,
										I18n.getStr(this,
													"PROJECT_TOOL_CONFIG_LOCATION_BROWSE_HELPMAP_ENTRY",
													"pvcs.vm.vmgui.VmGuiProjectDialog.ToolConfigLocationBrowseFile"),
										false,
										true);

		// The parent directory of the chosen path is remembered so the next browse starts there. A
		// cancelled browse returns null and keeps the previous directory.
		if(lastToolPath != null) {
			m_lastConfigPathDir = MixedFilePath.convertToFilePath(MixedFilePath.getParent(lastToolPath));
		}
	}
	
	protected void newTabSelected() {
		// Privileges are loaded lazily, on the first selection of their tab after each initState.
		if(currentView().getName().equalsIgnoreCase("GrantedPrivilegesForm") && !m_privilegesLoaded) {
			m_grantedPrivilegesDialogMgr.initState();
			m_privilegesLoaded = true;
		}
		super.newTabSelected();
	}


}
