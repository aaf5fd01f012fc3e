/*
 * Dialog that collects the settings for a new project database: name, location, workfile location
 * and archive location on a General tab, and where the configuration and access database come from
 * on an Advanced tab. init builds both tabs from forms and fills the fields from the
 * CmdOptionsRoot given to the constructor and its VM extension. It also maps each browse button to
 * a command string equal to the name of its handler method. onTextChanged recomputes whether OK is
 * enabled and keeps the archive path following the location. onOK rejects relative paths, and
 * getOptions then copies the field values back into the options object. Browsing and option
 * writing that touch files hold Mutex.mutex and run under the effective UID, switching back to the
 * real UID in finally.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.TextField;
import java.io.File;

import pvcs.gui.FileBrowser;
import pvcs.gui.FileChooserOptions;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.CmdOptionsRoot;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.gui.GuiDlgCmdSet;
import pvcs.suite.gui.NewRootPathDialog;
import pvcs.suite.gui.SuiteDialog;
import pvcs.system.PvcsSystem;
import pvcs.util.MixedFilePath;
import pvcs.util.SetUID;
import pvcs.vm.ArchiveDirAttribute;
import pvcs.vm.VmCmdOptionsRoot;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.param.VmException;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcVConfig;
import pvcs.vm.vms.Mutex;

/**
 * Two-view SuiteDialog; shared state lives in the fields below, which init fills in a fixed order.
 */
public class VmGuiCreateRootDialog extends SuiteDialog
{
	// view identifiers
	public static final String GENERAL_FORM = "CreateRootGeneral";
	/**
	 * View ids are passed to getComponent to find controls and are also used as I18n keys whose
	 * default is the form class name.
	 */
	public static final String ADVANCED_FORM = "CreateRootAdvanced";

    /**
     * Component name given to setName in the constructor.
     */
    private static final String DIALOG_NAME = "VmGuiCreateRootDialog";

    /**
     * Each command string equals the name of the public handler method below that serves it.
     */
    private static final String BROWSE_CMD = "browseClick";
    protected static final String ARCHIVE_BROWSE_CMD = "archiveBrowseClick";
    private static final String WORKING_FOLDER_BROWSE_CMD = "workingFolderBrowseClick";
    private static final String USE_CONFIG_BROWSE_CMD = "useConfigBrowseClick";
    private static final String COPY_CONFIG_BROWSE_CMD = "copyConfigBrowseClick";
    private static final String USE_ACDB_BROWSE_CMD = "useAccessDbBrowseClick";
    private static final String COPY_ACDB_BROWSE_CMD = "copyAccessDbBrowseClick";

    // View names
    public static final String GENERAL_LABEL = I18n.getStr(VmGuiCreateRootDialog.class.getName(), "GeneralTabLabel", "General");

    // Help context
    public static final HelpIdContainer[] HELP_ID_LIST =
    {
        new HelpIdContainer(GENERAL_FORM, CreateRootGeneralForm.HELPIDS),
        new HelpIdContainer(ADVANCED_FORM, CreateRootAdvancedForm.HELPIDS)
    };

    // Other constants
    private static String m_lastCreationLocation = System.getProperty("user.home");

    // Class fields
    private Container         m_view;
    /**
     * Container returned by appendView for the Advanced tab; passed to initializeAdvancedTab.
     */
    private Container         m_advancedView;
    /**
     * Options object taken from the caller; the constructor writes the default user id and
     * password into it, and onOK fills it through getOptions.
     */
    private CmdOptionsRoot    m_options;
    /**
     * VM extension of m_options fetched with getExtendedOption; setOptions refetches it whenever
     * m_options is replaced so the two stay paired.
     */
    private VmCmdOptionsRoot  m_vmOptions;

    protected TextField       m_rootName;
    protected TextField       m_rootPath;
    /**
     * Stays null until init runs, so onOK, onTextChanged and the browse handlers require init
     * first.
     */
    protected TextField       m_archive_edit = null;
    protected TextField       m_workingFolder;

    // Database creation
    protected TextField       m_configCopy_edit;
    /**
     * The "use existing" and "copy existing" configuration edits start with the same path;
     * getOptions reads only the one matching the CONFIG_CBG selection.
     */
    protected TextField       m_configUse_edit;
    protected TextField       m_accessDbCopy_edit;
    protected TextField       m_accessDbUse_edit;

