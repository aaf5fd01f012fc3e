/*
 * Edits the promotion-group filter of a SearchCmdOptions through one text field, loaded from the
 * options' search string and written back on OK. init builds the general form, binds the field and
 * the Browse button, and disables Browse when no project root is active. promotionBrowseClick
 * opens a multi-select promotion group browser and puts the chosen groups into the field. The OK
 * button starts disabled when the search string is empty.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.util.Vector;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SearchCmdOptions;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.PvcsApp;
import pvcs.util.CommaSeparatedStringList;
import pvcs.vm.param.BrowsePromotionGroupsCmdOptions;

/**
 * UI for search promotion group forms.
 */
public class VmGuiSearchPromotionGroupDialog extends EntityTreeDialog implements SearchPromotionGroupGeneralForm {

    protected static final String DIALOG_NAME = "VmGuiSearchPromotionGroupDialog";

    protected static final String GENERAL_FORM = "SearchPromotionGroupGeneral";
    /**
     * The form class name is read from resources, falling back to the bundled general form.
     */
    protected static final String GENERAL_FORM_CLASS = I18n.getStr(pvcs.vm.vmgui.VmGuiSearchPromotionGroupDialog.class,
        "SearchPromotionGroupGeneralForm", "pvcs.vm.vmgui.forms.SearchPromotionGroupGeneral");

    /**
     * The help ID list
     */
    public static final HelpIdContainer[] HELP_ID_LIST =
    new HelpIdContainer[] {
        new HelpIdContainer(GENERAL_FORM, SearchPromotionGroupGeneralForm.HELPIDS),
        };

    /**
     * The search command options
     */
    protected SearchCmdOptions m_options;

    /**
     * The general tabs Container
     */
    protected Container m_generalView;

    /**
     * The promotion groups field
     */
    protected TextField m_groupsField;

    /**
     * The current project root
     */
    protected PvcsProjectRoot m_projdb;

    public VmGuiSearchPromotionGroupDialog(SearchCmdOptions options) {
        // Uses the currently active frame as the parent.
        this(PvcsFocus.getActiveFrame(), options);
    }

    /**
     * Search dialog
     * @param parent The parent frame.
     * @param oldOptions The search command options
     */
    public VmGuiSearchPromotionGroupDialog(Frame parent, SearchCmdOptions oldOptions) {
        super(parent);

        setTitle(I18n.getStr(this, "SEARCH_PROMOTION_GROUP_DIALOG_TITLE", "Promotion Group Filter"));
        setName(DIALOG_NAME);
        m_options = oldOptions;
        initDialog();
    }

    /**
     * OK. Copy information into command object.
     * @return boolean
     */
    protected boolean onOK() {
        // The field text is copied as typed, without trimming, before the base OK handling runs.
        String groups = m_groupsField.getText();
        m_options.setSearchString(groups);

        return super.onOK();
    }

    public void init() {
        m_generalView = (Container) appendView(GENERAL_FORM,
                                                I18n.getStr(this, "GeneralTabLabel", "General"),
                                                GENERAL_FORM_CLASS);
        this.registerHelpIds(HELP_ID_LIST);
        m_groupsField =
            (TextField) this.getComponent(GENERAL_FORM, PROMOTION_GROUP_EDIT);
        PvcsUtility.setText(m_groupsField, m_options.getSearchString());
        Button browse =
            (Button) this.getComponent(GENERAL_FORM, PROMOTION_GROUP_BROWSE);
        // The action command matches the name of promotionBrowseClick.
        browse.setActionCommand("promotionBrowseClick");

        // Browsing needs an active project root; without one the button is disabled.
        m_projdb = PvcsApp.getApp().getActiveProjectRoot();
        if (m_projdb == null) {
            browse.setEnabled(false);
        }

        // Runs after m_groupsField is bound, because the field is registered as required.
        this.setupRequiredFields();
        super.init();

    }

    /**
     * Shows the promotion group browser and puts the chosen groups into the field.
     */
    public void promotionBrowseClick() {
        BrowsePromotionGroupsCmdOptions groups =
            new BrowsePromotionGroupsCmdOptions();
        // Entries are set only when the reader returns a list.
        Vector promotionGroups = VmGuiPromotionModelReader.readAllGroups();
        if (promotionGroups != null) {
            groups.setPromotionModelEntries(promotionGroups);
        }
        groups.setMultiple(true);
        groups.setLabel(I18n.getStr(this, "BROWSE_MULTIPLE_PROMO_GROUPS_LABEL", "Promotion Groups:"));
        groups.setDialogTitle(I18n.getStr(this, "BROWSE_MULTIPLE_PROMO_GROUPS",  "Select one or more promotion groups"));
        VmGuiBrowsePromotionGroupsDialog oMultGroup =
            new VmGuiBrowsePromotionGroupsDialog(groups);
        int response = oMultGroup.doModal();
        // Only response 0 updates the field; any other response leaves it unchanged.
        if (response == 0) {
            Vector vSelectedGroups = groups.getSelectedItems();
            String sSelectedGroups = "";
            // An empty or null selection clears the field; otherwise the groups are joined by
            // CommaSeparatedStringList.
            if (vSelectedGroups != null && vSelectedGroups.size() >0) {
                sSelectedGroups = new CommaSeparatedStringList(vSelectedGroups).toString();
            }
            PvcsUtility.setText(m_groupsField, sSelectedGroups);
        }
    }

    /**
     * Call initRequiredFields to add search string field to required field list.
     */
    private void setupRequiredFields() {
        // The groups field is the only required field.
        Vector fields = new Vector(1);
        fields.addElement(m_groupsField);
        this.initRequiredFields(fields);
        // if search string field is empty, disable ok button
        if (m_options.getSearchString() == null ||
            m_options.getSearchString().length() == 0) {
            // A null or empty initial search string starts with OK disabled.
            m_okButton.setEnabled(false);
        }
    }
}
