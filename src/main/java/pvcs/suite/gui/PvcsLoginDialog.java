package pvcs.suite.gui;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.util.Vector;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.suite.CmdOptionsUser;

/**
 * A dialog which allows the user to enters their userId and password.
 */
public class PvcsLoginDialog
    extends SuiteDialog
{
    private final static String GENERAL_FORM = "LoginGeneral";

    private final static String DIALOG_NAME = "PvcsLoginDialog";
    public final static HelpIdContainer[] HELP_ID_LIST =
    {
        new HelpIdContainer(GENERAL_FORM, LoginGeneralForm.HELPIDS),
    };

    private Container m_controlView;
    private CmdOptionsUser m_userOptions;
    private TextField m_userIdField;
    private TextField m_passwordField;

    /**
     *  Constructs a dialog which will display the given options
     *  for a PVCS command.  The currently active frame will be
     *  used.
     *
     *  @param a_listener    The object wanting to receive events when
     *                       the dialog is closed.
     *  @param a_owner       The view which is launching this dialog
     *  @param a_options     The options object which the dialog will
     *                       display.
     */
    public PvcsLoginDialog(PvcsDialogListener a_listener, String a_owner,
                           CmdOptionsUser a_options)
    {
        this(PvcsFocus.getActiveFrame(), a_listener, a_owner, a_options);
    } // ctor

    /**
     *  Constructs a dialog which will display the given options
     *  for a PVCS command.
     *
     *  @param a_parent      The parent frame of the dialog
     *  @param a_listener    The object wanting to receive events when
     *                       the dialog is closed.
     *  @param a_owner       The view which is launching this dialog
     *  @param a_options     The options object which the dialog will
     *                       display.
     */
    public PvcsLoginDialog(Frame a_parent, PvcsDialogListener a_listener,
                           String a_owner, CmdOptionsUser a_options)
    {
        super(a_parent, a_listener, a_owner);

        // The title, and later the group box label, depend on whether the persist option can be
        // edited: project login versus database login.
        setTitle(a_options.canEditPersistUserInfo() ?
                    I18n.getStr(this, "PROJECT_LOGIN_DIALOG_TITLE", "Project Login") :
                    I18n.getStr(this, "LOGIN_DIALOG_TITLE", "Project Database Login"));
        setName(DIALOG_NAME);
        m_userOptions = a_options;
        initDialog();
    } // ctor

    /**
     * Called by PvcsDialog when they press OK. Gets the UserId and Password and
     * notifies the listener.
     *
     * @return Returns true if ok to close the PvcsDialog
     */
    protected boolean onOK()
    {
        m_userOptions.setUserId(getText(GENERAL_FORM, "USER_ID_EDIT"));
        m_userOptions.setPassword(getText(GENERAL_FORM, "PASSWORD_EDIT"));

        // Determine persist information setting
        Checkbox persistCheckbox = (Checkbox)getComponent(GENERAL_FORM, "PERSIST_CHECKBOX");
        // The checkbox is hidden when the option is not editable, so its state is applied only
        // when it is editable.
        if (m_userOptions.canEditPersistUserInfo())
        {
            m_userOptions.setPersistUserInfo(persistCheckbox.getState());
        }

        // Call the base to notify the listener
        return super.onOK();
    } // onOK

    /**
     * Creates the forms from the layout file by using the form factory. Gets
     * the components.
     */
    public void init()
    {
        // Must run before any getComponent call on GENERAL_FORM, because the form's components are
        // created here.
        m_controlView = (Container)appendView(
            GENERAL_FORM,
            I18n.getStr(this, "GeneralTabLabel", "General"),
            I18n.getStr(this, GENERAL_FORM, "pvcs.suite.gui.forms.LoginGeneral"));

        m_userIdField = (TextField)getComponent(GENERAL_FORM, "USER_ID_EDIT");
        PvcsUtility.setText(m_userIdField, m_userOptions.getUserId());
        if (!m_userOptions.canEditUserId())
        {
            m_userIdField.setEnabled(false);
        }
        registerHelpIds(HELP_ID_LIST);

        m_passwordField = (TextField)getComponent(GENERAL_FORM, "PASSWORD_EDIT");
        // Input is masked. The stored password, if any, is prefilled below.
        m_passwordField.setEchoChar('*');
        m_passwordField.setText(m_userOptions.getPassword());

        // Set up information about this login
        Checkbox persistCheckbox = (Checkbox)getComponent(GENERAL_FORM, "PERSIST_CHECKBOX");
        if (!m_userOptions.canEditPersistUserInfo())
        {
            persistCheckbox.setVisible(false);
        }
        else
        {
            persistCheckbox.setState(m_userOptions.getPersistUserInfo());
        }

        // Set the group box label.
        PvcsGroupBox infoGroupBox = (PvcsGroupBox)getComponent(GENERAL_FORM, "INFO_GROUPBOX");
        infoGroupBox.setTitle(m_userOptions.canEditPersistUserInfo() ?
                                    I18n.getStr(this, "PROJECT_LOGIN_INFO_LABEL", "Project Information") :
                                    I18n.getStr(this, "LOGIN_INFO_LABEL", "Project Database Information"));

        Label infoLabel = (Label)getComponent(GENERAL_FORM, "NAME_LABEL");
        Label infoText = (Label)getComponent(GENERAL_FORM, "NAME_TEXT");
        // No name row is shown for the 5.3 root.
        if (PvcsApp.isIn53Root(m_userOptions.getEntity()))
        {
            // In 5.3 root - don't display this
            infoLabel.setVisible(false);
            infoText.setVisible(false);
        }
        else
        {
            String projectName = null;
            // The project root's name takes priority over the entity's path. If both are missing
            // or empty, the row is hidden.
            if (m_userOptions.getProjectRoot() != null)
            {
                // Project root
                projectName = m_userOptions.getProjectRoot().getName();
            }
            else if (m_userOptions.getEntity() != null)
            {
                // Other project entity row
                projectName = m_userOptions.getEntity().getEntityPath();
            }
            if (projectName != null && projectName.length() > 0)
            {
                infoText.setText(projectName);
            }
            else
            {
                infoLabel.setVisible(false);
                infoText.setVisible(false);
            }
        }

        infoLabel = (Label)getComponent(GENERAL_FORM, "LOCATION_LABEL");
        infoText = (Label)getComponent(GENERAL_FORM, "LOCATION_TEXT");
        String location = m_userOptions.getRootPath();
        if (location != null && location.length() > 0)
        {
            infoText.setText(m_userOptions.getRootPath());
        }
        else
        {
            infoLabel.setVisible(false);
            infoText.setVisible(false);
        }

        // Must come before super.init(), since it sets m_firstComponent, which the base class may
        // read when assigning focus.
        setupRequiredFields();
        super.init();
    } // init

    /**
     *  Which field (and initial value) receives the focus
     *  is based on the information in the options object.
     */
    protected void setupRequiredFields()
    {
        if (m_userOptions.getPasswordFocus())
        {
            // If the password is not requested to take focus, the base class's default first
            // component is kept.
            m_firstComponent = m_passwordField;
        }
        Vector fieldVector = new Vector(1);
        fieldVector.addElement(m_userIdField);
        // Only the user ID is required. The password may be empty.
        initRequiredFields(fieldVector);

        // If the userID is empty, disable the OK button.
        if ((m_userOptions.getUserId() == null) || (m_userOptions.getUserId().length() == 0))
        {
            // OK starts disabled for an empty user ID. The required-field setup is presumably what
            // re-enables it once text is entered.
            m_okButton.setEnabled(false);
        }
    } // setupRequiredFields

} // PvcsLoginDialog
