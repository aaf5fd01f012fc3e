/*
 * Builds a dialog that creates a new privilege set from a typed name, the privileges already
 * selected in a PrivilegeTreeControlPanel, and a comma-separated list of promotion groups. init
 * lays out the form, binds its widgets, wires the promotion-group browse button and makes the name
 * a required field. onOK creates the set through ConfigureSecurity, adds the privileges and
 * groups, then passes the stored set back to the panel and selects it. cancelButtonClick asks for
 * confirmation only when a name has been typed.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.gui.SuiteDialog;
import pvcs.util.CommaSeparatedStringList;
import pvcs.vm.param.BrowsePromotionGroupsCmdOptions;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.PrivilegeSetInfo;
import pvcs.vm.param.VmPrivilegeAlreadyExistsInAccessDBException;

/**
 * This class manages the Save As Privilege Set dialog box.
 */
public class VmGuiSaveAsPrivilegeSetDialog extends SuiteDialog implements SaveAsPrivilegeSetGeneralForm
{
    /**
     * Form key shared by appendView, every getComponent lookup and HELP_ID_LIST, so all of them
     * must use the same value.
     */
    private static final String CREATE_PRIVILEGE_SET_DIALOG_FORM = "SaveAsPrivilegeSetGeneral";
    private static final String DIALOG_NAME = "VmGuiSaveAsPrivilegeSetDialog";

    /** Associate help ids with form fields */
    public static final HelpIdContainer[] HELP_ID_LIST = {
        new HelpIdContainer(CREATE_PRIVILEGE_SET_DIALOG_FORM, SaveAsPrivilegeSetGeneralForm.HELPIDS)
    };
    private Container m_controlView;

    /**
     * Back end that onOK uses to create the privilege set and then read it back by name.
     */
    protected ConfigureSecurity m_configureSecurity;

    protected Button m_browsePromoGroupsButton;
    protected TextField m_tfPrivilegeSetName;
    /**
     * Read-only display of the privilege text taken from the panel when init runs.
     */
    protected TextArea m_privilegesTextArea;
    /**
     * Holds the restricting promotion groups as one comma-separated string, either typed or filled
     * in by the browse dialog.
     */
    protected TextField m_restrictByEdit;

    protected PvcsSelectionSet m_selectionSet;

    protected VmGuiProjectSecurityDialog m_parentDlg;
    /**
     * Supplies the selected privileges in onOK and receives the newly created set afterwards.
     */
    protected PrivilegeTreeControlPanel m_privilegesPanel;

    /**
     * Creates the dialog on the active frame.
     */
    public VmGuiSaveAsPrivilegeSetDialog(PvcsDialogListener dialogListener, String dialogName,
                                         ConfigureSecurity configureSecurity, PvcsSelectionSet selectionSet,
                                         PrivilegeTreeControlPanel parent,
                                         VmGuiProjectSecurityDialog projectSecurityDialog)
    {
        this(PvcsFocus.getActiveFrame(), dialogListener, dialogName, configureSecurity, selectionSet, parent,
            projectSecurityDialog);
    }

    public VmGuiSaveAsPrivilegeSetDialog(Frame activeFrame, PvcsDialogListener dialogListener, String dialogName,
                                         ConfigureSecurity configureSecurity, PvcsSelectionSet selectionSet,
                                         PrivilegeTreeControlPanel parent,
                                         VmGuiProjectSecurityDialog projectSecurityDialog)
    {
        super(activeFrame, dialogListener, dialogName);
        setTitle(I18n.getStr(this, "SAVE_AS_PRIVILEGE_SET_DIALOG_TITLE", "Save As Privilege Set"));
        setName(DIALOG_NAME);
        m_configureSecurity = configureSecurity;
        m_parentDlg = projectSecurityDialog;
        m_selectionSet = selectionSet;
        // init reads m_privilegesPanel, so it is assigned before initDialog().
        m_privilegesPanel = parent;

        initDialog();
    }