    /**
     * Radio checkboxes of the ACCESSDB_CBG group, enabled or disabled as a set by onOptionClick.
     */
    protected Checkbox        m_useExistingACDB;
    protected Checkbox        m_copyACDB;
    protected Checkbox        m_newACDB;

    protected Button          m_useExistingConfig_btn;
    protected Button          m_copyExistingConfig_btn;

    protected Button          m_useExistingAccessDb_btn;
    protected Button          m_copyExistingAccessDb_btn;

    private String            m_previousName;
    /**
     * Location text as of the last sync; the archive text follows location changes only while it
     * still starts with this value.
     */
    private String            m_previousLocation;

    private String            m_workingFolderBaseName;
    /**
     * Tail of the archive path appended to a new location, "archives" after init.
     */
    private String            m_previousArchiveDirName;
    /**
     * Location plus one separator, the part of the archive path that is replaced when the location
     * changes.
     */
    private String            m_archiveDirBaseName;

    /**
     * False when the VConfig reports ACCESSDB as disallowed; the access database controls are then
     * disabled and getOptions writes a null access database path.
     */
    private boolean           m_accessDbAllowed;

    /**
     * Parents the dialog on whatever frame PvcsFocus reports as active.
     */
    public VmGuiCreateRootDialog(PvcsDialogListener listener, String name, CmdOptionsRoot options)
    {
        this(PvcsFocus.getActiveFrame(), listener, name, options);
    }

    public VmGuiCreateRootDialog(Frame parent, PvcsDialogListener listener, String name, CmdOptionsRoot options)
    {
        super(parent, listener, name);
        setTitle(I18n.getStr(this, "NEW_DOMAIN_DLG_TITLE", "Create Project Database"));
        setName(DIALOG_NAME);

        m_options = options;

        // set the default userId and Password
        GuiDlgCmdSet cmdSet = GuiDlgCmdSet.getCmdSet();
        // User id and password have no field in this dialog; the command set defaults are stored
        // in the options here so they are sent along with the other values.
        m_options.setUserId(cmdSet.getDefaultUserId());
        m_options.setPassword(cmdSet.getDefaultPassword());

        // Get the VM specific options
        m_vmOptions = (VmCmdOptionsRoot)m_options.getExtendedOption(pvcs.vm.VmCmdOptionsRoot.class);

        initDialog();
    }

    /**
     * Checks location, workfile location and archive location in that order, each trimmed. The
     * first relative path is selected, a warning is shown, it gets focus, and false keeps the
     * dialog open. An empty name or location is not checked here; onTextChanged keeps OK disabled
     * for those.
     */
    protected boolean onOK()
    {
        if (!WorkPathAttribute.isAbsolute(m_rootPath.getText().trim()))
        {
            m_rootPath.selectAll();
            MsgProcessor.getMsgProcessor().show(
                I18n.getStr(this, "CREATE_ROOT_LOCATION_IS_NOT_ABSOLUTE_WARNING",
                    "The Location for a Project Database cannot be a relative path.  Please enter an absolute path for the Location."),
                MsgProcessor.WARNING);
            FocusChanger.requestFocus(m_rootPath);
            return false;
        }
        if (!WorkPathAttribute.isAbsolute(m_workingFolder.getText().trim()))
        {
            m_workingFolder.selectAll();
            MsgProcessor.getMsgProcessor().show(
                I18n.getStr(this, "CREATE_ROOT_WORKING_FOLDER_IS_NOT_ABSOLUTE_WARNING",
                    "The Workfile Location for a Project Database cannot be a relative path.  Please enter an absolute path for the Workfile Location."),
                MsgProcessor.WARNING);
            FocusChanger.requestFocus(m_workingFolder);
            return false;
        }
        // The archive path is judged by ArchiveDirAttribute's rule, not the work path rule used
        // for the two fields above.
        if (!ArchiveDirAttribute.isAbsolute(m_archive_edit.getText().trim()))
        {
            m_archive_edit.selectAll();
            MsgProcessor.getMsgProcessor().show(
                I18n.getStr(this, "CREATE_ROOT_ARCHIVE_FOLDER_IS_NOT_ABSOLUTE_WARNING",
                    "The Archive Location for a Project Database cannot be a relative path.  Please enter an absolute path for the Archive Location."),
                MsgProcessor.WARNING);
            FocusChanger.requestFocus(m_archive_edit);
            return false;
        }

        // Save the Database creation values in the CmdOptionsRoot Structure
        getOptions(m_options);

        // getOptions has already filled m_options by the time the base class handles OK.
        return super.onOK();
    }

