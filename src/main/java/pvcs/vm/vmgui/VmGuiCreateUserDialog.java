/*
 * Creates users in a ConfigureSecurity object from a name, a password and an optional expiration
 * date, and reports each new name back to the parent project security dialog. The constructors
 * store the security configuration, the list flag and the parent dialog, then call initDialog.
 * init loads the CreateUserGeneral form, fetches its three text fields, registers the name as
 * required and disables the Create button. Each Create click checks the name against the parent's
 * list and the date against the current time, creates the user with the UNLIMITED privilege,
 * updates the parent and clears the fields, so several users can be created without reopening the
 * dialog. Cancel and Close both go through closeClick, which asks for confirmation while the name
 * field is not empty.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.text.ParseException;
import java.util.Date;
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

/**
 * Create User. Dialog used from project security for creation of users
 */
public class VmGuiCreateUserDialog extends SuiteDialog implements CreateUserGeneralForm {
    /**
     * Name of the form view, used to append the view in init and to look up its fields and help
     * ids.
     */
    private static final String CREATE_USER_DIALOG_FORM = "CreateUserGeneral";
    private static final String DIALOG_NAME = "VmGuiCreateUserDialog";

    /**
     * Resolved once when the class loads, falling back to the English text when no localized
     * string exists.
     */
    protected static final String CLOSE_BUTTON_TITLE = I18n.getStr(VmGuiCreateUserDialog.class.getName(),
            "CLOSE_BUTTON",
            "Close");
    protected static final String CREATE_BUTTON_TITLE = I18n.getStr(VmGuiCreateUserDialog.class.getName(),
            "CREATE_BUTTON",
            "Create");

    // Commands
    protected static final String CLOSE_CMD = "closeClick";
    /**
     * These strings match the names of the handler methods closeClick and createUserClick.
     */
    protected static final String CREATE_USER_CMD = "createUserClick";

    // Help ids
    public static final HelpIdContainer[] HELP_ID_LIST = {
            new HelpIdContainer(CREATE_USER_DIALOG_FORM, HELPIDS)
    };
    private Container m_controlView;
    // Security configuration in which the new users are created
    protected ConfigureSecurity m_configureSecurity;

    // Buttons
    protected Button m_createUserButton;
    protected Button m_closeButton;

    // Components of CreateUserGeneral Form
    protected TextField m_tfName;
    protected TextField m_tfPassword;
    /**
     * Empty text means no expiration; any other text goes to PvcsDateTimeFormat.parse.
     */
    protected TextField m_tfExpiresOn;

    // Whether the parent dialog lists the users by name
    private boolean m_showingUsersInList;

    // Project security dialog which is showing the users
    protected VmGuiProjectSecurityDialog m_parentDlg;

    /**
     * Display the Dialog
     *
     * @param listener
     * @param title
     */
    public VmGuiCreateUserDialog(PvcsDialogListener listener,
                                 String title,
                                 ConfigureSecurity configureSecurity,
                                 boolean showingUsersInList,
                                 VmGuiProjectSecurityDialog parentDlg) {
        // Delegates with the currently active frame as the parent frame.
        this(PvcsFocus.getActiveFrame(),
                listener,
                title,
                configureSecurity,
                showingUsersInList,
                parentDlg);
    }

    /**
     * Display the Dialog
     *
     * @param parentFrame
     * @param listener
     * @param title
     */
    public VmGuiCreateUserDialog(Frame parentFrame,
                                 PvcsDialogListener listener,
                                 String title,
                                 ConfigureSecurity configureSecurity,
                                 boolean showingUsersInList,
                                 VmGuiProjectSecurityDialog parentDlg) {
        super(parentFrame,
                listener,
                title);

        // Replaces the title passed to the constructor, so the window always shows the localized
        // "Create User" title.
        setTitle(I18n.getStr(this, "CREATE_USER_DIALOG_TITLE", "Create User"));
        setName(DIALOG_NAME);

        m_configureSecurity = configureSecurity;
        m_showingUsersInList = showingUsersInList;
        m_parentDlg = parentDlg;
        initDialog();
    }

    public void cancelButtonClick() {
        // Records button 1 as clicked before delegating; if the user answers No to the discard
        // prompt, the dialog stays open.
        m_buttonClicked = 1;
        // uses the close command to get close logic
        closeClick();
    }

    /**
     * Create the dialog's buttons
     */
    protected void createDialogButtons() {
        // Create is both the default button and the dialog's OK button.
        m_createUserButton = addButton(CREATE_BUTTON_TITLE, CREATE_USER_CMD);
        setDefaultButton(m_createUserButton);
        m_okButton = m_createUserButton;
        m_closeButton = addButton(CLOSE_BUTTON_TITLE, CLOSE_CMD);
        m_helpButton = addButton(PvcsDialog.c_helpButton, "helpButtonClick");
    }

    /**
     * Closes the dialog, asking first if there are unsaved changes.
     */
    public void closeClick() {
        String unsavedChangesTitle = I18n.getStr(
                this,
                "CONFIRM_UNSAVED_CHANGES_TITLE",
                "Unsaved Changes");
        String unsavedChangesMessage = I18n.getStr(
                this,
                "CONFIRM_UNSAVED_CHANGES_MESSAGE",
                "You have unsaved changes. Are you sure you want to discard them?");
        // The prompt appears only when the name field is not empty; answering No keeps the dialog
        // open, and any other answer disposes it.
        if (thereAreUnsavedChanges()
                && MsgDialog.showMessage(
                unsavedChangesTitle,
                unsavedChangesMessage,
                MsgDialog.YES_NO) == MsgDialog.BTN_NO) {
            return;
        }

        dispose();
    }

