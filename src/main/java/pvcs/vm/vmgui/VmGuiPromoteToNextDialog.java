/*
 * Builds a two-tab promote-to-next dialog, a General tab with the promotion group list and option
 * checkboxes and a Files tab with a tree of the selection, seeded from a PromoteCmdOptions object.
 * init appends both views, caches the controls and fills the General tab before the Files tab,
 * because the General setup is what assigns the recursive checkbox and the recursion flag that the
 * Files tree setup reads. Pressing OK copies the controls back into the same options object
 * through getOptions and records the chosen group as the shared default for later dialogs.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.List;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.FilesForm;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.vm.param.PromoteCmdOptions;

public class VmGuiPromoteToNextDialog
    extends EntityTreeDialog
    implements PromoteToNextForm
{
    /**
     * Options object used both to seed the controls and to receive the user's choices on OK.
     */
    protected PromoteCmdOptions m_options;
    protected PvcsSelectionSet  m_selectionSet;

    protected Container         m_generalView;
    protected Container         m_filesView;

    /**
     * Promotion group list, filled in initializeGeneralTab; its selected item becomes the options'
     * from-group.
     */
    protected List              m_promoGroupLb;
    protected Checkbox          m_promoteAcrossBranchesCb;

    /**
     * Assigned only in initializeGeneralTab, so it stays null until the General tab has been set
     * up.
     */
    private Checkbox            m_recursiveCB;

    // Whether the selection supports the recursive option; when it doesn't,
    // the recursive checkbox is hidden.
    private boolean         m_supportsRecursion;




    protected static final String PROMOTE_TO_NEXT_GENERAL_TAB_FORM = "PromoteToNext";

    protected static final String FILES_TAB_FORM = "Files";

    protected static final String DIALOG_NAME = "VmGuiPromoteToNextDialog";

    /**
     * Pairs each tab's form name with its help ids; registered once in init.
     */
    public static final HelpIdContainer[] HELP_ID_LIST =
    {
        new HelpIdContainer(PROMOTE_TO_NEXT_GENERAL_TAB_FORM,
                            PromoteToNextForm.HELPIDS),
        new HelpIdContainer(FILES_TAB_FORM,
                            FilesForm.HELPIDS)
    };

    public VmGuiPromoteToNextDialog(PromoteCmdOptions  options, PvcsSelectionSet selectionSet)
    {
        // Uses the currently active frame as the dialog's parent.
        this(PvcsFocus.getActiveFrame(),
             options,
             selectionSet);
    }

    public VmGuiPromoteToNextDialog(Frame     parent,
                                     PromoteCmdOptions  options,
                                     PvcsSelectionSet   selectionSet)
    {
        super(parent);
        setTitle(VmGuiSelectionHelper.getDialogTitle(selectionSet,
                                                     I18n.getStr(this,
                                                                 "PROMOTE_TO_NEXT_DIALOG_TITLE",
                                                                 "Promote")));

        setName(DIALOG_NAME);
        m_options = options;
        m_selectionSet = selectionSet;
        initDialog();
    }

    public void newTabSelected()
    {
        // When the General tab becomes current, focus moves to the group list before the base
        // class handles the switch.
        if (currentView() == m_generalView)
        {
            FocusChanger.requestFocus(m_promoGroupLb);
        }
        super.newTabSelected();
    }

    protected boolean onOK()
    {
        // Options are written before the base OK handling runs.
        getOptions(m_options);
        return super.onOK();
    }

    protected void onOptionClick(String componentName, boolean bState)
    {
        // Only the recursive checkbox rebuilds the file tree: checked shows the selected-file
        // tree, unchecked shows the contents grid.
        if (componentName.equals("RECURSIVE_CB")) {
            initEntityTree(
                m_selectionSet.getSelections(),
                bState ?
                    PvcsEntityHelper.SELECTED_FILE_TREE_HELPER :
                    PvcsEntityHelper.CONTENTS_GRID_HELPER,
                FILES_TAB_FORM,
                "FILES_TREE");
        }
    }

    protected void init()
    {
        m_generalView = (Container)appendView(PROMOTE_TO_NEXT_GENERAL_TAB_FORM, I18n.getStr(this, "GeneralTabLabel", "General"),
            I18n.getStr(this, "PromoteToNextForm", "pvcs.vm.vmgui.forms.PromoteToNext"));
        m_filesView = (Container)appendView(FILES_TAB_FORM,
            I18n.getStr(this,
                        "FilesTabLabel",
                        "Selected Files"),
                        I18n.getStr(this, "FilesTabForm",
                                    "pvcs.suite.gui.forms.Files"));

        // hook up help ids to forms
        registerHelpIds(HELP_ID_LIST);

        m_promoGroupLb = (List)getComponent(PROMOTE_TO_NEXT_GENERAL_TAB_FORM, "PROMOGROUP_LB");
        m_promoteAcrossBranchesCb = (Checkbox)getComponent(PROMOTE_TO_NEXT_GENERAL_TAB_FORM,
                                                           "PROMOTE_ACROSS_BRANCHES_CB");

        // route the properties button of the Files view to propertiesClick
        ((Button)getComponent(FILES_TAB_FORM, "PROPERTIES_BUTTON")).setActionCommand("propertiesClick");


        // The General form must be set up first, since the Files branch reads m_supportsRecursion
        // and m_recursiveCB assigned there.
        setDefaultValues(m_generalView);
        setDefaultValues(m_filesView);

        // initialize form contents
        super.init();
    }

    public void getOptions(PromoteCmdOptions options)
    {
        options.setFromGroup(m_promoGroupLb.getSelectedItem());
        // The across-branches setting is stored as an int flag, 1 for checked and 0 otherwise.
        if (m_promoteAcrossBranchesCb.getState())
        {
            options.setOkToPromoteAcrossBranches(1);
        }
        else
        {
            options.setOkToPromoteAcrossBranches(0);
        }
        options.setRecursive(m_recursiveCB.getState());

        // Saves the chosen group in a static default, which a later dialog uses when its options
        // carry no from-group.
        VmDlgCmdSet.c_defaultPromotionGroup = options.getFromGroup();
    }

    private void setDefaultValues(Container theForm)
    {
        if (m_options != null)
        {
            if (theForm.getName().equals(PROMOTE_TO_NEXT_GENERAL_TAB_FORM))
            {
                initializeGeneralTab(m_options,
                                     theForm);
            }
            else {
                // When recursion is unsupported the checkbox is hidden and its state is ignored,
                // so the tree always uses the selected-file helper.
                boolean recurse = m_supportsRecursion ? m_recursiveCB.getState() : true;
                initEntityTree(
                    m_selectionSet.getSelections(),
                    recurse ?
                        PvcsEntityHelper.SELECTED_FILE_TREE_HELPER :
                        PvcsEntityHelper.CONTENTS_GRID_HELPER,
                    FILES_TAB_FORM,
                    "FILES_TREE");
            }
        }
    }

    private void initializeGeneralTab(PromoteCmdOptions generalOptions,
                                      Container forForm)
        throws IllegalArgumentException
    {
        String fromGroup = generalOptions.getFromGroup();
        // A null or empty from-group falls back to the shared default from the last OK.
        if ((fromGroup == null) ||
            (fromGroup.length() == 0))
        {
            fromGroup = VmDlgCmdSet.c_defaultPromotionGroup;
        }

        Vector allGroups = VmGuiPromotionModelReader.readAllGroups();
        if (allGroups != null)
        {
            for (int i=0; i < allGroups.size(); i++)
            {
                m_promoGroupLb.add((String)allGroups.elementAt(i));
            }
            // we want the default set
            if ((fromGroup != null) &&
                 (fromGroup.length() > 0))
            {
                // Selects the group by its position in the list read from the model, e.g. groups
                // [A, B, C] with fromGroup B selects index 1.
                m_promoGroupLb.select(allGroups.indexOf(fromGroup));
            }
            else
            {
                // With no group known from the options or the shared default, the first group is
                // preselected.
                m_promoGroupLb.select(0);
            }
        }

        // Only the exact value 1 checks the box; any other value leaves it cleared.
        if (generalOptions.getOkToPromoteAcrossBranches() == 1)
        {
            m_promoteAcrossBranchesCb.setState(true);
        }
        else
        {
            m_promoteAcrossBranchesCb.setState(false);
        }

        m_recursiveCB = (Checkbox)getComponent(PROMOTE_TO_NEXT_GENERAL_TAB_FORM,
                                               "RECURSIVE_CB");
        m_recursiveCB.setState(generalOptions.getRecursive());
        // The recursion check looks at both the selection and the checkbox; a false result hides
        // the checkbox.
        m_supportsRecursion = VmGuiSelectionHelper.supportsRecursion(m_selectionSet,
                                                                     m_recursiveCB);
        if (!m_supportsRecursion)
        {
            m_recursiveCB.setVisible(false);
        }
    }

    public void propertiesClick()
    {
        // Target of the Files tab properties button, whose action command was set to this method's
        // name in init.
        showPropertiesDialog();
    }

}