    /**
     * Reads the VConfig first because initializeAdvancedTab and onTextChanged depend on
     * m_accessDbAllowed.
     */
    public void init()
    {
        VmServices vmSvcs = (VmServices)(PvcsSystem.getSystem().getInterface(pvcs.vm.services.VmServices.class));
        VmSvcVConfig vmSvcVConfig = vmSvcs.getVmSvcVConfig();

        // Stays true when the lookup returns null or throws VmException; a returned value of 0
        // means allowed, and any other value disallows.
        m_accessDbAllowed = true;
        try
        {
            Integer allowed = vmSvcVConfig.isDisallowedInVConfig(new Integer(ConfigItemType.ACCESSDB));
            if (allowed != null)
                m_accessDbAllowed = (allowed.intValue() == 0);
        }
        catch (VmException e)
        {
        }

        // The third argument is looked up by view id, defaulting to the form class name.
        m_view = (Container)appendView(GENERAL_FORM, GENERAL_LABEL,
                I18n.getStr(this, GENERAL_FORM, "pvcs.vm.vmgui.forms.CreateRootGeneral"));
        m_rootName = (TextField) getComponent(GENERAL_FORM, "NAME_EDIT");
        m_rootPath = (TextField) getComponent(GENERAL_FORM, "PATH_EDIT");
        m_archive_edit = (TextField) getComponent(GENERAL_FORM, "ARCHIVE_DIRECTORY_EDIT");
        m_workingFolder = (TextField) getComponent(GENERAL_FORM, "WORKING_FOLDER_EDIT");

        // set the default text for all the files
        m_rootName.setText(m_options.getRootName());
        // A null or empty root path in the options leaves the location field empty.
        if (m_options.getRootPath() != null && m_options.getRootPath().length() != 0)
            m_rootPath.setText(m_options.getRootPath());
        else
            m_rootPath.setText("");

        // set the default Archive name
        String archiveName = m_vmOptions.getArchivePath();
        // The base is the archive path from the VM options when set, else the location, with a
        // trailing slash stripped and one separator added; a location of "/data/db/" gives base
        // "/data/db/" and archive "/data/db/archives".
        if (archiveName != null && archiveName.length() != 0)
            m_archiveDirBaseName = (MixedFilePath.stripTrailingSlash(archiveName) + File.separatorChar);
        else
            m_archiveDirBaseName = (MixedFilePath.stripTrailingSlash(m_rootPath.getText().trim()) + File.separatorChar);
        PvcsUtility.setText(m_archive_edit, m_archiveDirBaseName + "archives");
        // If the base came from the VM options and does not start with the location, later
        // location edits leave the archive text alone.
        m_previousArchiveDirName = "archives";

        // Snapshot taken after the archive is set, so the first location edit is compared against
        // the initial text.
        m_previousLocation = m_rootPath.getText().trim();

        Button pathBtn = (Button)getComponent(GENERAL_FORM, "PATH_BROWSE");
        pathBtn.setActionCommand(BROWSE_CMD);

        pathBtn = (Button)getComponent(GENERAL_FORM, "ARCHIVE_DIR_BROWSE");
        pathBtn.setActionCommand(ARCHIVE_BROWSE_CMD);

        pathBtn = (Button)getComponent(GENERAL_FORM, "WORKING_FOLDER_BROWSE_BTN");
        pathBtn.setActionCommand(WORKING_FOLDER_BROWSE_CMD);

        m_rootPath.addKeyListener(new VmGuiCreateRootDialogClosure(this));

        m_archive_edit.addKeyListener(new VmGuiCreateRootDialogClosure2(this));

        // Advanced tab
        // --------------------
        m_advancedView = (Container)appendView(ADVANCED_FORM, I18n.getStr(this, "AdvancedTabLabel", "Advanced"),
                I18n.getStr(this, ADVANCED_FORM, "pvcs.vm.vmgui.forms.CreateRootAdvanced"));

        // Must run after the General fields are assigned, because the onOptionClick calls inside
        // it reach onTextChanged, which reads them.
        initializeAdvancedTab(m_advancedView);

        registerHelpIds(HELP_ID_LIST);

        // onTextChanged(null) below needs every field from both tabs, so it comes after all views
        // are built.
        super.init();

        // update the OK button state once the dialog is initialized
        onTextChanged(null);
    }

