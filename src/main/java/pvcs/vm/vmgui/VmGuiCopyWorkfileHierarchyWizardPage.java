/*
 * Shows one page for copying a project database based on the workfile hierarchy, editing a generic
 * copy options object together with its VM-specific extension. The constructor fetches that
 * extension from the options and then calls initDialog. init builds the form and seeds the radio
 * group from the extension's structure option. It then looks at the first source item (whether it
 * is a root or project inside a 5.3 root, the operating system, and folder children) to decide
 * which checkboxes are shown, checked or enabled. Later radio clicks go through onOptionClick,
 * which enables or disables the checkboxes again. On OK, getOptions writes the radio and checkbox
 * states back into both option objects.
 */
package pvcs.vm.vmgui;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;

import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.gui.PvcsApp;
import pvcs.util.WhichOS;
import pvcs.vm.VmCopyCmdOptions;

public class VmGuiCopyWorkfileHierarchyWizardPage extends PvcsDialog
{
    //
    // Constants
    //
    private static final String GENERAL_FORM = "CopyWorkfileHierarchyGeneral";
    private static final String DIALOG_NAME = "VmGuiCopyWorkfileHierarchyWizardTab";

    /**
     * Computed once when the class loads, keyed by the class name rather than by an instance.
     */
    public static final String GENERAL_LABEL =
        I18n.getStr(VmGuiCopyWorkfileHierarchyWizardPage.class.getName(), "WORKFILE_HIERARCHY_TAB", "Workfile Hierarchy");

    public static final HelpIdContainer[] HELP_ID_LIST =
    {
        new HelpIdContainer(GENERAL_FORM,       CopyWorkfileHierarchyGeneralForm.HELPIDS),
    };


    //
    // Fields
    //
    private Container m_view;

    private CopyCmdOptions m_options;
    /**
     * The VM-specific extension of m_options; the constructor and setOptions both fetch it with
     * getExtendedOption.
     */
    private VmCopyCmdOptions m_vmOptions;

    private Checkbox m_copyProjectArchivesCheckbox = null;
    private Checkbox m_migrateSCCFrontPageProjectCheckbox = null;
    private Checkbox m_recursiveCopyCheckbox = null;

    /**
     * Set by init only for a single, non-folder, non-root project source; onOptionClick uses it to
     * decide whether the migrate checkbox may be enabled.
     */
    private boolean m_showSCCFrontPageProjectCheckbox = false;
    /**
     * True only when init finds that the first source item is a root inside a 5.3 root; getOptions
     * then forces recursion on when the recursive checkbox is disabled.
     */
    private boolean m_53root = false;

    //
    // Constructors
    //
    public VmGuiCopyWorkfileHierarchyWizardPage(CopyCmdOptions opts)
    {
        this(PvcsFocus.getActiveFrame(), opts);
    }

    public VmGuiCopyWorkfileHierarchyWizardPage(Frame owner, CopyCmdOptions opts)
    {
        super(owner);

        setTitle(I18n.getStr(this, "COPY_WORKFILE_HIERARCHY_DLG_TITLE", "Copy Project Database based on Workfile Hierarchy"));

        setName(DIALOG_NAME);

        m_options = opts;
        // The cast requires the extension stored under this class to be a VmCopyCmdOptions; if the
        // class cannot be loaded, classForName throws NoClassDefFoundError.
        m_vmOptions = (VmCopyCmdOptions) m_options.getExtendedOption(classForName("pvcs.vm.VmCopyCmdOptions"));

        initDialog();
    }

