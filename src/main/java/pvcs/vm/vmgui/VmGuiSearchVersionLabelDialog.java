package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SearchCmdOptions;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.util.DelimitedStringList;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;

/**
 * Version label filter dialog.
 */
public class VmGuiSearchVersionLabelDialog extends EntityTreeDialog implements
    SearchVersionLabelGeneralForm
{

    /**
     * Our dialog's internal name.
     */
    protected static final String DIALOG_NAME = "VmGuiSearchVersionLabelDialog";

    /**
     * Our general form.
     */
    protected static final String GENERAL_FORM = "SearchVersionLabelGeneral";

    /**
     * General form class.
     */
    protected static final String GENERAL_FORM_CLASS = I18n.getStr(
        VmGuiSearchVersionLabelDialog.class, "SearchVersionLabelGeneralForm",
        "pvcs.vm.vmgui.forms.SearchVersionLabelGeneral");

    /**
     * static help ids for this dialog.
     */
    public static final HelpIdContainer[] HELP_ID_LIST = { new HelpIdContainer(
        GENERAL_FORM, SearchVersionLabelGeneralForm.HELPIDS) };

    /**
     * Our options.
     */
    protected SearchCmdOptions m_options;

    /**
     * Our general tab on the notebook.
     */
    protected Container m_generalView;

    /**
     * The label text field.
     */
    protected TextField m_labelsField;

    /**
     * Reference to the vm project db.
     */
    protected PvcsProjectRoot m_projdb;

    /**
     * Construct the dialog using the active frame.
     * 
     * @param options
     *            the search options.
     */
    public VmGuiSearchVersionLabelDialog(SearchCmdOptions options)
    {
        // The active frame becomes the parent, so the dialog is owned by whichever window has
        // focus when it is built.
        this(PvcsFocus.getActiveFrame(), options);
    }

    /**
     * Construct the dialog with the specified parent frame.
     * 
     * @param parent
     *            the parent frame.
     * @param options
     *            the search options.
     */
    public VmGuiSearchVersionLabelDialog(Frame parent,
        SearchCmdOptions options)
    {
        super(parent);
        setTitle(I18n.getStr(this, "SEARCH_VERSION_LABEL_DIALOG_TITLE",
            "Version Label Filter"));
        setName(DIALOG_NAME);

        // Options must be stored before initDialog, because init() reads them to fill the label
        // field and to decide whether OK starts enabled.
        m_options = options;
        // initDialog calls back into init(), so any field assigned after this call would still be
        // null while the form is built.
        initDialog();
    }

    /**
     * Apply any changes from our form to the options.
     * 
     * @return true upon success; false if dialog should not be dismissed
     */
    protected boolean onOK()
    {
        // The text is copied as typed; a multi-label value keeps the delimiter chosen in the GUI
        // settings, for example "A,B" with the comma setting.
        String label = m_labelsField.getText();
        m_options.setSearchString(label);
        // Options are written before the base class handles OK, so they are already updated when
        // the dialog closes.
        return super.onOK();
    }

    /**
     * Initialize the dialog.
     */
    public void init()
    {
        m_generalView = (Container)appendView(
            GENERAL_FORM,
            I18n.getStr(this, "GeneralTabLabel", "General"),
            GENERAL_FORM_CLASS);

        // Help ids are registered after the view is appended so they refer to a form that already
        // exists.
        registerHelpIds(HELP_ID_LIST);

        // label field
        m_labelsField = (TextField)getComponent(GENERAL_FORM,
            "VERSION_LABEL_EDIT");
        // The field is filled from the current search string, so reopening the dialog shows the
        // previous filter.
        PvcsUtility.setText(m_labelsField, m_options.getSearchString());

        // set up the browse button
        Button versionBrowseButton = (Button)getComponent(
            GENERAL_FORM, "VERSION_LABEL_BROWSE");
        // The action command names the method versionBrowseClick, which the dialog runs when the
        // button is pressed.
        versionBrowseButton.setActionCommand("versionBrowseClick");

        // we need the db
        m_projdb = PvcsApp.getApp().getActiveProjectRoot();

        // disable browse button if we do not have access to the db.
        if (m_projdb == null)
        {
            // With no active project root there is nothing to browse, so only typing a label by
            // hand remains possible.
            versionBrowseButton.setEnabled(false);
        }

        setupRequiredFields();

        // The base init runs last so it sees the fields and the required-field list that were set
        // up above.
        super.init();
    }

    /**
     * Invoked when the user clicks on the version label browse button.
     */
    public void versionBrowseClick()
    {
        //
        // try and determine what is selected
        //
        PvcsSelectionSet pss = null;
        // The browse uses the current tree selection rather than anything in this dialog; with
        // nothing selected the click does nothing.
        Vector wrappers = PvcsMenuCmds.getSelectedWrappers();
        if (wrappers != null && wrappers.size() != 0)
        {
            // Only the first selected element decides how the selection set for browsing is built.
            Object elem = wrappers.elementAt(0);

            boolean isPvcsEntity;
            PvcsEntity vmfi = null;
            if (elem instanceof PvcsEntity)
            {
                isPvcsEntity = true;
                vmfi = (PvcsEntity)elem;
            }
            else if (elem instanceof VmGuiChildWrapper)
            {
                isPvcsEntity = false;
                vmfi = ((VmGuiChildWrapper)elem).getParentEntity();
            }
            else
            {
                // An element that is neither an entity nor a child wrapper has no place to read
                // labels from, so the browse is dropped.
                return;
            }

            //
            // get the selected item
            //
            if (vmfi.isA(VmTypeManager.REVISIONITEM_ATTRID)
                || vmfi.isA(VmTypeManager.BRANCHITEM_ATTRID))
            {
                // A revision or branch carries no label list of its own, so the browse is run on
                // its owning versioned item.
                VmVersionedItem versionedItem = VmTypeManager.getVmVersionedItem(vmfi
                    .getParent(VmTypeManager.VERSIONEDITEM_ATTRID));
                pss = new PvcsSelectionSet();
                pss.appendSelection(versionedItem);
            }
            else if (!isPvcsEntity)
            {
                // if this is a wrapper we need to construct the selection set
                pss = new PvcsSelectionSet();
                // A wrapper is replaced by its parent entity, because the browse dialog needs an
                // entity and not a GUI wrapper.
                pss.appendSelection(vmfi);
            }

            // otherwise use all selected wrappers
            if (pss == null)
            {
                // Reached only when the first element is a plain entity that is not a revision or
                // branch; every selected element is then passed on.
                pss = new PvcsSelectionSet();
                for (int ii = 0; ii < wrappers.size(); ++ii)
                {
                    pss.appendSelection(wrappers.elementAt(ii));
                }
            }
            //
            // show the label group browse dialog
            //
            RevLabelGroupBrowseCmdOptions options =
                new RevLabelGroupBrowseCmdOptions();
            // Several labels may be chosen; they are joined into a single delimited string below.
            options.setSingleSelection(false);
            options
                .setBrowseType(2);
            RevLabelGroupBrowseDialog browseDlg = new RevLabelGroupBrowseDialog(
                options, pss);

            // Only a return value of 0 updates the field; any other result leaves the typed text
            // as it was.
            if (browseDlg.doModal() == 0)
            {
                Vector itemStrs = new Vector();
                Vector items = options.getSelectedItems();
                Enumeration guis = items.elements();
                while (guis.hasMoreElements())
                {
                    // The selected items are expected to be child wrappers; a different element
                    // type would throw ClassCastException here.
                    VmGuiChildWrapper gui = (VmGuiChildWrapper)guis
                        .nextElement();
                    itemStrs.addElement(gui.getName());
                }
                // The delimiter must match the GUI setting so the resulting string reads the same
                // way as text typed by hand.
                PvcsUtility.setText(m_labelsField, new DelimitedStringList(
                    itemStrs, getDelimiter()).toString());
            }
        }
    }

    /**
     * Set up required fields.
     */
    private void setupRequiredFields()
    {
        Vector requiredFields = new Vector(1);
        requiredFields.addElement(m_labelsField);
        initRequiredFields(requiredFields);

        // OK starts disabled when there is no initial search string; the required-field handling
        // then enables it once text is entered.
        if (m_options.getSearchString() == null
            || m_options.getSearchString().length() == 0)
        {
            m_okButton.setEnabled(false);
        }
    }

    /**
     * Gets the delimiter configured in the GUI settings.
     * 
     * @return the delimiter string
     */
    String getDelimiter()
    {
        // The setting is read on every call, so a changed delimiter applies to the next browse
        // without reopening the dialog.
        int delimiter = PvcsApp.getApp().getGuiSettings()
            .getSettings().getIntEntry(
                SuiteGuiSettingsCmdOptions.DELIMITER);

        String selectedString;
        switch (delimiter)
        {
        case 3:
            selectedString = ",";
            break;

        case 4:
            selectedString = ":";
            break;

        case 5:
            selectedString = ";";
            break;

        // Any value other than 3, 4 or 5, including an unset value, falls back to a comma.
        default:
            selectedString = ","; // default : comma
            break;
        }
        return selectedString;
    }
}