    /**
     * Handling the create user button click
     */
    public void createUserClick() {
        // Trimmed, so a name of only spaces, e.g. "   ", becomes "" and the click does nothing.
        String userName = m_tfName.getText().trim();
        if (userName.length() == 0)
            return;

        // Allow no duplicate names
        if (m_parentDlg.isItemInList(userName)) {
            // The duplicate check uses the trimmed name against the parent's list; a match is
            // reported and nothing is created.
            MsgDialog.showMessage(
                    I18n.getStr(this, "USER_ALREADY_EXISTS_TITLE", "User Exists"),
                    I18n.getStr(this, "USER_ALREADY_EXISTS_MESSAGE",
                            "You have entered the name of a user, {0}, that already exists.\nEnter a unique name for the user.",
                            userName),
                    MsgDialog.OK);
            return;
        }

        try {
            // The hourglass is set inside try so the finally block restores the arrow on every
            // exit path.
            PvcsUtility.setMouseCursorToHourglass();

            // Check dates
            Date expirationDate = getExpirationDate();
            Date currentDate = new Date();
            // A null date (empty field) skips this check; only a date strictly before the current
            // time is rejected, and focus moves to the date field for correction.
            if (expirationDate != null && expirationDate.before(currentDate)) {
                String msg = I18n.getStr(this,
                        "CREATED_USER_EXPIRED_BEFORE_CURRENT_DATE",
                        "You have entered an expiration date that is earlier than the current date. Enter a date that is later than the current date.");
                MsgProcessor.getMsgProcessor().show(msg, MsgProcessor.WARNING);
                FocusChanger.requestFocus(m_tfExpiresOn);
                PvcsUtility.setMouseCursorToArrow();
                return;
            }

            // createUser makes the record, and getUserInfo fetches it to fill in; the password is
            // stored as typed, not trimmed, and the expiration date may be null.
            m_configureSecurity.createUser(userName);
            UserInfo user = m_configureSecurity.getUserInfo(userName);
            user.setPassword(m_tfPassword.getText());
            user.setExpirationDate(expirationDate);
            // Every user created here gets the UNLIMITED privilege.
            user.addPrivilege("UNLIMITED");
            FocusChanger.requestFocus(m_tfName);

            // The parent list is updated only when it shows users by name, while the group members
            // tree is updated for every new user.
            if (m_showingUsersInList) {
                m_parentDlg.addItemToList(userName);
            }

            m_parentDlg.addUserToGroupMembersTree(userName);

            //Set Defaults
            m_tfName.setText("");
            // Fields are cleared only after success, so a failed attempt keeps the input; clearing
            // the name also makes thereAreUnsavedChanges false.
            m_tfPassword.setText("");
            m_tfExpiresOn.setText("");
        } catch (VmUserAlreadyExistsInAccessDBException e) {
            // This case covers a name that already exists in the access database but is absent
            // from the parent's list.
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.WARNING);
        } catch (ParseException pe) {
            // An unparseable date shows the expected format instead of the exception text.
            MsgProcessor.getMsgProcessor().show(PvcsDateTimeFormat.describeDesiredFormat(), MsgProcessor.WARNING);
        } catch (VmsDateRangeException e) {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.WARNING);
        } finally {
            PvcsUtility.setMouseCursorToArrow();
        }
    }

    /**
     * @return has the user made changes that need to be saved?
     */
    protected boolean thereAreUnsavedChanges() {
        // Only the name counts, so a password or date typed with an empty name is discarded
        // without asking.
        return !m_tfName.getText().equals("");
    }

    /**
     * Registers the user name as a required field
     * and disables the create button.
     */
    private void setupRequiredFields() {
        // The vector holds only the name field, passed to initRequiredFields.
        Vector requiredFields = new Vector(1);
        requiredFields.addElement(m_tfName);
        initRequiredFields(requiredFields);
        // Needs createDialogButtons to have run already, or m_createUserButton is null here.
        m_createUserButton.setEnabled(false);
    }

    /**
     * Inits the dialog
     */
    public void init() {
        // Adds the form as a "General" tab; the form class name is itself taken from I18n with a
        // default.
        m_controlView = (Container) appendView(CREATE_USER_DIALOG_FORM,
                I18n.getStr(this, "GeneralTabLabel", "General"),
                I18n.getStr(this, "CreateUserGeneralForm", "pvcs.vm.vmgui.forms.CreateUserGeneral"));

        registerHelpIds(HELP_ID_LIST);

        // User Tab Fields
        m_tfName = (TextField) getComponent(CREATE_USER_DIALOG_FORM, "USER_ID_EDIT");
        m_tfPassword = (TextField) getComponent(CREATE_USER_DIALOG_FORM, "PASSWORD_EDIT");
        m_tfExpiresOn = (TextField) getComponent(CREATE_USER_DIALOG_FORM, "EXPIRES_ON_EDIT");

        // Runs after the three fields are fetched, because it registers m_tfName.
        setupRequiredFields();
        FocusChanger.requestFocus(m_tfName);
        // Masks the password as it is typed.
        m_tfPassword.setEchoChar('*');

        // The base init runs last, after every field is in place.
        super.init();
    }

    /**
     * Returns null for empty text, meaning no expiration; text made only of spaces is not empty
     * and is passed to the parser, which may throw ParseException or VmsDateRangeException to
     * createUserClick.
     */
    private Date getExpirationDate() throws ParseException, VmsDateRangeException {
        Date expiresOn = null;
        // Check to see if textComp contains a non-empty date.
        if (m_tfExpiresOn.getText().length() > 0) {
            expiresOn = PvcsDateTimeFormat.parse(m_tfExpiresOn.getText(), false);
        }
        return expiresOn;
    }
}