    /**
     * Example: previous location "/a", archive "/a/archives", new location "/b" gives base "/b/"
     * and archive "/b/archives". An archive edited to "/x" no longer starts with "/a" and is left
     * alone, but the previous location still moves to "/b". An empty previous location is a prefix
     * of any text, so the first typing into an empty location rewrites the archive.
     */
    protected void rootPathChanged()
    {
        String newLocation = m_rootPath.getText().trim();

        // build the archive location string
        if (m_archive_edit.getText().startsWith(m_previousLocation))
        {
            if (!newLocation.equals(m_previousLocation))
            {
                m_archiveDirBaseName = stripTrailingSeparator(newLocation) + File.separatorChar;
                String newArchive = m_archiveDirBaseName + m_previousArchiveDirName;
                PvcsUtility.setText(m_archive_edit, newArchive);
            }
        }
        m_previousLocation = newLocation;
    }

    /**
     * Splits the archive text against the previous location; for previous location "/a" and
     * archive "/a/arc" the tail is "/arc", keeping the separator that follows the location. An
     * empty location or a non-matching archive clears both parts.
     */
    protected void archiveDirChanged()
    {
        String currentName = m_archive_edit.getText();

        if (m_previousLocation.length() > 0 &&
            currentName.startsWith(m_previousLocation))
        {
            m_archiveDirBaseName = currentName.substring(0, m_previousLocation.length() - 1);
            m_previousArchiveDirName = currentName.substring(m_previousLocation.length());
        }
        else
        {
            m_archiveDirBaseName = "";
            m_previousArchiveDirName = "";
        }
    }

    /**
     * The text argument is not read; each call rechecks every field from scratch.
     */
    public void onTextChanged(TextComponent text)
    {
        boolean okEnable;
        Checkbox vm53Radio = (Checkbox)getComponent(GENERAL_FORM, "VM53_RADIO");
        // check VM 5.3 project flag
        if (vm53Radio != null && vm53Radio.getState() == true)
        {
            // With the VM53 radio set, only the location is required, since onOptionClick hides
            // the name and workfile controls in that mode.
            okEnable = (m_rootPath.getText().trim().length() != 0);
        }
        else
        {
            okEnable = (m_rootName.getText().trim().length() != 0 &&
                        m_rootPath.getText().trim().length() != 0 &&
                        m_workingFolder.getText().trim().length() != 0); ;
        }

        // a configuration path is required unless a new one is created
        String fullPathName = null;
        boolean existsConfig = true;
        // Selections 1 (use) and 2 (copy) need a non-empty path; 3 (new) needs none. Any other
        // value leaves fullPathName null with existsConfig true, which disables OK.
        int optionSelected = getRbGroupSelection("CONFIG_CBG");
        switch (optionSelected)
        {
            case 1:
                fullPathName = m_configUse_edit.getText();
                break;

            case 2:
                fullPathName = m_configCopy_edit.getText();
                break;

            case 3:
                existsConfig = false;
                break;
        }
        if (existsConfig && (fullPathName == null || fullPathName.length() == 0))
            okEnable = false;

        // the access database is checked only when not referencing an existing configuration
        if (!(optionSelected == 1))
        {
            boolean existsAccessDb = true;
            // fullPathName is not reset here, so an access database selection outside 1 to 3 is
            // judged by the configuration path found above.
            optionSelected = getRbGroupSelection("ACCESSDB_CBG");

            switch (optionSelected)
            {
                case 1:
                    fullPathName = m_accessDbUse_edit.getText();
                    break;

                case 2:
                    fullPathName = m_accessDbCopy_edit.getText();
                    break;

                case 3:
                    existsAccessDb = false;
                    break;
            }

            // When the access database is disallowed its selection never blocks OK.
            if (m_accessDbAllowed == true)
                if (existsAccessDb && (fullPathName == null || fullPathName.length() == 0))
                    okEnable = false;
        }


        // check the OK button of whatever dialog we are currently displaying:
        Component ok;
        // When getTopDialog returns a dialog, its OK button is updated instead of this dialog's
        // own.
        if (getTopDialog() != null)
            ok = getTopDialog().getOKButton();
        else
            ok = getOKButton();

        if (ok != null)
        {
            boolean okIsEnabled = ok.isEnabled();
            // setEnabled is called only when the state actually changes.
            if (okIsEnabled != okEnable)
                ok.setEnabled(okEnable);
        }

        // grab name on the fly
        rootPathChanged();
    }