    /**
     * Handle changes to the option list
     * <p>
     *
     * @param   name        Specifies the name of the option which was changed
     * @param   isSelected  Specifies whether the option is ON or OFF
     */
    protected void onOptionClick(String name, boolean isSelected)
    {
        if (name.equals("PROJECTSTRUCTURE_RB"))
        {
            m_copyProjectArchivesCheckbox.setEnabled(true);
            // Enabling follows visibility, so a recursive checkbox that init hid stays disabled
            // when this radio button is chosen.
            m_recursiveCopyCheckbox.setEnabled(m_recursiveCopyCheckbox.isVisible());
            m_migrateSCCFrontPageProjectCheckbox.setEnabled(false);
            FocusChanger.requestFocus(m_recursiveCopyCheckbox);
        }
        else if (name.equals("WORKFILEHIERARCHY_RB"))
        {
            m_copyProjectArchivesCheckbox.setEnabled(false);
            m_recursiveCopyCheckbox.setEnabled(false);
            // The migrate checkbox can become enabled only for the single front-page-style project
            // that init detected.
            m_migrateSCCFrontPageProjectCheckbox.setEnabled(m_showSCCFrontPageProjectCheckbox);
            FocusChanger.requestFocus(m_migrateSCCFrontPageProjectCheckbox);
        }
    }

    protected boolean onOK()
    {
        // Copies the widget states into m_options and m_vmOptions before the base OK handling.
        getOptions(m_options);
        System.out.println("m_options=" + m_options  + "\nm_vmOptions=" + m_vmOptions);

        return super.onOK();
    }

    public void init()
    {
        m_view = (Container) appendView(GENERAL_FORM, GENERAL_LABEL,
            I18n.getStr(this, GENERAL_FORM, "pvcs.vm.vmgui.forms.CopyWorkfileHierarchyGeneral"));

        initRbGroup(m_view,"COPY_CBG",CopyWorkfileHierarchyGeneralForm.copyRbControls,CopyWorkfileHierarchyGeneralForm.copyRbValues);
        // The radio group starts from the structure option already stored in the VM options.
        setRbGroupSelection("COPY_CBG",m_vmOptions.getStructureOption());


        registerHelpIds(HELP_ID_LIST);

        m_copyProjectArchivesCheckbox = (Checkbox)getComponent(GENERAL_FORM, "COPY_PROJECT_ARCHIVES_CB");

        //Figure out whether the project archive should be copied.
        boolean todisplaycopyproj = false;
        // Only the first source item is examined, even when several are selected.
        Object item = m_options.getSource().getFirst();

        //If the first selected item is a project or root then display the checkbox.
        if ((item != null) && (item instanceof PvcsEntity))
        {
            PvcsEntity ent = (PvcsEntity)item;
            // A root counts as the 5.3 case here; a project reaches the next test through the
            // second operand.
            boolean is53 = (ent.isA(PvcsTypeManager.ROOT_TYPEID));//assume true if root. virtual folder

            if (is53 || ent.isA(PvcsTypeManager.PROJECT_TYPEID))
            {
                if (PvcsApp.isIn53Root(ent))
                {
                    m_53root = is53;

                    //Check if source is Front Page Project
                    if (!ent.isA(PvcsTypeManager.FOLDER_TYPEID) && !is53
                                && m_options.getSource().getSize() == 1)
                    {
                        m_showSCCFrontPageProjectCheckbox = true;
                    }

                    boolean enableWorkfileHierarchy = true;
                    //Check if Unix
                    if (!WhichOS.isWindows())
                    {
                        boolean hasFolders = ent.getPvcsContainer().getChildCount(PvcsTypeManager.FOLDER_TYPEID) > 0;
                        // Outside Windows, a project with zero folder children gets a disabled
                        // workfile-hierarchy radio button, while a root keeps it enabled in every
                        // case.
                        enableWorkfileHierarchy = hasFolders || ent.isA(PvcsTypeManager.ROOT_TYPEID);
                    }

                    Checkbox workfileHierarchyRB=(Checkbox)getComponent(GENERAL_FORM, "WORKFILEHIERARCHY_RB");
                    workfileHierarchyRB.setEnabled(enableWorkfileHierarchy);

                    todisplaycopyproj = true;
                }
            }
        }


        // Whenever the first item is not a root or project inside a 5.3 root, the copy-archives
        // checkbox is hidden; otherwise it starts checked.
        if (todisplaycopyproj == false) //incompatable.
        {
            m_copyProjectArchivesCheckbox.setVisible(false);
        }
        else
        {
            m_copyProjectArchivesCheckbox.setState(true); //default is to have selected.
        }


        //Get whether Workfile Hierarchy should be recursive.
        m_recursiveCopyCheckbox = (Checkbox)getComponent(GENERAL_FORM, "RECURSIVE_CB");
        //Figure out whether the recursive option should be shown.
        if (todisplaycopyproj == false) //incompatable.
        {
            // Hidden and disabled here, so getOptions skips the recursive flag unless m_53root
            // forces it.
            m_recursiveCopyCheckbox.setVisible(false);
            m_recursiveCopyCheckbox.setEnabled(false);
        }
        else if ((item != null) && (item instanceof PvcsEntity))
        {
            PvcsEntity ent = (PvcsEntity)item; //if root then set it to be displayed as "Include projects and folders"

            boolean sourceSupportsRecursion = VmGuiSelectionHelper.supportsRecursion(m_options.getSource());

            if (ent.isA(PvcsTypeManager.ROOT_TYPEID))
            {
                // For a root, the same checkbox is relabelled to describe including projects and
                // folders.
                m_recursiveCopyCheckbox.setLabel(I18n.getStr(this, "INCLUDE_PROJECTS_AND_FOLDERS", "Include projects and folders"));
            }
            m_recursiveCopyCheckbox.setState(true);
        }

        //Get whether Migrate SCC project should be checked
        m_migrateSCCFrontPageProjectCheckbox = (Checkbox)getComponent(GENERAL_FORM, "MIGRATE_SCC_FRONTPAGE_CB");
        // Starts disabled; only choosing the workfile-hierarchy radio button in onOptionClick can
        // enable it.
        m_migrateSCCFrontPageProjectCheckbox.setEnabled(false);
        if (WhichOS.isWindows())
        {
            m_migrateSCCFrontPageProjectCheckbox.setVisible(true);
        }
        else
        {
            m_migrateSCCFrontPageProjectCheckbox.setVisible(false);
        }

        super.init();

        onTextChanged(null);
    }

