package pvcs.vm.vmgui;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;

/**
 * Dialog letting the user choose between viewing and editing.
 */
public class VmGuiSelectViewOrEditDialog extends PvcsDialog

{
    /**
     * View or edit options
     */
    private VmSelectViewOrEditOptions m_options;

    /**
     * SelectionSet
     */
    private PvcsSelectionSet m_selectionSet;

    /**
     * The general tab spot
     */
    private Container m_generalView;

    /**
     * Dialog Name Prefix - Dialog name
     */
    private static final String DIALOG_NAME = "VmGuiSelectViewOrEditDialog";

    /**
     * Select View or Edit general Form
     */
    private static final String SELECT_VIEW_OR_EDIT_GENERAL_TAB_FORM = "SelectViewOrEditGeneral";

    /**
     * Help Ids
     */
    public static final HelpIdContainer[] HELP_ID_LIST = { new HelpIdContainer(
        SELECT_VIEW_OR_EDIT_GENERAL_TAB_FORM,
        SelectViewOrEditGeneralForm.HELPIDS) };

    /**
     * Construct the dialog with an implied parent.
     * 
     * @param options
     *            the view or edit options
     * @param selectionSet
     *            The selection Set
     */
    public VmGuiSelectViewOrEditDialog(VmSelectViewOrEditOptions options,
        PvcsSelectionSet selectionSet)
    {
        // The active frame becomes the parent of the dialog.
        this(PvcsFocus.getActiveFrame(), options, selectionSet);
    }

    /**
     * Construct the dialog with the specified parent frame.
     * 
     * @param parent
     *            the parent frame.
     * @param options
     *            the view or edit options
     * @param selectionSet
     *            The selection Set
     */
    public VmGuiSelectViewOrEditDialog(Frame parent,
        VmSelectViewOrEditOptions options, PvcsSelectionSet selectionSet)
    {
        super(parent);
        setTitle(I18n.getStr(this, "SELECT_VIEW_OR_EDIT_DIALOG_TITLE",
            "Select View or Edit"));
        setName(DIALOG_NAME);

        m_options = options;
        // Both fields must be set before initDialog, because it calls init(), which reads
        // m_options.
        m_selectionSet = selectionSet;
        // initDialog calls back into init() to build the form.
        initDialog();
    }

    /**
     * Initialize the dialog.
     */
    public void init()
    {
        m_generalView = (Container)appendView(
            SELECT_VIEW_OR_EDIT_GENERAL_TAB_FORM,
            I18n.getStr(this, "GeneralTabLabel", "General"),
            I18n.getStr(this,
                "SelectViewOrEditGeneralForm",
                "pvcs.vm.vmgui.forms.SelectViewOrEditGeneral"));

        // Defaults are applied right after the view is appended, so the radio group is set up
        // before the dialog is shown.
        setDefaultValues(m_generalView);
        
        registerHelpIds(HELP_ID_LIST);

        super.init();
    }

    /**
     * Gets called when the user clicks the OK button. Gets the results and
     * returns true if successful or false if params were not valid.
     * 
     * @return <code>true</code> if successful, or <code>false</code>
     *         otherwise.
     */
    protected boolean onOK()
    {
        // try to apply the options
        if (checkFields(m_generalView))
        {
            // The chosen radio value is copied into the same options object the caller passed in,
            // so the caller reads the result from there.
            getOptions(m_options);
            return super.onOK();
        }
        // Returning false keeps the dialog open.
        return false;
    }

    /**
     * Closes the dialog
     */
    public void cancelButtonClick()
    {
        super.cancelButtonClick();
    }

    /**
     * Gets the options from the dialog
     * 
     * @param options
     *            the options to add the values to
     */
    public void getOptions(VmSelectViewOrEditOptions options)
    {
        // set the view or edit preference
        options.setViewOrEdit(getRbGroupSelection("SELECT_CBG"));
    }

    /**
     * Checks the fields for validity
     * 
     * @param form
     *            the form to check
     * 
     * @return <code>true</code> if valid. <code>false</code> otherwise
     */
    private boolean checkFields(Container form)
    {
        // set result
        boolean result = true;

        // There is nothing to validate, so this always returns true; a check for this form would
        // go inside this block.
        if (m_options != null
            && form.getName().equals(
                SELECT_VIEW_OR_EDIT_GENERAL_TAB_FORM))
        {
            // no fields to validate
        }

        return result;
    }

    /**
     * Sets the default values for the dialog from the options.
     * 
     * @param form
     *            dialog form
     */
    private void setDefaultValues(Container form)
    {
        // do we have some options
        if (m_options != null
            && form.getName().equals(SELECT_VIEW_OR_EDIT_GENERAL_TAB_FORM))
        {
            // general
            initializeGeneralTab(m_options, form);
        }
    }

    /**
     * Initializes the general tab of the options.
     * 
     * @param options
     *            the view or edit options
     * @param form
     *            The form
     */
    private void initializeGeneralTab(VmSelectViewOrEditOptions options,
        Container form)
    {
        //
        // initialize button groups
        //
        initRbGroup(m_generalView, "SELECT_CBG",
            SelectViewOrEditGeneralForm.rbSelectControls,
            SelectViewOrEditGeneralForm.rbSelectValues);

        // if view only turn off edit button
        if (options.getViewOnlyFlag())
        {
            // In view-only mode the edit radio is disabled; if the stored choice applied below
            // is edit, view is selected instead.
            Checkbox edit = (Checkbox)getComponent(
                SELECT_VIEW_OR_EDIT_GENERAL_TAB_FORM,
                "EDIT_RADIO");
            edit.setEnabled(false);
        }

        // Selection happens after the group is initialised; doing it earlier would find no
        // registered group.
        int viewOrEdit = options.getViewOrEdit();
        if (options.getViewOnlyFlag() && viewOrEdit == VmSelectViewOrEditOptions.EDIT)
        {
            viewOrEdit = VmSelectViewOrEditOptions.VIEW;
        }
        setRbGroupSelection("SELECT_CBG", viewOrEdit);
    }
}
