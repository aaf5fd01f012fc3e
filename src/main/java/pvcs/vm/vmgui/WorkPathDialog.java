package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.common.ImageField;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsAttributeHelper;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsNoWorkspaceException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.SetWorkPathDialog;
import pvcs.suite.gui.SuiteDialog;
import pvcs.vm.VmTypeManager;
import pvcs.vm.WorkspaceConfigProperties;
import pvcs.vm.param.ConfigItemIntegerValueList;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.param.VmPrivileges;

/**
 * This class defines a dialog box that is used to set/view the workspace
 * path and the workspace version settings.
 *    <br>
 * The form display is controlled by the {@link PropertiesWorkPathForm} class.
 * (this file controls form field access) <br>
 * The manager class {@link WorkPathDialogMgr} handles all communication with
 * dialog
 */
@SuppressWarnings("serial")
public class WorkPathDialog extends SuiteDialog implements PropertiesWorkPathForm {
	private static final String WORKPATH_FORM = "PropertiesWorkPath";
	private static final String DIALOG_NAME = "WorkPathDialog";

	private static final String BROWSE_CMD = "browseClick";
	private static final String DEFAULT_BROWSE_CMD = "defaultBrowseClick";
	private static final String BASE_BROWSE_CMD = "baseBrowseClick";
	private static final String BRANCH_BROWSE_CMD = "branchBrowseClick";

	/**
	 * indicates that no promotion group is assigned to the workspace
	 */
	public static final String NONE = I18n.getStr(WorkPathDialog.class, "NO_PROMO_GROUP", "<none> ");

	/**
	 * help information for this screen
	 */
	public static final HelpIdContainer[] HELP_ID_LIST = { new HelpIdContainer(WORKPATH_FORM,
			PropertiesWorkPathForm.HELPIDS) };

	// form views
	protected Container m_workPathView;

	protected WorkPathCmdOptions m_options;
	protected WorkspaceConfigProperties m_wscfgOptions;

	// field data
	protected Label m_currentWorkspace = null;
	protected Label m_settingsStaticText = null;
	protected TextField m_workPathEdit = null;
	protected TextField m_defaultVersionEdit = null;
	protected TextField m_baseVersionEdit = null;
	protected TextField m_branchVersionEdit = null;
	protected Choice m_defaultDevPromoGroupChoice = null;

	protected boolean m_defaultVersionInherited;
	protected boolean m_baseVersionInherited;
	protected boolean m_branchVersionInherited;
	protected boolean m_defaultDevPromoGroupInherited;

	protected boolean m_baseVersionDisallowed;
	protected boolean m_branchVersionDisallowed;
	protected boolean m_defaultVersionDisallowed;

	protected boolean m_modifyAllowed = true;

	private String m_invalidDefaultPromoGroup;

	/**
	 * Creates a workspace settings dialog box on the active frame
	 *
	 * @param dialogListener
	 *            listener notified by the dialog
	 * @param title
	 *            dialog title
	 * @param options
	 *            work path options shown and edited by the dialog
	 */
	public WorkPathDialog(PvcsDialogListener dialogListener, String title, WorkPathCmdOptions options) {
		this(PvcsFocus.getActiveFrame(), dialogListener, title, options);
	}

	/**
	 * Creates a workspace settings dialog box
	 *
	 * @param parent
	 *            parent frame (used to display window on screen)
	 * @param options
	 *            work path options shown and edited by the dialog
	 */
	public WorkPathDialog(Frame parent, PvcsDialogListener dialogListener, String title, WorkPathCmdOptions options) {
		super(parent, dialogListener, title);
		setTitle(I18n.getStr(this, "WORKSPACE_DIALOG_TITLE", "Workspace"));
		setName(DIALOG_NAME);
		setOptions(options);
		initDialog();
	}

	/**
	 * Sets the options (essentially the input parameters) for this dialog
	 */
	public void setOptions(WorkPathCmdOptions options) {
		m_options = options;
		m_wscfgOptions = (WorkspaceConfigProperties) m_options.getExtendedOption(WorkspaceConfigProperties.class);
	}

	/**
	 * Gets the working folder field.
	 *
	 * @return the work path text field
	 */
	@Override
	public TextField getWorkingFolderField() {
		return m_workPathEdit;
	}

	// ===== BEGIN DIALOG BUTTON METHODS =====

