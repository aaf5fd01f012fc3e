package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextComponent;
import java.awt.TextField;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.FilesForm;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.vm.param.DeleteRevisionCmdOptions;

public class VmGuiDeleteRevisionDialog extends EntityTreeDialog implements DeleteRevisionForm {
    // Data members.
    protected DeleteRevisionCmdOptions m_options;

    // The selections.
    protected PvcsSelectionSet m_selectionSet;

    // The views in this dialog.
    protected Container m_generalView;
    protected Container m_filesView;


    // The Controls which need to be referenced.
    protected TextField m_revisionEdit;
    protected Button m_revisionBrowseBtn;

    // Set when the revision text was filled in from the browse dialog,
    // so the following text change keeps the chosen resolve mode.
    private boolean m_isResolvedVersionOrGroup = false;

    // The String to display when the version is null.
    private String m_nullRevisionString;

    // Constants.
    protected static final String DELETE_REVISION_GENERAL_TAB_FORM = "DeleteRevision";
    protected static final String FILES_TAB_FORM = "Files";

    protected static final String DIALOG_NAME = "VmGuiDeleteRevisionDialog";

    // Misc Strings.
    protected static final String REVISION_BROWSE_CLICK = "revisionBrowseClick";

    // The help id map.
    public static final HelpIdContainer[] HELP_ID_LIST = {
            new HelpIdContainer(DELETE_REVISION_GENERAL_TAB_FORM,
                    DeleteRevisionForm.HELPIDS),
            new HelpIdContainer(FILES_TAB_FORM, FilesForm.HELPIDS),
    };

    // Constructor.
    public VmGuiDeleteRevisionDialog(DeleteRevisionCmdOptions options,
                                     PvcsSelectionSet selectionSet) {
        this(PvcsFocus.getActiveFrame(), options, selectionSet);
    }

    // Constructor
    public VmGuiDeleteRevisionDialog(Frame parentFrame,
                                     DeleteRevisionCmdOptions options,
                                     PvcsSelectionSet selectionSet) {
        super(parentFrame);

        setTitle(VmGuiSelectionHelper.getDialogTitle(
                selectionSet,
                I18n.getStr(this, "DELETE_REVISION_DIALOG_TITLE", "Delete Revision from")));

        setName(DIALOG_NAME);

        m_options = options;
        m_selectionSet = selectionSet;
        m_nullRevisionString = I18n.getStr(this, "NULL_REVISION_STRING", "[Default Revision]");
        initDialog();
    }

    // Override of onTextChanged to remove the status of being
    // a version group/ version label.
    public void onTextChanged(TextComponent component) {
        // Only the revision field affects the resolve mode; other fields pass straight to the base
        // handler.
        String nameStr = component.getName();

        if ("REVISION_EDIT".equals(nameStr)) {
            // Now depending upon the state we either keep the resolve mode
            // or reset it.
            if (m_isResolvedVersionOrGroup) {
                m_isResolvedVersionOrGroup = false;
            } else {
                // Text typed in by the user resets the resolve mode.
                m_options.setResolveVersionOrGroup(0);
            }
        }
        super.onTextChanged(component);
    }

    // This is called after the view has switched over.
    public void newTabSelected() {
        Component currView = currentView();
        if (currView == m_generalView) {
            FocusChanger.requestFocus(m_revisionEdit);
        }
        super.newTabSelected();
    }

    // Override onOK.
    // It must retrieve values for all fields in all views.
    protected boolean onOK() {
        // The edit text is copied into the options before the base OK handling closes the dialog.
        getOptions(m_options);
        return (super.onOK());
    }

