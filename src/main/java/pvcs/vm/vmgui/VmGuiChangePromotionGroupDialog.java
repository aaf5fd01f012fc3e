package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.FilesForm;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.vm.param.MoveToPromoGroupCmdOptions;

/**
 * This class implements VM based Change Promotion Group dialog.
 */
public class VmGuiChangePromotionGroupDialog extends EntityTreeDialog implements ChangePromotionGroupForm
{
    protected MoveToPromoGroupCmdOptions m_options; // Options
    protected PvcsSelectionSet m_selectionSet;      // SelectionSet

    /* Implementation fields */
    protected Container m_generalView; // Form
    protected Container m_filesView;   // Form

    protected java.awt.List m_fromPromoGroupLb; // List Box
    protected java.awt.List m_toPromoGroupLb;   // List Box

    /** Private implementation field */
    private Checkbox m_recursiveCB;

    /** Private implementation field */
    private boolean m_supportsRecursion;

    /** Name for Change Promotion Group General Tab Form */
    protected static final String CHANGE_PROMOGROUP_GENERAL_TAB_FORM   = "ChangePromotionGroup";

    /** Name for Files Tab Form */
    protected static final String FILES_TAB_FORM = "Files";

    /** Dialog Name, used for help registration */
    protected static final String DIALOG_NAME = "VmGuiChangePromotionGroupDialog";

    /** Action command name for the change-to click */
    protected static final String CHANGE_TO_CLICK = "changeToClick";

    /** The list of help ids for this dialog */
    public static final HelpIdContainer[] HELP_ID_LIST =
        new HelpIdContainer[] {
            new HelpIdContainer(CHANGE_PROMOGROUP_GENERAL_TAB_FORM, ChangePromotionGroupForm.HELPIDS),
            new HelpIdContainer(FILES_TAB_FORM, FilesForm.HELPIDS)
        };

    /**
     * Constructor with given options, owned by the active frame.
     *
     * @param options MoveToPromoGroupCmdOptions object
     * @param sel selection set
     */
    public VmGuiChangePromotionGroupDialog(MoveToPromoGroupCmdOptions options, PvcsSelectionSet sel)
    {
        this(PvcsFocus.getActiveFrame(), options, sel);
    }

    /**
     * Constructor with given window and options.
     *
     * @param window adopted (OWNER) window
     * @param options MoveToPromoGroupCmdOptions object
     * @param sel selection set
     */
    public VmGuiChangePromotionGroupDialog(Frame window, MoveToPromoGroupCmdOptions options, PvcsSelectionSet sel)
    {
        super(window);

        // The title is built from the selection set, so the selection must be known before the
        // dialog is initialized.
        setTitle(VmGuiSelectionHelper.getDialogTitle(sel, I18n.getStr(this, "CHANGE_PROMOGROUP_DIALOG_TITLE", "Change Promotion Group on")));
        setName(DIALOG_NAME);

        m_options = options;
        m_selectionSet = sel;
        // Runs last because init() reads m_options and m_selectionSet through setDefaultValues;
        // calling it earlier would see null fields.
        initDialog();
    }

    /**
     * The method is called when new tab item is selected in TabView
     *
     */
    public void newTabSelected()
    {
        // The From list gets focus only when the General tab becomes current; other tabs keep the
        // focus the base class gives them.
        if (currentView() == m_generalView)
            FocusChanger.requestFocus(m_fromPromoGroupLb);

        super.newTabSelected();
    }

    /**
     * This method is called when the OK button is clicked
     *
     * @return result of the superclass OK handling
     */
    protected boolean onOK()
    {
        // Copies the list and checkbox state into the shared options object before the base class
        // closes the dialog, so the caller reads the user's choices from m_options.
        getOptions(m_options);
        return super.onOK();
    }

    /**
     * The method is called when recursive checkbox is pressed.
     *
     */
    protected void onOptionClick(String actionName, boolean recursive)
    {
        // Only the recursive checkbox rebuilds the file tree. When checked, the Files tab shows
        // the selection as a tree; otherwise it shows the selection's contents grid.
        if (actionName.equals("RECURSIVE_CB"))
            initEntityTree(m_selectionSet.getSelections(), recursive ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER : PvcsEntityHelper.CONTENTS_GRID_HELPER, FILES_TAB_FORM, "FILES_TREE");
    }