	/**
	 * Called when OK button is pressed. We must override method for validation.
	 *
	 * @return true if input data is valid and dialog close should unregister
	 *         listener
	 */
	@Override
	public boolean onOK() {
		// only check on OK if editable
		if (m_editable) {
			if (null != m_wscfgOptions) {
				String baseVersion = m_baseVersionEdit.getText().trim();
				// An unchanged value that is inherited is written back as null, so the saved
				// settings keep inheriting instead of pinning the inherited value on this
				// workspace. A cleared field is also stored as null. An inherited value is compared
				// with the original one, as an OK refused for the work path has already nulled it.
				if (!baseVersion.equals(m_baseVersionInherited ? m_wscfgOptions.getOrigBase()
						: m_wscfgOptions.m_baseVersion)) {
					if (baseVersion.length() == 0) {
						baseVersion = null;
					}
					m_wscfgOptions.m_baseVersion = baseVersion;
				} else if (m_baseVersionInherited) {
					m_wscfgOptions.m_baseVersion = null;
				}

				String branchVersion = m_branchVersionEdit.getText().trim();
				if (!branchVersion.equals(m_branchVersionInherited ? m_wscfgOptions.getOrigBranch()
						: m_wscfgOptions.m_branchVersion)) {
					if (branchVersion.equals("")) {
						branchVersion = null;
					}
					m_wscfgOptions.m_branchVersion = branchVersion;
				} else if (m_branchVersionInherited) {
					m_wscfgOptions.m_branchVersion = null;
				}

				String defaultVersion = m_defaultVersionEdit.getText().trim();
				if (!defaultVersion.equals(m_defaultVersionInherited ? m_wscfgOptions.getOrigDefault()
						: m_wscfgOptions.m_defaultVersion)) {
					if (defaultVersion.equals("")) {
						defaultVersion = null;
					}
					m_wscfgOptions.m_defaultVersion = defaultVersion;
				} else if (m_defaultVersionInherited) {
					m_wscfgOptions.m_defaultVersion = null;
				}

				String defaultPromoGroup = m_defaultDevPromoGroupChoice.getSelectedItem();
				if (!defaultPromoGroup.equals(m_defaultDevPromoGroupInherited ? m_wscfgOptions.getOrigDefaultDevPromoGroup()
						: m_wscfgOptions.m_defaultDevPromoGroup)) {
					// Selecting the NONE entry stores null, meaning no default promotion group;
					// the NONE label itself is never saved.
					if (defaultPromoGroup.equals(NONE)) {
						defaultPromoGroup = null;
					}
					m_wscfgOptions.m_defaultDevPromoGroup = defaultPromoGroup;
				} else if (m_defaultDevPromoGroupInherited) {
					m_wscfgOptions.m_defaultDevPromoGroup = null;
				}
			}

			// if work path is invalid, do not close dialog
			Vector fileOptions = new Vector();
			fileOptions.addElement(m_options);
			// Runs after the version fields have already been copied into m_wscfgOptions, so a
			// rejected work path leaves those edits in the options while the dialog stays open.
			if (!SetWorkPathDialog.validateWorkPath(fileOptions, m_workPathEdit, true)) {
				return false;
			}
		}

		return super.onOK();
	}

	// ===== END DIALOG BUTTON METHODS =====

	// ===== BEGIN FORM INITIALIZATION =====

	/**
	 * Initialization of dialog pane handles call to super().
	 */
	@Override
	public void init() {
		m_workPathView = (Container) appendView(WORKPATH_FORM, I18n.getStr(this, "WORKSPACE_TAB",
				"Workspace Settings"), I18n.getStr(this, WORKPATH_FORM, "pvcs.vm.vmgui.forms.PropertiesWorkPath"));

		m_workPathEdit = (TextField) getComponent(WORKPATH_FORM, "WORKPATH_EDIT");
		m_defaultVersionEdit = (TextField) getComponent(WORKPATH_FORM, "DEFAULT_VER_EDIT");
		m_baseVersionEdit = (TextField) getComponent(WORKPATH_FORM, "BASE_VER_EDIT");
		m_branchVersionEdit = (TextField) getComponent(WORKPATH_FORM, "BRANCH_VER_EDIT");
		m_defaultDevPromoGroupChoice = (Choice) getComponent(WORKPATH_FORM, "DEFAULT_PROMO_GROUP_CHOICE");
		// Must run after the field lookups above, since it fills and hides those components; null
		// fields here would fail on the first setText.
		setDefaultValues();

		registerHelpIds(HELP_ID_LIST);

		((Button) getComponent(WORKPATH_FORM, "WORKPATH_BROWSE_BTN")).setActionCommand(BROWSE_CMD);
		((Button) getComponent(WORKPATH_FORM, "DEFAULT_VER_BTN")).setActionCommand(DEFAULT_BROWSE_CMD);
		((Button) getComponent(WORKPATH_FORM, "BASE_VER_BTN")).setActionCommand(BASE_BROWSE_CMD);
		((Button) getComponent(WORKPATH_FORM, "BRANCH_VER_BTN")).setActionCommand(BRANCH_BROWSE_CMD);
		setupRequiredFields();

		// Called last so the base class sees the fields already filled and the action commands
		// already set.
		super.init();
	}