    /**
     * attr is the name of the clicked control; click is not read. Any attr other than VM53_RADIO,
     * including clicks in the Advanced groups, shows the name and workfile controls again.
     */
    protected void onOptionClick(String attr, boolean click)
    {
        Label rootNameLabel = (Label)getComponent(GENERAL_FORM, "NAME_LABEL");
        PvcsGroupBox workingFolderGroup = (PvcsGroupBox)getComponent(GENERAL_FORM, "WORKING_FOLDER_GROUP_BOX");

        // VM53 Project radio group
        if (attr.equals("VM53_RADIO"))
        {
            m_rootName.setVisible(false);
            rootNameLabel.setVisible(false);
            workingFolderGroup.setVisible(false);
        }
        else
        {
            m_rootName.setVisible(true);
            rootNameLabel.setVisible(true);
            workingFolderGroup.setVisible(true);
        }

        // configuration radio group
        if (attr.equals("REFERENCECONFIG_RB"))
        {
            // Referencing a configuration disables the whole access database group, to match the
            // USE option getOptions forces in that case.
            if (m_accessDbAllowed == true)
            {
                m_useExistingACDB.setEnabled(false); // resync accessdb with config data
                m_copyACDB.setEnabled(false);
                m_newACDB.setEnabled(false);

                m_accessDbUse_edit.setEnabled(false);
                m_useExistingAccessDb_btn.setEnabled(false);
                m_accessDbCopy_edit.setEnabled(false);
                m_copyExistingAccessDb_btn.setEnabled(false);
            }

            m_configUse_edit.setEnabled(true);
            m_useExistingConfig_btn.setEnabled(true);
            m_configCopy_edit.setEnabled(false);
            m_copyExistingConfig_btn.setEnabled(false);
        }
        else if (attr.equals("COPYCONFIG_RB"))
        {
            // Copy and new re-enable only the access database radios; its edit fields and browse
            // buttons stay as they were until an access database radio is clicked.
            if (m_accessDbAllowed == true)
            {
                m_useExistingACDB.setEnabled(true);
                m_copyACDB.setEnabled(true);
                m_newACDB.setEnabled(true);
            }

            m_configUse_edit.setEnabled(false);
            m_useExistingConfig_btn.setEnabled(false);
            m_configCopy_edit.setEnabled(true);
            m_copyExistingConfig_btn.setEnabled(true);
        }
        else if (attr.equals("NEWCONFIG_RB"))
        {
            if (m_accessDbAllowed == true)
            {
                m_useExistingACDB.setEnabled(true);
                m_copyACDB.setEnabled(true);
                m_newACDB.setEnabled(true);
            }

            m_configUse_edit.setEnabled(false);
            m_useExistingConfig_btn.setEnabled(false);
            m_configCopy_edit.setEnabled(false);
            m_copyExistingConfig_btn.setEnabled(false);
        }

        // access database radio group
        if (attr.equals("REFERENCEACCESSDB_RB") && m_accessDbAllowed == true)
        {
            m_accessDbUse_edit.setEnabled(true);
            m_useExistingAccessDb_btn.setEnabled(true);
            m_accessDbCopy_edit.setEnabled(false);
            m_copyExistingAccessDb_btn.setEnabled(false);
        }
        else if (attr.equals("COPYACCESSDB_RB") && m_accessDbAllowed == true)
        {
            m_accessDbUse_edit.setEnabled(false);
            m_useExistingAccessDb_btn.setEnabled(false);
            m_accessDbCopy_edit.setEnabled(true);
            m_copyExistingAccessDb_btn.setEnabled(true);
        }
        else if (attr.equals("NEWACCESSDB_RB") && m_accessDbAllowed == true)
        {
            m_accessDbUse_edit.setEnabled(false);
            m_useExistingAccessDb_btn.setEnabled(false);
            m_accessDbCopy_edit.setEnabled(false);
            m_copyExistingAccessDb_btn.setEnabled(false);
        }

        // Visibility and enabled states changed, so OK is rechecked and the layout is redone.
        onTextChanged(null);
        validate();
        repaint();
    }

