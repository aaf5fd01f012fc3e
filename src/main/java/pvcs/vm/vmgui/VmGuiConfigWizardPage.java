/*
 * Dialog page that lets the user choose how a copy operation treats the project configuration and
 * its access database, and writes that choice back into the copy options. The constructor fetches
 * the extended option object, or creates and attaches one, before initDialog runs. init appends
 * the form, fills both radio groups from the current options, picks a starting configuration
 * choice, and enables or disables the access database buttons. Whether the access database setting
 * is disallowed is found by opening the configuration of the first selected entity's project root,
 * and the result is kept in m_disallowedTable for later clicks. On OK, the selected radio values
 * are copied into the options before the base handling runs.
 */
package pvcs.vm.vmgui;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.util.Hashtable;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.gui.PvcsApp;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmCopyCmdOptions;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.param.ConfigureProject;
import pvcs.vm.param.ConfigureProjectOpenCmdOptions;
import pvcs.vm.param.ConfigureProjectSaveCloseCmdOptions;

public class VmGuiConfigWizardPage extends PvcsDialog
{
    /**
     * Holds the configuration and access database choices. The constructor always leaves this
     * non-null, but setOptions can replace it with null when the new options carry no such
     * extension.
     */
    private VmCopyCmdOptions m_vmOptions;
    /**
     * Copy command options; the first item of their source selection decides both the starting
     * choice and which project configuration is checked for disallowed settings.
     */
    private CopyCmdOptions m_options;
    private PvcsSelectionSet m_selectionSet;
    private Container m_configsView;
    /**
     * Disallow table read from the project configuration, keyed by Integer item type. It stays
     * null until a lookup succeeds, so a failed lookup is attempted again on the next check.
     */
    private Hashtable m_disallowedTable = null;

    private static final String COPY_OPTIONS_CONFIGACDB_TAB_FORM =
        "CopyOptionsConfigACDB";
    private static final String DIALOG_NAME = "VmGuiConfigWizardPage";

    public static final String CONFIG_LABEL = I18n.getStr(
        VmGuiConfigWizardPage.class.getName(), "ConfigTabLabel", "Configuration Options");