	public void setDefaultValues() {
		boolean notConfig = false;
		if (null != m_wscfgOptions) {
			String tmp = m_wscfgOptions.m_baseVersion;
			if (tmp == null) {
				tmp = "";
			}
			m_baseVersionEdit.setText(tmp);

			tmp = m_wscfgOptions.m_branchVersion;
			if (tmp == null) {
				tmp = "";
			}
			m_branchVersionEdit.setText(tmp);

			tmp = m_wscfgOptions.m_defaultVersion;
			if (tmp == null) {
				tmp = "";
			}
			m_defaultVersionEdit.setText(tmp);

			// NONE is always item 0, so a select index of 0 means no group is chosen.
			m_defaultDevPromoGroupChoice.addItem(NONE);
			int choiceItemNumber = 0;
			int itemIndex = 0;
			String defaultPromotionGroup = m_wscfgOptions.m_defaultDevPromoGroup;
			if ("".equals(defaultPromotionGroup)) {
				defaultPromotionGroup = null;
			}
			Vector defaultPromotionGroups = VmGuiPromotionModelReader.readDevelopmentGroups();
			for (int i = 0; i < ((defaultPromotionGroups == null) ? 0 : defaultPromotionGroups.size()); i++) {
				String item = (String) defaultPromotionGroups.elementAt(i);
				m_defaultDevPromoGroupChoice.addItem(item);
				// itemIndex tracks the Choice position of each group after NONE. For example, with
				// groups A and B and a stored value of B, B sits at index 2.
				itemIndex++;
				if (item.equals(defaultPromotionGroup)) {
					choiceItemNumber = itemIndex;
				}
			}
			// Assumes choiceItemNumber == 0 indicates invalid item
			if (choiceItemNumber == 0 && defaultPromotionGroup != null) {
				// A stored group that is missing from the model is still shown and selected, and
				// remembered so initState can warn about it.
				m_defaultDevPromoGroupChoice.addItem(defaultPromotionGroup);
				m_invalidDefaultPromoGroup = defaultPromotionGroup;
				itemIndex++;
				choiceItemNumber = itemIndex;
			} else if (itemIndex == 0) {

				// no development groups available, hide the choice
				Label defaultPromoGroupLabel = (Label) getComponent(WORKPATH_FORM, "DEFAULT_PROMO_GROUP_LABEL");
				defaultPromoGroupLabel.setVisible(false);
				m_defaultDevPromoGroupChoice.setVisible(false);
			}

			m_defaultDevPromoGroupChoice.select(choiceItemNumber);
		}
		// no workspace configuration options, hide the version settings
		else {
			notConfig = true;
			m_baseVersionEdit.setVisible(false);
			m_branchVersionEdit.setVisible(false);
			m_defaultVersionEdit.setVisible(false);
			m_defaultDevPromoGroupChoice.setVisible(false);

			Label label = (Label) getComponent(WORKPATH_FORM, "BASE_VER_LABEL");
			label.setVisible(false);

			label = (Label) getComponent(WORKPATH_FORM, "BRANCH_VER_LABEL");
			label.setVisible(false);

			label = (Label) getComponent(WORKPATH_FORM, "DEFAULT_VER_LABEL");
			label.setVisible(false);

			Label defaultPromoGroupLabel = (Label) getComponent(WORKPATH_FORM, "DEFAULT_PROMO_GROUP_LABEL");
			defaultPromoGroupLabel.setVisible(false);

			Button button = (Button) getComponent(WORKPATH_FORM, "BASE_VER_BTN");
			button.setVisible(false);

			button = (Button) getComponent(WORKPATH_FORM, "BRANCH_VER_BTN");
			button.setVisible(false);

			button = (Button) getComponent(WORKPATH_FORM, "DEFAULT_VER_BTN");
			button.setVisible(false);
		}
		boolean modifyPrivilegeFlag = PrivilegeHelper.hasPrivilege(m_options.getEntity(),
				VmPrivileges.CONFIGURE_PROJECT);
		boolean pubOROwnPrivilegeFlag = PrivilegeHelper.hasPrivilege(m_options.getEntity(),
				VmPrivileges.MODIFY_PROJECT);
		PvcsWorkspace currentWS = PvcsApp.getProjectRoot(m_options.getEntity()).getLocator().getRootLogin()
				.getWorkspace();

		// A missing workspace is treated as the root workspace, which is also public.
		boolean isPublicWS = ((currentWS == null) || (currentWS.getOwner().equals("Public")));
		boolean isRootWS = (currentWS == null);

		// Without the MODIFY_PROJECT privilege, the work path is locked on public or root
		// workspaces only; private workspaces stay editable.
		if (!pubOROwnPrivilegeFlag && (isPublicWS || isRootWS)) {
			enableWorkpath(false);
		}

		if (!modifyPrivilegeFlag && (isPublicWS || isRootWS)) {
			enableBaseVersion(false);
			enableBranchVersion(false);
			enableDefaultVersion(false);
			enableDefaultDevPromoGroup(false);
			// Marks the settings as unconfigurable so the DISALLOW lookup below is skipped.
			notConfig = true;
		}

		// decide whether base, branch and default versions are disallowed
		m_baseVersionDisallowed = false;
		m_branchVersionDisallowed = false;
		m_defaultVersionDisallowed = false;
		if (!notConfig) {
			ConfigItemIntegerValueList disallowedList = null;
			try {
				disallowedList = (ConfigItemIntegerValueList) VmTypeManager.getVmProject(
						PvcsApp.getApp().getCurrentProject()).getConfigSetting("DISALLOW");
			} catch (PvcsException pe) {
			}
			if (disallowedList != null) {
				// Any nonzero entry disallows the setting; a missing entry leaves it allowed.
				Integer baseDisallowed = disallowedList.getValue(new Integer(ConfigItemType.BASEVERS));
				if (baseDisallowed != null) {
					m_baseVersionDisallowed = (baseDisallowed.intValue() != 0);
				}
				Integer branchDisallowed = disallowedList.getValue(new Integer(ConfigItemType.BRANCHVERS));
				if (branchDisallowed != null) {
					m_branchVersionDisallowed = (branchDisallowed.intValue() != 0);
				}
				Integer defaultDisallowed = disallowedList.getValue(new Integer(ConfigItemType.DEFVERS));
				if (defaultDisallowed != null) {
					m_defaultVersionDisallowed = (defaultDisallowed.intValue() != 0);
				}
			}
		}
	}