    /**
     * The start folder is the location text, or when that is blank the static last chosen
     * location, which begins as user.home and is shared by all instances.
     */
    public void browseClick()
    {
        synchronized (Mutex.mutex)
        {
            try
            {
                SetUID.switchToEffectiveUID();
                String pathname = m_rootPath.getText();
                if (pathname == null || pathname.trim().length() == 0)
                    pathname = m_lastCreationLocation;

                // Set up the directory-chooser options:
                FileChooserOptions options = FileChooserOptions.newOpenDirectory(I18n.getStr(this, "CREATE_DOMAIN_BROWSE_TITLE", "Select Location for Project Database"), pathname);
                options.setHelpContext(I18n.getStr(this, "PROJECT_DATABASE_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiCreateRootDialog.ProjectDatabaseBrowseDirectory"));
                options.enableFileServerBrowse();

                // Show the dialog:
                PvcsDialog dlg = new NewRootPathDialog(options);
                String newPathname = null;
                // A doModal result of 0 is taken as acceptance; any other result leaves the
                // location text unchanged.
                if (dlg.doModal() == 0)
                {
                    newPathname = options.getPath();
                    m_rootPath.setText(newPathname);
                }

                // remember the last location
                if (newPathname != null && newPathname.length() > 0)
                    m_lastCreationLocation = newPathname;

                m_rootPath.selectAll();
                String newLocation = m_rootPath.getText().trim();

                // build the archive location string
                if (m_archive_edit.getText().startsWith(m_previousLocation))
                {
                    if (newLocation.equals(m_previousLocation) == false)
                    {
                        m_archiveDirBaseName = stripTrailingSeparator(newLocation) + File.separatorChar;
                        String newArchive = m_archiveDirBaseName + m_previousArchiveDirName;
                        PvcsUtility.setText(m_archive_edit, newArchive);
                    }
                }

                m_previousLocation = newLocation;
            }
            finally
            {
                // The real UID is restored even if the chooser throws.
                SetUID.switchToRealUID();
            }
        }
    }

    /**
     * The browser starts at the current archive text and is given m_archive_edit to receive the
     * choice.
     */
    public void archiveBrowseClick()
    {
        synchronized (Mutex.mutex)
        {
            try
            {
                SetUID.switchToEffectiveUID();
                File start = new File(m_archive_edit.getText());
                FileBrowser.directoryBrowse(I18n.getStr(this, "ARCHIVE_DIR_BROWSE_TITLE", "Select Archive Location"), start.getPath(), m_archive_edit,
                    I18n.getStr(this, "NEW_PROJ_DB_ARCHIVE_LOCATION_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiCreateRootDialog.ArchiveLocationBrowseDirectory"),
                    false, true);
            }
            finally
            {
                SetUID.switchToRealUID();
            }
        }
    }

    /**
     * Runs without the mutex or a UID switch and starts with no path.
     */
    public void workingFolderBrowseClick()
    {
        FileBrowser.directoryBrowse(I18n.getStr(this, "WORKING_FOLDER_BROWSE_TITLE", "Select Workfile Location"), null, m_workingFolder,
                I18n.getStr(this, "CREATE_ROOT_WORKING_FOLDER_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiCreateRootDialog.WorkingFolderBrowseDirectory"),
                false, false);
        m_workingFolder.selectAll();
    }

    /**
     * Removes one trailing separator: "/a/b/" gives "/a/b" and "/a//" gives "/a/". The test uses
     * the trimmed text but the cut uses the raw text, so "/a/ " gives "/a".
     */
    private static String stripTrailingSeparator(String name)
    {
        if (name.trim().endsWith(File.separator))
            return name.substring(0, name.lastIndexOf(File.separatorChar));
        else
            return name;
    }

