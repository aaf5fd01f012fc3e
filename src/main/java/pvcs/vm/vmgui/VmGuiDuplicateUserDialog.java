/*
 * Dialog that creates a new user by copying an existing one, whose name comes from the options
 * object and is shown in a label. init builds the form view, looks up its text fields and
 * checkboxes, marks the name as required and sets defaults. duplicateClick reads those controls,
 * creates the user through the shared ConfigureSecurity object, optionally copies group membership
 * and privileges, and tells the parent security dialog to show the new name. The fields are
 * cleared after each success, so several copies can be made before closing. Close and cancel ask
 * for confirmation only while the name field holds text.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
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
import pvcs.util.PvcsDateTimeFormat;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.UserInfo;
import pvcs.vm.param.VmUserAlreadyExistsInAccessDBException;
import pvcs.vm.param.VmsDateRangeException;

public class VmGuiDuplicateUserDialog extends SuiteDialog implements DuplicateUserGeneralForm {
    private static final String DUPLICATE_USER_DIALOG_FORM = "DuplicateUserGeneral";
    private static final String DIALOG_NAME = "VmGuiDuplicateUserDialog";
    protected static final String CLOSE_BUTTON_TITLE = I18n.getStr(VmGuiDuplicateUserDialog.class.getName(), "CLOSE_BUTTON", "Close");
    protected static final String CLOSE_CMD = "closeClick";
    protected static final String DUPLICATE_BUTTON_TITLE = I18n.getStr(VmGuiDuplicateUserDialog.class.getName(), "DUPLICATE_BUTTON", "Duplicate");
    protected static final String DUPLICATE_CMD = "duplicateClick";
    /**
     * Pairs this form's name with its help ids; init registers the list after the view is
     * appended.
     */
    public static final HelpIdContainer[] HELP_ID_LIST =
    { new HelpIdContainer( DUPLICATE_USER_DIALOG_FORM , DuplicateUserGeneralForm.HELPIDS ), };

    private Container m_controlView;

    protected ConfigureSecurity     m_configureSecurity;

    protected Button                m_duplicateUserButton;
    protected Button                m_closeButton;
    
    protected TextField             m_tfName;
    protected TextField             m_tfPassword;
    protected TextField             m_tfExpiresOn;
    protected Label                 m_lblDuplicateFrom;
    protected Checkbox              m_cbCopyMembership;
    protected Checkbox              m_cbCopyPrivileges;

    /**
     * Decides whether duplicateClick also adds the new name to the parent dialog's list; the group
     * members tree is updated either way.
     */
    private   boolean               m_showingUsersInList;

    /**
     * Supplies the name of the user being copied, read both for the label and when loading the
     * source user.
     */
    private   ProjectSecurityNewUserCmdOptions     m_options;
    protected VmGuiProjectSecurityDialog           m_parentDlg;

    public VmGuiDuplicateUserDialog(PvcsDialogListener eh,
									String formName,
                                    ConfigureSecurity configureSecurity,
                                    ProjectSecurityNewUserCmdOptions options,
                                    boolean showingUsersInList,
                                    VmGuiProjectSecurityDialog parentDlg) {
        // Uses the currently active frame as the owner and delegates to the full constructor.
        this(PvcsFocus.getActiveFrame(), eh, formName, configureSecurity, options, showingUsersInList, parentDlg);
    }

    public VmGuiDuplicateUserDialog(Frame parent,
									PvcsDialogListener eh,
									String formName,
                                    ConfigureSecurity configureSecurity,
                                    ProjectSecurityNewUserCmdOptions options,
                                    boolean showingUsersInList,
                                    VmGuiProjectSecurityDialog parentDlg) {

        super(parent, eh, formName);

        setTitle(I18n.getStr(this, "DUPLICATE_USER_DIALOG_TITLE", "Duplicate User"));
        setName(DIALOG_NAME);

        m_options           = options;
        m_configureSecurity = configureSecurity;
        m_showingUsersInList = showingUsersInList;
        m_parentDlg          = parentDlg;

        initDialog();
    }
    

    /**
     * Cancel handler: marks the dialog as cancelled and closes it,
     * asking for confirmation first if there are unsaved changes.
     */
    public void cancelButtonClick() {
        // The flag is set before closeClick, which may return without disposing if the user
        // answers No, so it can stay set while the dialog remains open.
        m_buttonClicked = 1;
        closeClick();
    }

    /**
     *  Create the action buttons at the bottom of the dialog
     */
    protected void createDialogButtons() {

	    m_duplicateUserButton = addButton(DUPLICATE_BUTTON_TITLE, DUPLICATE_CMD);
	    setDefaultButton(m_duplicateUserButton);
	    // Duplicate also becomes m_okButton, so any inherited logic that works on m_okButton
	    // applies to it.
	    m_okButton = m_duplicateUserButton;		// set the OK button.

	    m_closeButton = addButton(CLOSE_BUTTON_TITLE, CLOSE_CMD);
	    
        m_helpButton = addButton(PvcsDialog.c_helpButton, "helpButtonClick");
    }

    /**
     *	Close button handler.  Asks for confirmation before discarding unsaved changes.
     */
    public void closeClick() {
        //
        // if changes were made, popup an "Are you sure?" message box to confirm wanting to cancel them.
        //
        if (this.thereAreUnsavedChanges()) {
    		int tf = MsgDialog.showMessage(I18n.getStr( this, "CONFIRM_UNSAVED_CHANGES_TITLE", "Unsaved Changes"),
                                           I18n.getStr( this, "CONFIRM_UNSAVED_CHANGES_MESSAGE", "You have unsaved changes. Are you sure you want to discard them?"),
                                           MsgDialog.YES_NO);
            // A result of BTN_NO from the confirmation box keeps the dialog open and the edits intact;
            // any other answer falls through to dispose.
            if (tf == MsgDialog.BTN_NO) {
                return;
            }
        }
        dispose();
    }


    public void duplicateClick() {

        // Trimming makes a name of only spaces count as empty, so "   " returns here without a
        // message or any change.
        String newUserName = m_tfName.getText().trim();       // trim the name

        if (newUserName.length() == 0) {
            return;
        }

        try {

            // The cursor is set inside the try so the finally block restores the arrow on every
            // path, including early exceptions.
            PvcsUtility.setMouseCursorToHourglass();

            // The date is parsed before anything is created, so a bad date aborts with no new user
            // left behind.
            Date expDate = getExpirationDate();

            // Load the user being duplicated.

            UserInfo parentUser = m_configureSecurity.getUserInfo(m_options.getName());

            // The user is created bare and fetched again by name; the password and expiration are
            // then set on the fetched object.
            m_configureSecurity.createUser(newUserName);        /*  no password yet. */

            UserInfo newUser = m_configureSecurity.getUserInfo(newUserName);

            newUser.setPassword(m_tfPassword.getText());
            newUser.setExpirationDate(expDate);

            if (m_cbCopyMembership.getState()) {
                // Each group name returned by whereUsed for the source user gets the new user
                // added as a member.
                for ( Enumeration e = parentUser.whereUsed() ; e.hasMoreElements() ;) {

                    String groupName = (String) e.nextElement();
                    m_configureSecurity.getGroupInfo(groupName).addUserMember(newUserName);
                }
            }

            if (m_cbCopyPrivileges.getState()) {
                newUser.copyPrivileges(parentUser);
            }
            else {
                // Without copied privileges the new user is given the single privilege string
                // "UNLIMITED".
                newUser.addPrivilege("UNLIMITED");
            }

            // Focus returns to the name field so the next copy can be typed straight away.
            FocusChanger.requestFocus(m_tfName);

            if (m_showingUsersInList) {
                m_parentDlg.addItemToList(newUserName);
            }
            m_parentDlg.addUserToGroupMembersTree(newUserName);

            // Clearing the name makes thereAreUnsavedChanges false, so closing after a successful
            // copy does not prompt.
            m_tfName.setText("");
            m_tfExpiresOn.setText("");
            m_tfPassword.setText("");
        }
        catch (VmUserAlreadyExistsInAccessDBException aeDbEx) {
            // Each caught case shows a warning and leaves the fields as typed so the user can
            // correct them; other exceptions propagate after the cursor is reset.
            MsgProcessor.getMsgProcessor().show(aeDbEx, MsgProcessor.WARNING);
        }
        catch (ParseException pe) {
            // For a bad date, the expected date format is shown instead of the exception itself.
            MsgProcessor.getMsgProcessor().show(PvcsDateTimeFormat.describeDesiredFormat(), MsgProcessor.WARNING);
        }
        catch (VmsDateRangeException drEx) {
            MsgProcessor.getMsgProcessor().show(drEx, MsgProcessor.WARNING);
        }
        finally {
            PvcsUtility.setMouseCursorToArrow();
        }
    }

    /**
     * verify if there are unsaved changes
     */

    protected boolean thereAreUnsavedChanges() {
        // Only the name field counts, so a typed password or date alone does not trigger the
        // confirmation prompt.
        return !(m_tfName.getText().equals(""));
    }

    /**
     * Setup the required fields.
     * The user name is required; the Duplicate button starts out disabled.
     */
    private void setupRequiredFields() {
        // The name field is the only required component passed to initRequiredFields.
        Vector vRequiredComponents = new Vector(1);
        vRequiredComponents.addElement(m_tfName);
        initRequiredFields(vRequiredComponents);
        // Starts disabled because the name field is empty when the dialog is built.
        m_duplicateUserButton.setEnabled(false);
    }
    

    /**
     *  Builds the dialog's view and looks up its controls.
     */
    public void init() {

        /*
        ** Initialize the main dialog view
        */
        m_controlView = (Container) appendView(DUPLICATE_USER_DIALOG_FORM,
                                               I18n.getStr(this,"GeneralTabLabel","General"),
                                               I18n.getStr(this,"DuplicateUserGeneralForm","pvcs.vm.vmgui.forms.DuplicateUserGeneral"));
        registerHelpIds(HELP_ID_LIST);

        // get the editable components for this page

        m_tfName            = (TextField) getComponent(DUPLICATE_USER_DIALOG_FORM, "USER_ID_EDIT");
        m_tfExpiresOn       = (TextField) getComponent(DUPLICATE_USER_DIALOG_FORM, "EXPIRES_ON_EDIT");
        m_tfPassword        = (TextField) getComponent(DUPLICATE_USER_DIALOG_FORM, "PASSWORD_EDIT");
        m_lblDuplicateFrom  = (Label)     getComponent(DUPLICATE_USER_DIALOG_FORM, "DUPLICATE_FROM_LABEL");
        m_cbCopyMembership  = (Checkbox)  getComponent(DUPLICATE_USER_DIALOG_FORM, "COPY_MEMBERSHIP_CB");
        m_cbCopyPrivileges  = (Checkbox)  getComponent(DUPLICATE_USER_DIALOG_FORM, "COPY_PRIVILEGES_CB");

        setupRequiredFields();

        // Defaults are applied after the required fields are set up and before the superclass init
        // runs.
        setDefaultValues(m_controlView);    	// set the initial values from m_options.

        super.init();

    }

    /**
     * set initial values
     */

    private void setDefaultValues(Container controlView) {


        FocusChanger.requestFocus(m_tfName);

        // The label shows which user is being copied; the same name is loaded in duplicateClick.
        m_lblDuplicateFrom.setText(m_options.getName());

        // Both copy options default to on, so a plain click copies membership and privileges.
        m_cbCopyMembership.setState(true);


        m_cbCopyPrivileges.setState(true);

        // Masks the typed password.
        m_tfPassword.setEchoChar('*');


    }

    //====================================================================
    // Utility methods for extracting values from the dialog
    //====================================================================

    /**
     * get the expiration date from tfExpiresOn.
     * @return the parsed date, or null if the field is empty
     * @throws ParseException
     * @throws VmsDateRangeException
     */

    private Date getExpirationDate() throws ParseException, VmsDateRangeException {

        // A null date is passed to setExpirationDate when the field is empty.
        Date expDate = null; 		/* null means no expiration */

        // The text is not trimmed, so a field holding only spaces counts as non-empty and goes to
        // the parser, where a ParseException shows the format hint.
        if (m_tfExpiresOn.getText().length() > 0) {
            expDate = PvcsDateTimeFormat.parse(m_tfExpiresOn.getText(),false);
        }

        return expDate;

    }


} // end class VmGuiDuplicateUserDialog