    /**
     * Close this dialog without saving.
     */
    public void cancelButtonClick()
    {
        // Only a non-empty name counts as a change, so selected privileges or promotion groups
        // alone are discarded without asking.
        if (thereAreUnsavedChanges())
        {
            if (MsgDialog.showMessage(
                I18n.getStr(this, "CONFIRM_UNSAVED_CHANGES_TITLE", "Unsaved Changes"),
                I18n.getStr(this, "CONFIRM_UNSAVED_CHANGES_MESSAGE", "You have unsaved changes. Are you sure you want to discard them?"),
                MsgDialog.YES_NO) == MsgDialog.BTN_NO)
            {
                // Answering No leaves the dialog open and keeps the typed values.
                return;
            }
        }
        dispose();
    }

    /**
     * OK button handler.
     *
     * Returns true only if the user has entered a valid name and the privilege set is added
     * successfully.
     *
     * @return true only if the user has entered a valid name and the privilege set is added
     * successfully.
     */
    protected boolean onOK()
    {
        Vector selections = new Vector();
        // The name is trimmed, so " Dev " creates and later selects the set "Dev".
        String privilegeSetName = m_tfPrivilegeSetName.getText().trim();

        try
        {
            // The finally block restores the arrow cursor on every exit, including exceptions this
            // method does not catch.
            PvcsUtility.setMouseCursorToHourglass();

            // A name that already exists raises VmPrivilegeAlreadyExistsInAccessDBException, which
            // skips all the later steps.
            m_configureSecurity.createPrivilegeSet(privilegeSetName);

            PrivilegeSetInfo privilegeSet = m_configureSecurity.getPrivilegeSetInfo(privilegeSetName);

            // add selected privileges
            selections = m_privilegesPanel.getSelections();
            // Each selection from the panel is cast to String before it is added.
            for (int i = 0; i < selections.size(); i++)
            {
                privilegeSet.addPrivilege((String)selections.elementAt(i));
            }

            // add restrict by promotion groups
            CommaSeparatedStringList restrictByList = new CommaSeparatedStringList(m_restrictByEdit.getText());

            // The restrict-by text is split by CommaSeparatedStringList, and each resulting entry
            // is added as its own promotion group.
            Vector promotionGroups = restrictByList.toStringVector();
            for (int i = 0; i < promotionGroups.size(); i++)
            {
                privilegeSet.addPromotionGroup((String)promotionGroups.elementAt(i));
            }

            // update privilege set tree
            PrivilegeSetInfo updatedSet = m_configureSecurity.getPrivilegeSetInfo(privilegeSetName);

            // Only the new set is passed to setPrivilegeSets, wrapped in a one-element Vector.
            Vector updatedSets = new Vector(1);
            updatedSets.addElement(updatedSet);

            m_privilegesPanel.setPrivilegeSets(updatedSets);
            m_privilegesPanel.selectPrivilegeSet(privilegeSetName, true);
        }
        catch (VmPrivilegeAlreadyExistsInAccessDBException e)
        {
            // The duplicate-name error is shown as a warning, and returning false keeps the dialog
            // open so the user can change the name.
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.WARNING);
            return false;
        }
        finally
        {
            PvcsUtility.setMouseCursorToArrow();
        }
        // The base OK handling runs only after the set has been created and the panel updated.
        return super.onOK();
    }

    /**
     * Return true if user has entered the privilege set name.
     *
     * @return true if user has entered the privilege set name.
     */
    protected boolean thereAreUnsavedChanges()
    {
        // The raw text is compared, so a name made only of spaces still counts as an unsaved
        // change.
        return !m_tfPrivilegeSetName.getText().equals("");
    }

    /**
     * Specify required fields. The OK button is disabled unless text field is filled.
     * Called in init()
     */
    private void setupRequiredFields()
    {
        Vector requiredFields = new Vector(1);

        // the name of the privilege set is a required field
        requiredFields.addElement(m_tfPrivilegeSetName);
        // The base class registers the name field as required, but OK is disabled explicitly here
        // because the field starts empty.
        initRequiredFields(requiredFields);

        // disable the OK button until user enters a privilege set name
        m_okButton.setEnabled(false);
    }

    /**
     * Add all current privilege sets to current list.
     */
    private void addPrivilegeSetsToTree()
    {
        // Each name from getPrivilegeSets is resolved to its PrivilegeSetInfo, and the whole
        // collection is handed to the panel at once.
        Enumeration privilegeSets = m_configureSecurity.getPrivilegeSets();
        Vector privilegeSetInfos = new Vector();
        while (privilegeSets.hasMoreElements())
        {
            String privilegeSetName = (String)privilegeSets.nextElement();
            privilegeSetInfos.addElement(m_configureSecurity.getPrivilegeSetInfo(privilegeSetName));
        }
        m_privilegesPanel.setPrivilegeSets(privilegeSetInfos);
    }

    public void init()
    {
        // The class of the form comes from an I18n resource, with the default given as the
        // fallback.
        m_controlView = (Container)appendView(
            CREATE_PRIVILEGE_SET_DIALOG_FORM,
            I18n.getStr(this, "GeneralTabLabel", "General"),
            I18n.getStr(this, "SaveAsPrivilegeSetGeneralForm", "pvcs.vm.vmgui.forms.SaveAsPrivilegeSetGeneral"));

        registerHelpIds(HELP_ID_LIST);

        m_tfPrivilegeSetName = (TextField)getComponent(
            CREATE_PRIVILEGE_SET_DIALOG_FORM, "PRIVILEGE_SET_NAME_EDIT");
        m_privilegesTextArea = (TextArea)getComponent(
            CREATE_PRIVILEGE_SET_DIALOG_FORM, "SELECTED_PRIVILEGES_TEXTAREA");
        m_privilegesTextArea.setEditable(false);
        m_restrictByEdit = (TextField)getComponent(
            CREATE_PRIVILEGE_SET_DIALOG_FORM, "RESTRICT_BY_EDIT");
        m_browsePromoGroupsButton = (Button)getComponent(
            CREATE_PRIVILEGE_SET_DIALOG_FORM, "PROMOTION_GROUP_BROWSE");

        // This is a snapshot taken at init, so later selection changes in the panel do not appear
        // in it.
        m_privilegesTextArea.setText(m_privilegesPanel.getPrivilegeText());

        m_browsePromoGroupsButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    BrowsePromotionGroupsCmdOptions options = new BrowsePromotionGroupsCmdOptions();

                    // If no groups can be read, the options are left without entries and the
                    // browse dialog still opens.
                    Vector promotionModelEntries = VmGuiPromotionModelReader.readAllGroups();
                    if (promotionModelEntries != null)
                    {
                        options.setPromotionModelEntries(promotionModelEntries);
                    }

                    options.setMultiple(true);
                    options.setLabel(I18n.getStr(this, "BROWSE_MULTIPLE_PROMO_GROUPS_LABEL", "Promotion Groups:"));
                    options.setDialogTitle(I18n.getStr(this, "BROWSE_MULTIPLE_PROMO_GROUPS", "Select one or more promotion groups"));

                    VmGuiBrowsePromotionGroupsDialog dlg = new VmGuiBrowsePromotionGroupsDialog(options);
                    int resultCode = dlg.doModal();

                    // A result code of 0 is treated as acceptance, and any other code leaves the
                    // restrict-by field unchanged.
                    if (resultCode == 0)
                    {
                        // An accepted browse with no selection therefore clears the restrict-by
                        // field.
                        String promotionGroups = new String();
                        Vector selections = options.getSelectedItems();
                        if (selections != null &&
                            selections.size() > 0)
                        {
                            // The selected groups are joined back into one comma-separated string,
                            // the same format that onOK splits.
                            promotionGroups = new CommaSeparatedStringList(selections).toString();
                        }
                        PvcsUtility.setText(m_restrictByEdit, promotionGroups);

                        // make sure focus is given to the correct widget
                        FocusChanger.requestFocus(m_tfPrivilegeSetName);
                    }
                }
            });

        // This must run after the widgets are fetched, because it uses m_tfPrivilegeSetName and
        // disables m_okButton.
        setupRequiredFields();

        FocusChanger.requestFocus(m_tfPrivilegeSetName);

        // The base init runs last, after all of this dialog's components and listeners are in
        // place.
        super.init();
    }
}