    /**
     * Builds both radio groups from the form's control and value tables, then selects them from
     * the VM options. The access database group is forced to 1 when disallowed, and null paths
     * become empty text.
     */
    private void initializeAdvancedTab(Container view)
    {
        initRbGroup(view, "CONFIG_CBG", CreateRootAdvancedForm.configRbControls,
            CreateRootAdvancedForm.configRbValues);

        initRbGroup(view, "ACCESSDB_CBG", CreateRootAdvancedForm.accessdbRbControls,
            CreateRootAdvancedForm.accessdbRbValues);

        setRbGroupSelection("CONFIG_CBG", m_vmOptions.getConfigurationOption());
        setRbGroupSelection("ACCESSDB_CBG", (m_accessDbAllowed == true) ? m_vmOptions.getAccessDbOption() : 1);

        String configFilePath = m_vmOptions.getConfigurationPath();
        if (configFilePath == null)
            configFilePath = "";

        String accessDbPath = m_vmOptions.getAccessDbPath();
        if (accessDbPath == null)
            accessDbPath = "";

        // Initializing text fields.
        //
        m_configCopy_edit = (TextField)getComponent(ADVANCED_FORM,
            "COPY_EXISTING_CONF_EDIT");
        m_configCopy_edit.setText(configFilePath);

        m_configUse_edit = (TextField)getComponent(ADVANCED_FORM,
            "USE_EXISTING_CONF_EDIT");
        m_configUse_edit.setText(configFilePath);

        m_accessDbCopy_edit = (TextField)getComponent(ADVANCED_FORM,
            "COPY_EXISTING_ACDB_EDIT");
        m_accessDbCopy_edit.setText(accessDbPath);

        m_accessDbUse_edit = (TextField)getComponent(ADVANCED_FORM,
            "USE_EXISTING_ACDB_EDIT");
        m_accessDbUse_edit.setText(accessDbPath);

        m_useExistingACDB = (Checkbox)getComponent(ADVANCED_FORM,
            "REFERENCEACCESSDB_RB");
        m_copyACDB = (Checkbox)getComponent(ADVANCED_FORM,
            "COPYACCESSDB_RB");
        m_newACDB = (Checkbox)getComponent(ADVANCED_FORM,
            "NEWACCESSDB_RB");

        m_useExistingConfig_btn = (Button)getComponent(ADVANCED_FORM, "USE_EXISTING_CONF_BROWSE");
        m_copyExistingConfig_btn = (Button)getComponent(ADVANCED_FORM, "COPY_EXISTING_CONF_BROWSE");

        m_useExistingAccessDb_btn = (Button)getComponent(ADVANCED_FORM, "USE_EXISTING_ACDB_BROWSE");
        m_copyExistingAccessDb_btn = (Button)getComponent(ADVANCED_FORM, "COPY_EXISTING_ACDB_BROWSE");

        m_copyExistingConfig_btn.setActionCommand(COPY_CONFIG_BROWSE_CMD);
        m_useExistingConfig_btn.setActionCommand(USE_CONFIG_BROWSE_CMD);

        m_copyExistingAccessDb_btn.setActionCommand(COPY_ACDB_BROWSE_CMD);
        m_useExistingAccessDb_btn.setActionCommand(USE_ACDB_BROWSE_CMD);

        // Now set onClick states
        onOptionClick("NEWACCESSDB_RB", true); // default to create new database
        onOptionClick("NEWCONFIG_RB", true);   // default to new config

        // onOptionClick skipped the access database changes above, so every access database
        // control is disabled explicitly here.
        if (m_accessDbAllowed == false)
        {
            m_useExistingACDB.setEnabled(false);
            m_copyACDB.setEnabled(false);
            m_newACDB.setEnabled(false);

            m_accessDbUse_edit.setEnabled(false);
            m_useExistingAccessDb_btn.setEnabled(false);
            m_accessDbCopy_edit.setEnabled(false);
            m_copyExistingAccessDb_btn.setEnabled(false);
        }
    }


    // Configurations
    //
    public void useConfigBrowseClick()
    {
        // Runs without the mutex or a UID switch, unlike copyConfigBrowseClick; the browser writes
        // the chosen path into the field it is given.
        FileBrowser.fullPathBrowse(I18n.getStr(this, "CONFIG_BROWSE_TITLE", "Select Configuration File Location"),
            m_configUse_edit.getText(), "", "", m_configUse_edit, I18n.getStr(this, "CREATE_ROOT_CONFIG_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiCreateRootDialog.ConfigBrowseDirectory"),
                true, true);
        m_configUse_edit.selectAll();
    }

    /**
     * Same browse as useConfigBrowseClick, but holding Mutex.mutex under the effective UID until
     * finally.
     */
    public void copyConfigBrowseClick()
    {
        synchronized (Mutex.mutex)
        {
            try
            {
                SetUID.switchToEffectiveUID();
                FileBrowser.fullPathBrowse(I18n.getStr(this, "CONFIG_BROWSE_TITLE", "Select Configuration File Location"),
                    m_configCopy_edit.getText(), "", "", m_configCopy_edit, I18n.getStr(this, "CREATE_ROOT_CONFIG_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiCreateRootDialog.ConfigBrowseDirectory"),
                    true, true);
                m_configCopy_edit.selectAll();
            }
            finally
            {
                SetUID.switchToRealUID();
            }
        }
    }