    protected void init() {
        m_generalView = (Container) appendView(DELETE_REVISION_GENERAL_TAB_FORM,
                I18n.getStr(this, "GeneralTabLabel", "General" ),
                I18n.getStr(this, "DeleteRevisionForm", "pvcs.vm.vmgui.forms.DeleteRevision" ));


        m_filesView = (Container) appendView(FILES_TAB_FORM,
                I18n.getStr(this, "FilesTabLabel", "Selected Files"),
                I18n.getStr(this, "FilesTabForm", "pvcs.suite.gui.forms.Files" ));

        registerHelpIds(HELP_ID_LIST);

        // Setup action commands for the entity tree view.
        Button propsBtn = (Button) getComponent(FILES_TAB_FORM, "PROPERTIES_BUTTON");
        propsBtn.setActionCommand("propertiesClick");

        // Get the components.
        m_revisionEdit = (TextField) getComponent(DELETE_REVISION_GENERAL_TAB_FORM, "REVISION_EDIT");

        m_revisionBrowseBtn = (Button) getComponent(DELETE_REVISION_GENERAL_TAB_FORM, "REVISION_BROWSE");
        m_revisionBrowseBtn.setActionCommand(REVISION_BROWSE_CLICK);

        setDefaultValues(m_generalView);
        setDefaultValues(m_filesView);

        super.init();
    }

    public void getOptions(DeleteRevisionCmdOptions options) {
        String revisionStr = m_revisionEdit.getText();
        // The placeholder text maps back to null, so a revision range literally equal to that text
        // cannot be entered.
        if (revisionStr.equals(m_nullRevisionString)) {
            revisionStr = null;
        }

        options.setRevisionRange(revisionStr);
    }


    // - - - - - - - - - Callbacks - - - - - - - -

    // Handle click on the properties button of the files tab.
    public void propertiesClick() {
        showPropertiesDialog();
    }

    // Handle click on the revision browse button.
    public void revisionBrowseClick() {
        // Instantiate the options.
        RevLabelGroupBrowseCmdOptions entityDialogOptions = new RevLabelGroupBrowseCmdOptions();
        entityDialogOptions.setSingleSelection(true);
        // Browse type 3 is the starting type; the dialog may change it, and the result read back
        // decides the resolve mode.
        entityDialogOptions.setBrowseType(3);

        // Display the dialog.
        RevLabelGroupBrowseDialog dialog = new RevLabelGroupBrowseDialog(entityDialogOptions, m_selectionSet);
        // A result of 0 is taken as the affirmative close; any other result leaves the field and
        // resolve mode untouched.
        if (dialog.doModal() == 0) {
            // If affirmative result was returned we are going to use
            // names, version labels, or version label groups for the options
            // so we need to set this up in the options.

            // Use the version.
            TextField aVersionEdit = (TextField) getComponent(DELETE_REVISION_GENERAL_TAB_FORM, "REVISION_EDIT");

            // Which type of query did we do.
            switch (entityDialogOptions.getBrowseType()) {
                // Browse types 1, 2 and 4 map to resolve modes 7, 8 and 9; any other type falls
                // back to 0.
                case 1:
                    m_options.setResolveVersionOrGroup(7);
                    break;

                case 2:
                    m_options.setResolveVersionOrGroup(8);
                    break;

                case 4:
                    m_options.setResolveVersionOrGroup(9);
                    break;

                default:
                    m_options.setResolveVersionOrGroup(0);
                    break;
            }

            // Set before setText so the text-change event it raises keeps the mode just chosen
            // instead of resetting it to 0.
            m_isResolvedVersionOrGroup = true;
            PvcsUtility.setText(aVersionEdit,
                    entityDialogOptions.getSelectedNames());
        }
    }

    // - - - - - init utility methods - - - - - - - - - - - - - - - - - - -
    private void setDefaultValues(Container view) {
        // With null options neither tab is filled, including the files tree.
        if (m_options != null) {
            if (view.getName().equals(DELETE_REVISION_GENERAL_TAB_FORM))
                initializeGeneralTab(m_options, view);
            else {
                initEntityTree(
                        m_selectionSet.getSelections(),
                        PvcsEntityHelper.SELECTED_FILE_TREE_HELPER,
                        FILES_TAB_FORM,
                        "FILES_TREE");
            }
        }
    }

    // Initialize the General Tab.
    private void initializeGeneralTab(DeleteRevisionCmdOptions np,
                                      Container view)
            throws IllegalArgumentException {
        String revision = np.getRevisionRange();
        // An empty or null range shows the placeholder, which getOptions turns back into null.
        if (revision == null || revision.length() == 0) {
            // The "[Default Revision]" is just meant for display.
            revision = m_nullRevisionString;
        }
        m_revisionEdit.setText(revision);
    }

} // end of class