	// ===== END FORM INITIALIZATION =====

	// ===== BEGIN FORM COMMANDS =====

	/**
	 * Browse on user defined path.
	 */
	public void browseClick() {
		SetWorkPathDialog.browseWorkPath(m_workPathEdit);
	}

	/**
	 * Enables the work path controls according to the editable state, unless
	 * modifying the work path is not allowed.
	 */
	@Override
	public void onSetEditable() {
		Button workpathBrowseBtn = (Button) getComponent(WORKPATH_FORM, "WORKPATH_BROWSE_BTN");
		Label workpathLabel = (Label) getComponent(WORKPATH_FORM, "WORKPATH_LABEL");
		workpathLabel.setEnabled(m_editable);
		m_workPathEdit.setEditable(m_editable);
		workpathBrowseBtn.setEnabled(m_editable);
		// Keeps a work path lock from setDefaultValues or initState in force when the editable
		// state later turns on.
		if (!m_modifyAllowed) {
			enableWorkpath(false);
		}

	}

	// ===== END FORM COMMANDS =====

	// ===== BEGIN HELPER METHODS =====

	public void initState() {

		PvcsEntity entity = m_options.getEntity();

		m_currentWorkspace = (Label) getComponent(WORKPATH_FORM, "CURRENT_WORKSPACE_TEXT");
		m_settingsStaticText = (Label) getComponent(WORKPATH_FORM, "SETTINGS_STATIC_TEXT");
		ImageField infoicon = (ImageField) getComponent(WORKPATH_FORM, "INFO_ICON");

		PvcsProjectRoot project = PvcsApp.getProjectRoot(entity);
		String infostr;
		String workspaceString;
		PvcsWorkspace ws = project.getLocator().getRootLogin().getWorkspace();
		if (ws == null) {
			workspaceString = PvcsWorkspace.BASE_PUBLIC_WORKSPACE;
			infostr = I18n.getStr(this, "SETTINGS_ALL_STATIC_TEXT",
					"These settings apply to all users of the root workspace.");
		} else {
			workspaceString = ws.getName();
			CmdOptionsUser wsco = new CmdOptionsUser(project, project.getRootPath(), null, null);
			String ownname = SuiteCmdSet.getCmdSet().getCurrentUserId(wsco);
			// Any workspace not owned by the current user is described as public.
			boolean pub = !ws.getOwner().equals(ownname);
			infostr = pub ? I18n.getStr(this, "SETTINGS_PUBLIC_STATIC_TEXT",
					"These settings apply to all users of this public workspace.") : I18n.getStr(this,
					"SETTINGS_PRIVATE_STATIC_TEXT", "These settings apply to this private workspace only.");
		}
		m_currentWorkspace.setText(workspaceString);
		m_settingsStaticText.setText(infostr);

		PvcsUtility.setText(m_workPathEdit, m_options.getComputedWorkpath(false));

		// initialize the inherited flags - these apply to passed in entity
		PvcsAttributeHelper attrHelper = m_options.getEntity().getPvcsAttributeHelper();
		if (null != m_wscfgOptions) {
			// These flags are read by onOK, so they must be set before the dialog can be
			// confirmed.
			m_defaultVersionInherited = isInherited(ws, attrHelper, VmTypeManager.DEFAULT_VERSION);
			m_baseVersionInherited = isInherited(ws, attrHelper, VmTypeManager.BASE_VERSION);
			m_branchVersionInherited = isInherited(ws, attrHelper, VmTypeManager.BRANCH_VERSION);
			m_defaultDevPromoGroupInherited = isInherited(ws, attrHelper, VmTypeManager.DEFAULT_PROMO_GROUP);
		} else {
			m_defaultVersionInherited = false;
			m_baseVersionInherited = false;
			m_branchVersionInherited = false;
			m_defaultDevPromoGroupInherited = false;
		}

		// turn off disallowed version settings that are inherited or empty
		if (null != m_wscfgOptions) {
			if (m_defaultVersionDisallowed) {
				if (m_defaultVersionInherited || noValue(m_wscfgOptions.m_defaultVersion)) {
					enableDefaultVersion(false); // disable
				}
			}
			if (m_baseVersionDisallowed) {
				if (m_baseVersionInherited || noValue(m_wscfgOptions.m_baseVersion)) {
					enableBaseVersion(false); // disable
				}
			}
			if (m_branchVersionDisallowed) {
				if (m_branchVersionInherited || noValue(m_wscfgOptions.m_branchVersion)) {
					enableBranchVersion(false); // disable
				}
			}
		}

		// The work path is locked when the entity type does not persist the work path attribute.
		if (!entity.getPvcsAttributeHelper().getType().isPersistent(WorkPathAttribute.WORKPATHID)) {
			enableWorkpath(false);
		}

		// warn about an invalid default promotion group that is set on this
		// workspace
		if ((m_invalidDefaultPromoGroup != null) && m_defaultDevPromoGroupChoice.isEnabled()) {
			PvcsException pvcse = new PvcsException(I18n.getStr(this, "INVALID_PROMO_GROUP",
					"On the Workspace Settings tab of the Properties dialog box, the Default "
							+ "Promotion Group \"{0}\" is invalid.", m_invalidDefaultPromoGroup));
			if (!m_defaultDevPromoGroupInherited) {
				MsgProcessor.getMsgProcessor().show(pvcse, MsgProcessor.ERROR);
			}
		}

		super.initState();
	}