    // Access Databases
    //
    public void useAccessDbBrowseClick()
    {
        // Runs without the mutex or a UID switch; the chosen path goes into the "use existing"
        // access database field.
        FileBrowser.fullPathBrowse(I18n.getStr(this, "ACDB_BROWSE_TITLE", "Select Access Database Location"),
            m_accessDbUse_edit.getText(), "", "", m_accessDbUse_edit, I18n.getStr(this, "CREATE_ROOT_ACDB_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiCreateRootDialog.AccessDbBrowseDirectory"),
                true, true);
        m_accessDbUse_edit.selectAll();
    }

    /**
     * Same browse as useAccessDbBrowseClick, but holding Mutex.mutex under the effective UID.
     */
    public void copyAccessDbBrowseClick()
    {
        synchronized (Mutex.mutex)
        {
            try
            {
                SetUID.switchToEffectiveUID();
                FileBrowser.fullPathBrowse(I18n.getStr(this, "ACDB_BROWSE_TITLE", "Select Access Database Location"),
                        m_accessDbCopy_edit.getText(), "", "", m_accessDbCopy_edit, I18n.getStr(this, "CREATE_ROOT_ACDB_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiCreateRootDialog.AccessDbBrowseDirectory"),
                        true, true);
                m_accessDbCopy_edit.selectAll();
            }
            finally
            {
                SetUID.switchToRealUID();
            }
        }
    }

    /**
     * Replaces both option references; fields already shown are not refreshed from the new object.
     */
    public void setOptions(CmdOptionsRoot options)
    {
        m_options = options;
        m_vmOptions = (VmCmdOptionsRoot)m_options.getExtendedOption(pvcs.vm.VmCmdOptionsRoot.class);
    }

    /**
     * Writes into the options given, which may differ from m_options, using the current field
     * values and m_accessDbAllowed. Name, location, workfile and archive are trimmed with one
     * trailing slash stripped. The root type is always "file".
     */
    public void getOptions(CmdOptionsRoot options)
    {
        VmCmdOptionsRoot vmOptions = (VmCmdOptionsRoot)options.getExtendedOption(pvcs.vm.VmCmdOptionsRoot.class);

        // Get common options
        String s = MixedFilePath.stripTrailingSlash(m_rootName.getText().trim());
        options.setRootName(s);
        options.setRootPath(MixedFilePath.stripTrailingSlash(m_rootPath.getText().trim()));
        options.setWorkPath(MixedFilePath.stripTrailingSlash(m_workingFolder.getText().trim()));

        vmOptions.setArchivePath(MixedFilePath.stripTrailingSlash(m_archive_edit.getText().trim()));

        // set Local root type
        options.setRootType("file");

        // Get creation options
        int accessDbSelection = getRbGroupSelection("ACCESSDB_CBG");
        // The radio group values are stored as short.
        vmOptions.setAccessDbOption((short)accessDbSelection);

        int configSelection = getRbGroupSelection("CONFIG_CBG");
        vmOptions.setConfigurationOption((short)configSelection);


        synchronized (Mutex.mutex)
        {
            try
            {
                SetUID.switchToEffectiveUID();

                // Set Access Database path
                //
                if (m_accessDbAllowed == false)
                    vmOptions.setAccessDbPath(null);
                else
                {
                    switch (accessDbSelection)
                    {
                        case 1:
                            vmOptions.setAccessDbPath(m_accessDbUse_edit.getText());
                            break;

                        case 2:
                            vmOptions.setAccessDbPath(m_accessDbCopy_edit.getText());
                            break;

                        case 3:
                            vmOptions.setAccessDbPath(null);
                            break;

                        // A selection outside 1 to 3 leaves the stored path unchanged.
                        default:
                            break;
                    }
                }

                // Set the configuration path
                //
                switch (configSelection)
                {
                    case 1:
                        vmOptions.setConfigurationPath(m_configUse_edit.getText());

                        // Force access database to be USE
                        vmOptions.setAccessDbOption((short)1);
                        vmOptions.setAccessDbPath(null);

                        break;

                    case 2:
                        vmOptions.setConfigurationPath(m_configCopy_edit.getText());
                        break;

                    case 3:
                        vmOptions.setConfigurationPath(null);
                        break;

                    // As above, any other selection keeps the existing configuration path.
                    default:
                        break;
                }
            }
            finally
            {
                // Restores the real UID whether or not a setter threw.
                SetUID.switchToRealUID();
            }
        }
    }
}