    /**
     * Initializing method
     *
     */
    protected void init()
    {
        // Both views must exist before getComponent can look up controls by form name.
        m_generalView = (Container)appendView(CHANGE_PROMOGROUP_GENERAL_TAB_FORM, I18n.getStr(this, "GeneralTabLabel", "General"), I18n.getStr(this, "ChangePromotionGroupForm", "pvcs.vm.vmgui.forms.ChangePromotionGroup"));
        m_filesView   = (Container)appendView(FILES_TAB_FORM, I18n.getStr(this, "FilesTabLabel", "Selected Files"), I18n.getStr(this, "FilesTabForm", "pvcs.suite.gui.forms.Files"));

        registerHelpIds(HELP_ID_LIST);

        // Controls are fetched by form name and component name; the casts fail if the form
        // declares a different component type.
        m_fromPromoGroupLb = (java.awt.List)getComponent(CHANGE_PROMOGROUP_GENERAL_TAB_FORM, "FROM_PROMOGROUP_LB");
        m_toPromoGroupLb   = (java.awt.List)getComponent(CHANGE_PROMOGROUP_GENERAL_TAB_FORM, "TO_PROMOGROUP_LB");

        Button pb = (Button)getComponent(FILES_TAB_FORM, "PROPERTIES_BUTTON");
        pb.setActionCommand("propertiesClick");

        // The General view must be initialized first, because it creates m_recursiveCB and sets
        // m_supportsRecursion, which the Files view reads next.
        setDefaultValues(m_generalView);
        setDefaultValues(m_filesView);

        super.init();
    }

    /**
     * Returns current dialog options through the given options object.
     * The following options are returned:
     * <PRE>
     * FROM_PROMOGROUP  Returns from promotion group
     * TO_PROMOGROUP    Returns to promotion group
     * RECURSIVE        Returns recursion flag
     * </PRE>
     *
     * @param options required MoveToPromoGroupCmdOptions object.
     */
    public void getOptions(MoveToPromoGroupCmdOptions options)
    {
        // getSelectedItem returns null when nothing is selected, so the from or to group may be
        // null if no groups were read.
        options.setFromGroup(m_fromPromoGroupLb.getSelectedItem());
        options.setToGroup(m_toPromoGroupLb.getSelectedItem());
        options.setRecursive(m_recursiveCB.getState());
    }

    /**
     * The method is called to set default values in the appropriate view fields
     *
     * @param view Currect View
     */
    private void setDefaultValues(Container view)
    {
        // With no options the lists stay empty and m_recursiveCB is never assigned, so getOptions
        // would then fail on it.
        if (m_options == null)
            return;

        if (view.getName().equals(CHANGE_PROMOGROUP_GENERAL_TAB_FORM))
            initializeGeneralTab(m_options, view);
        else {
            // When the selection does not support recursion, the checkbox is hidden and the Files
            // tab always uses the tree view.
            boolean recursive = m_supportsRecursion ? m_recursiveCB.getState() : true;
            initEntityTree(m_selectionSet.getSelections(), recursive ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER : PvcsEntityHelper.CONTENTS_GRID_HELPER, FILES_TAB_FORM, "FILES_TREE");
        }
    }

    /**
     * This method is used for initialization of the General Tab promotion group
     * lists.
     *
     * @param options object
     * @param generalForm the general form container
     */
    private void initializeGeneralTab(MoveToPromoGroupCmdOptions options, Container generalForm)
      throws IllegalArgumentException
    {
        // Every group is added to both lists in the same order, so an index into v is also an
        // index into either list.
        Vector v = VmGuiPromotionModelReader.readAllGroups();

        if (v != null)
        {
            for (int i=0; i < v.size(); i++) {
                m_fromPromoGroupLb.add((String)v.elementAt(i));
                m_toPromoGroupLb.add((String)v.elementAt(i));
            }

            String from = options.getFromGroup();

            // If the preset group is not in v, indexOf returns -1 and select(-1) is passed to the
            // From list.
            if (from != null && from.length() > 0)
                m_fromPromoGroupLb.select(v.indexOf(from));
            else
                m_fromPromoGroupLb.select(0);

            // The To list always starts on the first group, whatever the options hold.
            m_toPromoGroupLb.select(0);
        }

        // Assigned here even when no groups were read, so the checkbox exists whenever options are
        // present.
        m_recursiveCB   = (Checkbox)getComponent(CHANGE_PROMOGROUP_GENERAL_TAB_FORM, "RECURSIVE_CB");
        m_recursiveCB.setState(options.getRecursive());
        m_supportsRecursion = VmGuiSelectionHelper.supportsRecursion(m_selectionSet, m_recursiveCB);
        if (!m_supportsRecursion)
            m_recursiveCB.setVisible(false);
    }

    /**
     * Button action method. Invoked when Properties button pressed
     *
     */
    public void propertiesClick()
    {
        showPropertiesDialog();
    }
}