	private static boolean noValue(String val) {
		boolean result = ((val == null) || (val.length() == 0));
		return result;
	}

	private static boolean isInherited(PvcsWorkspace ws, PvcsAttributeHelper attrHelper, PvcsTypeId attrType) {
		String attrValue = (String) attrHelper.getAttribute(attrType);
		// An attribute with no value counts as inherited.
		if (attrValue == null) {
			return true;
		}
		PvcsWorkspace attrWS = null;
		try {
			attrWS = attrHelper.getAttributeWorkspace(attrType);
		} catch (PvcsNoWorkspaceException pe) {
		}
		// A value set on another workspace, or whose workspace cannot be found (null), counts as
		// inherited unless ws is also null.
		return ws != attrWS;
	}

	/**
	 * Sets fields on the form as required
	 */
	protected void setupRequiredFields() {
		// subclasses can override to mark fields as required
	}

	// called when button is pressed.
	public boolean doRevisionBrowseClick(TextField field) {
		RevLabelGroupBrowseCmdOptions options = new RevLabelGroupBrowseCmdOptions();
		options.setSingleSelection(true);
		options.setBrowseType(RevLabelGroupBrowseCmdOptions.BROWSE_VERSION_LABEL);

		PvcsSelectionSet selection = new PvcsSelectionSet();
		selection.appendSelection(m_options.getEntity());

		RevLabelGroupBrowseDialog dlg = new RevLabelGroupBrowseDialog(options, selection);
		// A return of OK is taken as confirmation; any other result leaves the field unchanged.
		if (dlg.doModal() == PvcsDialog.OK) {
			String selected = options.getSelectedNames();
			PvcsUtility.setText(field, selected);
			return true;
		}
		return false;
	}