    public static final HelpIdContainer[] HELP_ID_LIST =
    {
        new HelpIdContainer(COPY_OPTIONS_CONFIGACDB_TAB_FORM, CopyOptionsConfigACDBForm.HELPIDS),
    };


//----------------------------------------------------------------------------
//  VmGuiConfigWizardPage()
//----------------------------------------------------------------------------
    /**
     *   Creates a VmGuiConfigWizardPage using the active frame.
     */
    public VmGuiConfigWizardPage(CopyCmdOptions options)
    {
        this(PvcsFocus.getActiveFrame(), options);
    }


//----------------------------------------------------------------------------
//  VmGuiConfigWizardPage()
//----------------------------------------------------------------------------
    /**
     *   Creates a VmGuiConfigWizardPage using Frame f.
     */
    public VmGuiConfigWizardPage(Frame f, CopyCmdOptions options)
    {
        super(f);

        setTitle(I18n.getStr(this, "COPY_CONFIG_OPTIONS_DIALOG_TITLE", "Copy Configuration Options"));
        setName(DIALOG_NAME);   // set name for help mechanism

        m_options = options;    // save options
        m_vmOptions = (VmCopyCmdOptions)options.
            getExtendedOption(VmCopyCmdOptions.class);

        // Attaching a fresh object when none exists means the m_options passed to getOptions from
        // onOK always carries one.
        if (m_vmOptions == null)
        {
            m_vmOptions = new VmCopyCmdOptions();
            m_options.addExtendedOption(m_vmOptions);
        }

        m_selectionSet = options.getSource();
        initDialog();
    }


//----------------------------------------------------------------------------
// onOptionClick()
//----------------------------------------------------------------------------
    protected void onOptionClick(String id, boolean state)
    {
        // Configuration Options handling

        Checkbox referenceACDB =
            (Checkbox) getComponent(COPY_OPTIONS_CONFIGACDB_TAB_FORM,
                "REFERENCEACCESSDB_RB");
        Checkbox copyACDB =
            (Checkbox) getComponent(COPY_OPTIONS_CONFIGACDB_TAB_FORM,
                "COPYACCESSDB_RB");
        Checkbox newACDB =
            (Checkbox) getComponent(COPY_OPTIONS_CONFIGACDB_TAB_FORM,
                "NEWACCESSDB_RB");

        // Turning the reference choice on disables all three access database buttons; turning it
        // off changes nothing. Choosing copy or new re-enables those buttons only if the access
        // database directive is not disallowed.
        if (id.equals("REFERENCECONFIG_RB"))
        {
            if (state)
            {
                referenceACDB.setEnabled(false);
                copyACDB.setEnabled(false);
                newACDB.setEnabled(false);
            }
        }
        else if (id.equals("COPYCONFIG_RB") || id.equals("NEWCONFIG_RB"))
        {
            // After the first successful lookup, these three checks read the cached table and do
            // not reopen the configuration.
            referenceACDB.setEnabled(!isAccessDbDirectiveDisallowed());
            copyACDB.setEnabled(!isAccessDbDirectiveDisallowed());
            newACDB.setEnabled(!isAccessDbDirectiveDisallowed());
        }
    }


//----------------------------------------------------------------------------
//  onOk()
//----------------------------------------------------------------------------
    /**
     *  Overridden to copy form radio buttons to copy options.
     */
    public boolean onOK()
    {
        // copy the form data into the options
        getOptions(m_options);
        // Because the form values are written into m_options first, the options already hold the
        // current selection by the time the base handling runs; its result is returned unchanged.
        return super.onOK();
    }


//----------------------------------------------------------------------------
// init()
//----------------------------------------------------------------------------
    /**
     * Child classes override to initialize controls and enable/disable them
     * based on the phase and selected entity of the operation.
     */
    public void init()
    {
        // The form class name is looked up as a localized string, with a default of
        // "pvcs.vm.vmgui.forms.CopyOptionsConfigACDB".
        m_configsView = (Container) appendView(COPY_OPTIONS_CONFIGACDB_TAB_FORM,
            CONFIG_LABEL, I18n.getStr(this, "CopyOptionsConfigACDBForm",
            "pvcs.vm.vmgui.forms." + COPY_OPTIONS_CONFIGACDB_TAB_FORM));

        // Both radio groups have to exist before the starting choice below can be selected and its
        // enabling rules applied.
        initializeConfigsTab(m_configsView);
        registerHelpIds(HELP_ID_LIST);

        // initially select the first option button
        String firstOption;
        // Reference is the default. Copy is chosen instead only when the first selected item is a
        // PvcsEntity of root or project type and isIn53Root returns true for it.
        firstOption = "REFERENCECONFIG_RB";
        PvcsSelectionSet sel = m_options.getSource();
        Object o = sel.getFirst();
        if (o != null && o instanceof PvcsEntity)
        {
            PvcsEntity pe = (PvcsEntity) o;
            if ((pe.isA(PvcsTypeManager.ROOT_TYPEID)
                || pe.isA(PvcsTypeManager.PROJECT_TYPEID))
                && PvcsApp.isIn53Root(pe))
            {
                firstOption = "COPYCONFIG_RB";
            }
        }
        Checkbox cb = (Checkbox) getComponent(
            COPY_OPTIONS_CONFIGACDB_TAB_FORM, firstOption);
        // Checkbox.setState does not generate item events, so onOptionClick is called directly to
        // apply the enabling rules for the starting choice.
        cb.setState(true);
        onOptionClick(firstOption, true);
        // When the access database directive is disallowed, the NEWCONFIG_RB configuration choice
        // is disabled as well, not just the access database buttons.
        if (isAccessDbDirectiveDisallowed())
        {
            Checkbox newAccessDbCheckBox =
                (Checkbox) getComponent(COPY_OPTIONS_CONFIGACDB_TAB_FORM,
                "NEWCONFIG_RB");
            newAccessDbCheckBox.setEnabled(false);
        }

        super.init();
    }


//----------------------------------------------------------------------------
// setOptions()
//----------------------------------------------------------------------------
    /**
     * Initializes the dialog with the PVCS Copy cmd options.
     *
     * @param options   CopyCmdOptions
     */
    public void setOptions(CopyCmdOptions options)
    {
        // Only the stored options change here; the controls keep their current selections.
        m_options = options;
        m_vmOptions = (VmCopyCmdOptions)options.
            getExtendedOption(VmCopyCmdOptions.class);
    }


//----------------------------------------------------------------------------
// getOptions()
//----------------------------------------------------------------------------
    /**
     * Retrieves the PVCS Copy cmd options from the dialog.
     *
     * @param options   CopyCmdOptions
     */
    public void getOptions(CopyCmdOptions options)
    {
        // The options passed in must already carry a VmCopyCmdOptions, because it is used without
        // a null check.
        VmCopyCmdOptions vmOptions = (VmCopyCmdOptions)
            options.getExtendedOption(VmCopyCmdOptions.class);

        // configuration option
        int configOption = getRbGroupSelection("CONFIG_CBG");
        vmOptions.setConfigurationOption((short)configOption);

        // accessdb option
        if (configOption == 1)
        {
            // always reference the old accessdb
            vmOptions.setAccessDbOption((short)1);
        }
        else
        {
            // Any configuration value other than 1 takes the access database value from its own
            // group; for example, a configuration value of 2 with the second access database
            // button selected stores that button's mapped value.
            vmOptions.setAccessDbOption((short)getRbGroupSelection("ACCESSDB_CBG"));
        }
    }


//----------------------------------------------------------------------------
// initializeConfigsTab()
//----------------------------------------------------------------------------
    /**
     * Initializes controls on the general tab page.
     *
     * @param parent    Component
     */
    private void initializeConfigsTab(Container parent)
    {
        // Each group pairs control ids with the values stored for them, taken from the form class
        // arrays, so selections are read and written as those values rather than as positions.
        initRbGroup(parent,
                     "CONFIG_CBG",
                     CopyOptionsConfigACDBForm.configRbControls,
                     CopyOptionsConfigACDBForm.configRbValues);

        initRbGroup(parent,
                     "ACCESSDB_CBG",
                     CopyOptionsConfigACDBForm.accessdbRbControls,
                     CopyOptionsConfigACDBForm.accessdbRbValues);


        // set dialog controls based on current options
        setRbGroupSelection("CONFIG_CBG", m_vmOptions.getConfigurationOption());
        setRbGroupSelection("ACCESSDB_CBG", m_vmOptions.getAccessDbOption());
    }


//----------------------------------------------------------------------------
// isAccessDbDirectiveDisallowed()
//----------------------------------------------------------------------------
    /**
    * Determine if access DB directive is disallowed.  If it's disallowed,
    * then we disable the copy of access DB file and reference to access DB file.
    *
    */
    private boolean isAccessDbDirectiveDisallowed()
    {
        // Stays false when the lookup fails or the table has no ACCESSDB entry, so in those cases
        // the directive counts as allowed.
        boolean rc = false;

        if (m_disallowedTable == null)
        {
            ConfigureProject configProject = null;

            try
            {
                PvcsEntity pe = (PvcsEntity) m_options.getSource().getFirst();

                if (pe != null)
                {
                    // The project root of the entity is opened, not the entity itself, so the
                    // disallow settings come from the root's configuration.
                    PvcsProjectRoot pr = PvcsApp.getProjectRoot(pe);
                    PvcsSelectionSet ss = new PvcsSelectionSet();
                    ss.appendSelection(pr);
                    ConfigureProjectOpenCmdOptions options =
                        new ConfigureProjectOpenCmdOptions(false);
                    // don't resolve config paths
                    configProject =
                        VmCmdSet.getCmdSet().configureProjectOpen(options,
                        ss);
                    m_disallowedTable =
                        (Hashtable)configProject.getItemValue(ConfigItemType.DISALLOW);
                }
            }
            catch(PvcsException e){}
            finally
            {
                // The opened configuration is closed whether or not reading the table succeeded,
                // and any failure while closing is ignored.
                if (configProject != null)
                {
                    try
                    {
                        ConfigureProjectSaveCloseCmdOptions exitOptions =
                            new ConfigureProjectSaveCloseCmdOptions(configProject);
                        VmCmdSet.getCmdSet().configureProjectClose(exitOptions);
                    }
                    catch(PvcsException e){}
                }
            }
        }

        if (m_disallowedTable != null)
        {
            // Any non-zero value means disallowed; for example, 1 returns true, while 0 or a
            // missing entry returns false.
            Integer disallowedEntry = new Integer(ConfigItemType.ACCESSDB);
            Integer value = (Integer)m_disallowedTable.get(disallowedEntry);

            if (value != null)
            {
                int disallowedValue = value.intValue();
                rc = (disallowedValue != 0);
            }
        }

        return rc;
    }
}
