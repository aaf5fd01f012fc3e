package pvcs.vm.vmgui;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.util.Vector;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SearchWildcardCmdOptions;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.PvcsApp;

/**
 * Wild card filter dialog.
 */
public class VmGuiSearchWildcardDialog extends EntityTreeDialog implements
    SearchWildcardGeneralForm
{

    /**
     * Our dialog's internal name.
     */
    protected static final String DIALOG_NAME = "VmGuiSearchWildcardDialog";

    /**
     * Our general form.
     */
    protected static final String GENERAL_FORM = "SearchWildcardGeneral";

    /**
     * General form class.
     */
    protected static final String GENERAL_FORM_CLASS = I18n.getStr(
        VmGuiSearchWildcardDialog.class, "SearchWildcardGeneralForm",
        "pvcs.vm.vmgui.forms.SearchWildcardGeneral");

    /**
     * static help ids for this dialog.
     */
    public static final HelpIdContainer[] HELP_ID_LIST = { new HelpIdContainer(
        GENERAL_FORM, SearchWildcardGeneralForm.HELPIDS) };

    /**
     * Our options.
     */
    protected SearchWildcardCmdOptions m_options;

    /**
     * Our general tab on the notebook.
     */
    protected Container m_generalView;

    /**
     * The wildcard text field.
     */
    protected TextField m_wildcardField;

    /**
     * Should we ignore case?
     */
    protected java.awt.Checkbox m_ignoreCaseCB = null;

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
    public VmGuiSearchWildcardDialog(SearchWildcardCmdOptions options)
    {
        // The active frame becomes the parent, so the dialog belongs to whichever window has focus
        // when it is created.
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
    public VmGuiSearchWildcardDialog(Frame parent,
        SearchWildcardCmdOptions options)
    {
        super(parent);
        setTitle(I18n.getStr(this, "SEARCH_WILDCARD_DIALOG_TITLE",
            "Wild Card Filename Filter"));
        setName(DIALOG_NAME);

        // Options must be set before initDialog, because init() reads the search string and the
        // ignore-case flag from them.
        m_options = options;
        // initDialog calls init(), so every component field is assigned from inside that callback.
        initDialog();
    }

    /**
     * Apply any changes from our form to the options.
     * 
     * @return true upon success; false if dialog should not be dismissed
     */
    protected boolean onOK()
    {
        String label = m_wildcardField.getText();
        m_options.setSearchString(label);
        // The checkbox state is saved together with the pattern so the two are always applied as
        // one filter.
        m_options.setIgnoreCase(m_ignoreCaseCB.getState());
        // Options are updated before the base class processes OK and closes the dialog.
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

        registerHelpIds(HELP_ID_LIST);

        // wildcard field
        m_wildcardField = (TextField)getComponent(GENERAL_FORM,
            "WILDCARD_EDIT");
        // The field is pre-filled with the previous pattern, so an existing filter can be edited
        // rather than retyped.
        PvcsUtility.setText(m_wildcardField, m_options.getSearchString());

        // ignore case checkbox
        m_ignoreCaseCB = (Checkbox)getComponent(GENERAL_FORM,
            "IGNORE_CASE_CB");
        // The checkbox is restored from the options, which keeps it in line with the pattern shown
        // above.
        m_ignoreCaseCB.setState(m_options.getIgnoreCase());

        // we need the db
        m_projdb = PvcsApp.getApp().getActiveProjectRoot();

        setupRequiredFields();

        // The base init runs last, once the components and required fields exist.
        super.init();
    }

    /**
     * Set up required fields.
     */
    private void setupRequiredFields()
    {
        Vector requiredFields = new Vector(1);
        requiredFields.addElement(m_wildcardField);
        initRequiredFields(requiredFields);

        // OK stays disabled while there is no initial pattern, so an empty wildcard cannot be
        // confirmed at once.
        if (m_options.getSearchString() == null
            || m_options.getSearchString().length() == 0)
        {
            m_okButton.setEnabled(false);
        }
    }
}