	public void defaultBrowseClick() {
		doRevisionBrowseClick((TextField) getComponent(WORKPATH_FORM, "DEFAULT_VER_EDIT"));
	}

	public void baseBrowseClick() {
		doRevisionBrowseClick((TextField) getComponent(WORKPATH_FORM, "BASE_VER_EDIT"));
	}

	public void branchBrowseClick() {
		doRevisionBrowseClick((TextField) getComponent(WORKPATH_FORM, "BRANCH_VER_EDIT"));
	}

	private void enableWorkpath(boolean isEnabled) {
		// Recorded so onSetEditable does not re-enable the work path later.
		m_modifyAllowed = isEnabled;
		m_workPathEdit.setEditable(isEnabled);
		Label workpathLabel = (Label) getComponent(WORKPATH_FORM, "WORKPATH_LABEL");
		workpathLabel.setEnabled(isEnabled);
		Button workpathBrowseBtn = (Button) getComponent(WORKPATH_FORM, "WORKPATH_BROWSE_BTN");
		workpathBrowseBtn.setEnabled(isEnabled);
	}

	private void enableBaseVersion(boolean isEnabled) {
		m_baseVersionEdit.setEditable(isEnabled);
		Label label = (Label) getComponent(WORKPATH_FORM, "BASE_VER_LABEL");
		label.setEnabled(isEnabled);
		Button button = (Button) getComponent(WORKPATH_FORM, "BASE_VER_BTN");
		button.setEnabled(isEnabled);
	}

	private void enableBranchVersion(boolean isEnabled) {
		m_branchVersionEdit.setEditable(isEnabled);
		Label label = (Label) getComponent(WORKPATH_FORM, "BRANCH_VER_LABEL");
		label.setEnabled(isEnabled);
		Button button = (Button) getComponent(WORKPATH_FORM, "BRANCH_VER_BTN");
		button.setEnabled(isEnabled);
	}

	private void enableDefaultVersion(boolean isEnabled) {
		m_defaultVersionEdit.setEditable(isEnabled);
		Label label = (Label) getComponent(WORKPATH_FORM, "DEFAULT_VER_LABEL");
		label.setEnabled(isEnabled);
		Button button = (Button) getComponent(WORKPATH_FORM, "DEFAULT_VER_BTN");
		button.setEnabled(isEnabled);
	}

	private void enableDefaultDevPromoGroup(boolean isEnabled) {
		m_defaultDevPromoGroupChoice.setEnabled(isEnabled);
		Label label = (Label) getComponent(WORKPATH_FORM, "DEFAULT_PROMO_GROUP_LABEL");
		label.setEnabled(isEnabled);
	}
}
