/*
 * Creates a new security group as a copy of an existing one, whose name comes from the options
 * object and is shown as the source. init() binds the general form's name field, source label and
 * two checkboxes and sets their defaults. duplicateClick creates the group through
 * ConfigureSecurity, optionally copies members and privileges, and passes the new name to the
 * parent dialog's list and trees. The dialog stays open for further copies, and closing asks for
 * confirmation only while a name is typed.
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
import pvcs.vm.param.GroupInfo;
import pvcs.vm.param.VmGroupAlreadyExistsInAccessDBException;

public class VmGuiDuplicateGroupDialog extends SuiteDialog
        implements DuplicateGroupGeneralForm
{

    private static final String DUPLICATE_GROUP_DIALOG_FORM = "DuplicateGroupGeneral";
    private static final String DIALOG_NAME = "VmGuiDuplicateGroupDialog";
    protected static final String CLOSE_BUTTON_TITLE;
    protected static final String CLOSE_CMD = "closeClick";
    protected static final String DUPLICATE_BUTTON_TITLE;
    protected static final String DUPLICATE_CMD = "duplicateClick";
    public static final HelpIdContainer HELP_ID_LIST[] = {
        new HelpIdContainer("DuplicateGroupGeneral", DuplicateGroupGeneralForm.HELPIDS)
    };
    private Container m_controlView;
    protected ConfigureSecurity m_configureSecurity;
    protected Button m_duplicateGroupButton;
    protected Button m_closeButton;
    protected TextField m_tfName;
    protected TextField m_tfVerify;
    protected Label m_lblDuplicateFrom;
    protected Checkbox m_cbCopyMembership;
    protected Checkbox m_cbCopyPrivileges;
    private boolean m_showingGroupsInList;
    private ProjectSecurityNewUserCmdOptions m_options;
    protected VmGuiProjectSecurityDialog m_parentDlg;

    public VmGuiDuplicateGroupDialog(PvcsDialogListener listener, String helpId, ConfigureSecurity configureSecurity, 
            ProjectSecurityNewUserCmdOptions options, boolean showingGroupsInList, 
            VmGuiProjectSecurityDialog parentDlg)
    {
        this(PvcsFocus.getActiveFrame(), listener, helpId, configureSecurity, options, showingGroupsInList, parentDlg);
    }

    public VmGuiDuplicateGroupDialog(Frame frame, PvcsDialogListener listener, String helpId, 
            ConfigureSecurity configureSecurity, ProjectSecurityNewUserCmdOptions options, 
            boolean showingGroupsInList, VmGuiProjectSecurityDialog parentDlg)
    {
        super(frame, listener, helpId);
        setTitle(I18n.getStr(this, "DUPLICATE_GROUP_DIALOG_TITLE", "Duplicate Group"));
        setName("VmGuiDuplicateGroupDialog");
        m_options = options;
        m_configureSecurity = configureSecurity;
        m_showingGroupsInList = showingGroupsInList;
        m_parentDlg = parentDlg;
        // setDefaultValues, called from init(), reads m_options, so every field is stored before
        // initDialog().
        initDialog();
    }

    public void cancelButtonClick()
    {
        // Cancel goes through closeClick so it gets the same unsaved-changes prompt.
        m_buttonClicked = 1;
        closeClick();
    }

    protected void createDialogButtons()
    {
        m_duplicateGroupButton = addButton(DUPLICATE_BUTTON_TITLE, "duplicateClick");
        setDefaultButton(m_duplicateGroupButton);
        // Registering Duplicate as m_okButton and default button lets the inherited OK handling
        // act on it; the command strings equal DUPLICATE_CMD and CLOSE_CMD and the handler method
        // names.
        m_okButton = m_duplicateGroupButton;
        m_closeButton = addButton(CLOSE_BUTTON_TITLE, "closeClick");
        m_helpButton = addButton(PvcsDialog.c_helpButton, "helpButtonClick");
    }

    public void closeClick()
    {
        // The prompt appears only when the name field holds text, and only a No answer keeps the
        // dialog open; any other result disposes it.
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
        // A blank entry such as "   " trims to empty and returns here without creating anything.
        String newName = m_tfName.getText().trim();
        if(newName.length() == 0)
            return;
        try
        {
            PvcsUtility.setMouseCursorToHourglass();
            // The source is read before the new group is created, by the same name the source
            // label shows.
            GroupInfo sourceGroup = m_configureSecurity.getGroupInfo(m_options.getName());
            m_configureSecurity.createGroup(newName);
            GroupInfo newGroup = m_configureSecurity.getGroupInfo(newName);
            // Each kind of member is copied only when the box is ticked and the source has members
            // of that kind.
            if(m_cbCopyMembership.getState())
            {
                if(sourceGroup.hasUserMembers())
                    newGroup.copyUserMembers(sourceGroup);
                if(sourceGroup.hasGroupMembers())
                    newGroup.copyGroupMembers(sourceGroup);
            }
            if(m_cbCopyPrivileges.getState())
                newGroup.copyPrivileges(sourceGroup);
            FocusChanger.requestFocus(m_tfName);
            // The list is updated only while it shows groups, but both trees always receive the
            // new name.
            if(m_showingGroupsInList)
                m_parentDlg.addItemToList(newName);
            m_parentDlg.addGroupToGroupMembersTree(newName);
            m_parentDlg.addGroupToGroupMembershipTree(newName);
            // Clearing the field makes thereAreUnsavedChanges false, so the dialog can close
            // without a prompt or take another name.
            m_tfName.setText("");
        }
        catch(VmGroupAlreadyExistsInAccessDBException vge)
        {
            // Any step throwing this skips the rest and leaves the typed name for correction;
            // other exceptions propagate, and the finally block resets the cursor either way.
            MsgProcessor.getMsgProcessor().show(vge, MsgProcessor.WARNING);
        }
        finally
        {
            PvcsUtility.setMouseCursorToArrow();
        }
    }

    protected boolean thereAreUnsavedChanges()
    {
        // Checks the untrimmed text, so a whitespace-only name still triggers the close prompt
        // although duplicateClick ignores it.
        return !m_tfName.getText().equals("");
    }

    private void setupRequiredFields()
    {
        Vector reqComponents = new Vector(1);
        reqComponents.addElement(m_tfName);
        initRequiredFields(reqComponents);
        m_duplicateGroupButton.setEnabled(false);
    }

    public void init()
    {
        m_controlView = (Container)appendView("DuplicateGroupGeneral", I18n.getStr(this, "GeneralTabLabel", "General"), I18n.getStr(this, "DuplicateGroupGeneralForm", "pvcs.vm.vmgui.forms.DuplicateGroupGeneral"));
        registerHelpIds(HELP_ID_LIST);
        m_tfName = (TextField)getComponent("DuplicateGroupGeneral", "GROUP_NAME_EDIT");
        m_lblDuplicateFrom = (Label)getComponent("DuplicateGroupGeneral", "DUPLICATE_FROM_LABEL");
        m_cbCopyMembership = (Checkbox)getComponent("DuplicateGroupGeneral", "COPY_MEMBERS_CB");
        m_cbCopyPrivileges = (Checkbox)getComponent("DuplicateGroupGeneral", "COPY_PRIVILEGES_CB");
        // The components are fetched first because setupRequiredFields and setDefaultValues
        // dereference them; super.init() runs last.
        setupRequiredFields();
        setDefaultValues(m_controlView);
        super.init();
    }

    private void setDefaultValues(Container parent)
    {
        FocusChanger.requestFocus(m_tfName);
        // Both copy boxes start ticked, so by default a duplicate gets the source's members and
        // privileges.
        m_lblDuplicateFrom.setText(m_options.getName());
        m_cbCopyMembership.setState(true);
        m_cbCopyPrivileges.setState(true);
    }

    static {
        // Titles are looked up once, when the class loads, and shared by every instance.
        CLOSE_BUTTON_TITLE = I18n.getStr(VmGuiDuplicateGroupDialog.class.getName(), "CLOSE_BUTTON", "Close");
        DUPLICATE_BUTTON_TITLE = I18n.getStr(VmGuiDuplicateGroupDialog.class.getName(), "DUPLICATE_BUTTON", "Duplicate");
    }
}
