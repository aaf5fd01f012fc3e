/*
 * Creates a privilege set as a copy of an existing one named by the options object, optionally
 * copying its privileges and its promotion-group restrictions. init() binds the general form's
 * name field, source label and two checkboxes and sets their defaults. duplicateClick creates the
 * set through ConfigureSecurity, copies the chosen parts, adds the name to the parent dialog's
 * list when that list shows sets, then hands the new set to the privilege tree panel and selects
 * it there. The dialog stays open for further copies and asks for confirmation on close only while
 * a name is typed.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.util.Vector;

import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.gui.SuiteDialog;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.PrivilegeSetInfo;
import pvcs.vm.param.VmPrivilegeAlreadyExistsInAccessDBException;

public class VmGuiDuplicatePrivilegeSetDialog extends SuiteDialog
        implements DuplicatePrivilegeSetGeneralForm
{

    private static final String DUPLICATE_PRIVILEGE_SET_DIALOG_FORM = "DuplicatePrivilegeSetGeneral";
    private static final String DIALOG_NAME = "VmGuiDuplicatePrivilegeSetDialog";
    protected static final String CLOSE_BUTTON_TITLE;
    protected static final String CLOSE_CMD = "closeClick";
    protected static final String DUPLICATE_BUTTON_TITLE;
    protected static final String DUPLICATE_CMD = "duplicateClick";
    public static final HelpIdContainer HELP_ID_LIST[] = {
        new HelpIdContainer("DuplicatePrivilegeSetGeneral", DuplicatePrivilegeSetGeneralForm.HELPIDS)
    };
    private Container m_controlView;
    protected ConfigureSecurity m_configureSecurity;
    protected Button m_duplicatePrivilegeSetButton;
    protected Button m_closeButton;
    protected TextField m_tfName;
    protected Label m_lblDuplicateFrom;
    protected Checkbox m_cbCopyPrivileges;
    protected Checkbox m_cbCopyRestrictByPromoGroup;
    /**
     * True when the parent dialog's list currently shows privilege sets, so a new set is added to
     * it as well.
     */
    private boolean m_showingSetsInList;
    private ProjectSecurityNewUserCmdOptions m_options;
    protected VmGuiProjectSecurityDialog m_parentDlg;
    /**
     * Receives each newly created set and selects it, in duplicateClick.
     */
    protected PrivilegeTreeControlPanel m_privilegesPanel;

    public VmGuiDuplicatePrivilegeSetDialog(PvcsDialogListener listener, String helpId, ConfigureSecurity configureSecurity, 
            ProjectSecurityNewUserCmdOptions options, boolean showingSetsInList, PrivilegeTreeControlPanel privilegesPanel, 
            VmGuiProjectSecurityDialog parentDlg)
    {
        this(PvcsFocus.getActiveFrame(), listener, helpId, configureSecurity, options, showingSetsInList, privilegesPanel, parentDlg);
    }

    public VmGuiDuplicatePrivilegeSetDialog(Frame frame, PvcsDialogListener listener, String helpId, 
            ConfigureSecurity configureSecurity, ProjectSecurityNewUserCmdOptions options, 
            boolean showingSetsInList, PrivilegeTreeControlPanel privilegesPanel, VmGuiProjectSecurityDialog parentDlg)
    {
        super(frame, listener, helpId);
        setTitle(I18n.getStr(this, "DUPLICATE_PRIVILEGE_SET_DIALOG_TITLE", "Duplicate Privilege Set"));
        setName("VmGuiDuplicatePrivilegeSetDialog");
        m_options = options;
        m_configureSecurity = configureSecurity;
        m_showingSetsInList = showingSetsInList;
        m_privilegesPanel = privilegesPanel;
        m_parentDlg = parentDlg;
        // setDefaultValues, called from init(), reads m_options, so every field is stored before
        // initDialog().
        initDialog();
    }

    public void cancelButtonClick()
    {
        // Routes Cancel through closeClick so it shares the unsaved-changes prompt.
        m_buttonClicked = 1;
        closeClick();
    }

    protected void createDialogButtons()
    {
        m_duplicatePrivilegeSetButton = addButton(DUPLICATE_BUTTON_TITLE, "duplicateClick");
        setDefaultButton(m_duplicatePrivilegeSetButton);
        // Registering Duplicate as m_okButton and default button lets the inherited OK handling
        // act on it.
        m_okButton = m_duplicatePrivilegeSetButton;
        m_closeButton = addButton(CLOSE_BUTTON_TITLE, "closeClick");
        m_helpButton = addButton(PvcsDialog.c_helpButton, "helpButtonClick");
    }

    public void closeClick()
    {
        // The prompt appears only with text in the name field, and only a No answer cancels the
        // close.
        if(thereAreUnsavedChanges() && MsgDialog.showMessage(I18n.getStr(this, "CONFIRM_UNSAVED_CHANGES_TITLE", "Unsaved Changes"), I18n.getStr(this, "CONFIRM_UNSAVED_CHANGES_MESSAGE", "You have unsaved changes. Are you sure you want to discard them?"), MsgDialog.YES_NO) == MsgDialog.BTN_NO)
        {
            return;
        } else
        {
            dispose();
            return;
        }
    }

    public void duplicateClick()
    {
        // A blank name such as "  " trims to empty and returns without touching the security data.
        String newName = m_tfName.getText().trim();
        if(newName.length() == 0)
            return;
        try
        {
            PvcsUtility.setMouseCursorToHourglass();
            // The source set is read before the new one is created, by the same name the source
            // label shows.
            PrivilegeSetInfo sourceSet = m_configureSecurity.getPrivilegeSetInfo(m_options.getName());
            m_configureSecurity.createPrivilegeSet(newName);
            PrivilegeSetInfo newSet = m_configureSecurity.getPrivilegeSetInfo(newName);
            // The two copy steps are independent; with both boxes cleared nothing is copied from
            // the source.
            if(m_cbCopyPrivileges.getState())
                newSet.copyPrivileges(sourceSet);
            if(m_cbCopyRestrictByPromoGroup.getState())
                newSet.copyPromotionGroups(sourceSet);
            FocusChanger.requestFocus(m_tfName);
            if(m_showingSetsInList)
                m_parentDlg.addItemToList(newName);
            // The set is looked up again after copying and wrapped in a one-element Vector for
            // setPrivilegeSets, so the panel holds it and selectPrivilegeSet can find it by name.
            PrivilegeSetInfo addedSet = m_configureSecurity.getPrivilegeSetInfo(newName);
            Vector vec = new Vector(1);
            vec.addElement(addedSet);
            m_privilegesPanel.setPrivilegeSets(vec);
            m_privilegesPanel.selectPrivilegeSet(newName);
            // Clearing the field ends the unsaved state, so the dialog can close without a prompt
            // or take another name.
            m_tfName.setText("");
        }
        catch(VmPrivilegeAlreadyExistsInAccessDBException vge)
        {
            // Any step throwing this skips the rest, shows a warning and leaves the name in the
            // field; other exceptions propagate, and the finally block resets the cursor either
            // way.
            MsgProcessor.getMsgProcessor().show(vge, MsgProcessor.WARNING);
        }
        finally
        {
            PvcsUtility.setMouseCursorToArrow();
        }
    }

    protected boolean thereAreUnsavedChanges()
    {
        // Checks the untrimmed text, so a whitespace-only name still counts as unsaved and
        // triggers the close prompt.
        return !m_tfName.getText().equals("");
    }

    private void setupRequiredFields()
    {
        Vector reqComponents = new Vector(1);
        reqComponents.addElement(m_tfName);
        initRequiredFields(reqComponents);
        // The button starts disabled, since the required name field is still empty here.
        m_duplicatePrivilegeSetButton.setEnabled(false);
    }

    public void init()
    {
        m_controlView = (Container)appendView("DuplicatePrivilegeSetGeneral", I18n.getStr(this, "GeneralTabLabel", "General"), I18n.getStr(this, "DuplicatePrivilegeSetGeneralForm", "pvcs.vm.vmgui.forms.DuplicatePrivilegeSetGeneral"));
        registerHelpIds(HELP_ID_LIST);
        m_tfName = (TextField)getComponent("DuplicatePrivilegeSetGeneral", "PRIVILEGE_SET_NAME_EDIT");
        m_lblDuplicateFrom = (Label)getComponent("DuplicatePrivilegeSetGeneral", "DUPLICATE_FROM_LABEL");
        m_cbCopyPrivileges = (Checkbox)getComponent("DuplicatePrivilegeSetGeneral", "COPY_PRIVILEGES_CB");
        m_cbCopyRestrictByPromoGroup = (Checkbox)getComponent("DuplicatePrivilegeSetGeneral", "COPY_PROMOGROUP_RESTRICTION_CB");
        // The lookups come first because setupRequiredFields and setDefaultValues dereference
        // these components; super.init() runs last.
        setupRequiredFields();
        setDefaultValues(m_controlView);
        super.init();
    }

    private void setDefaultValues(Container parent)
    {
        FocusChanger.requestFocus(m_tfName);
        // Both copy boxes start ticked, so by default a duplicate takes the source's privileges
        // and promotion-group restrictions.
        m_lblDuplicateFrom.setText(m_options.getName());
        m_cbCopyPrivileges.setState(true);
        m_cbCopyRestrictByPromoGroup.setState(true);
    }

    static {
        // Titles are looked up once, when the class loads, and shared by every instance.
        CLOSE_BUTTON_TITLE = I18n.getStr(VmGuiDuplicatePrivilegeSetDialog.class.getName(), "CLOSE_BUTTON", "Close");
        DUPLICATE_BUTTON_TITLE = I18n.getStr(VmGuiDuplicatePrivilegeSetDialog.class.getName(), "DUPLICATE_BUTTON", "Duplicate");
    }
}