    public void getOptions(CopyCmdOptions opts)
    {
        // The radio group's integer selection is narrowed to short for storage.
        int val = getRbGroupSelection("COPY_CBG");
        m_vmOptions.setStructureOption((short)val);
        m_vmOptions.setCopyProjectArchives(m_copyProjectArchivesCheckbox.getState());
        m_vmOptions.setMigrateSccOrFrontPageProject(m_migrateSCCFrontPageProjectCheckbox.getState());
        // The recursive flag is written only from an enabled checkbox, or forced true for a 5.3
        // root; in every other case the previous value is kept.
        if (m_recursiveCopyCheckbox.isEnabled())
        {
            m_options.setRecursive(m_recursiveCopyCheckbox.getState());
        }
        else if (m_53root)
        {
            m_options.setRecursive(true);
        }
    }

    /**
     * Sets the copy options.
     * @param opts CopyCmdOptions
     */
    public void setOptions(CopyCmdOptions opts)
    {
        m_options = opts;
        // Re-fetches the extension the same way the constructor does; the widgets are not touched
        // here.
        m_vmOptions = (VmCopyCmdOptions) m_options.getExtendedOption(classForName("pvcs.vm.VmCopyCmdOptions"));
    }

    /**
     * Returns the copy project archives checkbox state when the
     * copy option 5 is selected, otherwise true.
     */
    public boolean getCopyCheckboxState()
    {
        boolean todisplaycopyproj = false;

        int val = getRbGroupSelection("COPY_CBG");

        // The checkbox state is consulted only when the radio selection is exactly 5; any other
        // selection returns true.
        todisplaycopyproj = (val == 5 ) ? true : false;

        if (todisplaycopyproj)
        {
            return m_copyProjectArchivesCheckbox.getState();
        }
        else
        {
            return true; //Default
        }
    }

    // Class methods
    static Class classForName(String sClassName)
    {
        try
        {
            // Turns the checked ClassNotFoundException into an unchecked error, so that callers
            // such as the constructor can use it inline without handling it.
            return Class.forName(sClassName);
        }
        catch (ClassNotFoundException cnfex)
        {
            throw new NoClassDefFoundError(cnfex.getMessage());
        }
    }

}
