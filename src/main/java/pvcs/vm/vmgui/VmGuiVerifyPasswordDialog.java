package pvcs.vm.vmgui;

import java.awt.TextField;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.gui.PasswordGeneralForm;
import pvcs.suite.gui.SuiteDialog;

/**
 * Asks for a password. When a password to verify is given, the entry must match it, so the user
 * confirms a password typed before; without one, any entry is taken.
 */
public class VmGuiVerifyPasswordDialog extends SuiteDialog
{
    private static final String GENERAL_FORM = "PasswordGeneral";
    private static final String DIALOG_NAME  = "VmGuiVerifyPasswordDialog";

    public static final HelpIdContainer[] HELP_ID_LIST =
    {
        new HelpIdContainer(GENERAL_FORM, PasswordGeneralForm.HELPIDS),
    };

    /** The password the entry must match, or null. */
    protected String m_passwordToVerify;
    /** The password entered, set by OK. */
    protected String m_password;

    /**
     * @param listener          the object receiving the dialog events, or null
     * @param title             the dialog title, or null for "Confirm Password"
     * @param passwordToVerify  the password the entry must match, or null to take any entry
     */
    public VmGuiVerifyPasswordDialog(PvcsDialogListener listener, String title, String passwordToVerify)
    {
        super(PvcsFocus.getActiveFrame(), listener, DIALOG_NAME);
        setTitle(title != null ? title
                 : I18n.getStr(this, "VERIFY_PASSWORD_DIALOG_TITLE", "Confirm Password"));
        setName(DIALOG_NAME);
        m_passwordToVerify = passwordToVerify;
        initDialog();
    }

    public void init()
    {
        appendView(GENERAL_FORM, I18n.getStr(this, "GeneralTabLabel", "General"),
                   I18n.getStr(this, GENERAL_FORM, "pvcs.suite.gui.forms.PasswordGeneral"));
        registerHelpIds(HELP_ID_LIST);
        // Typed characters are masked, so the password is never shown on screen.
        ((TextField)getComponent(GENERAL_FORM, PasswordGeneralForm.PASSWORD_EDIT)).setEchoChar('*');
        super.init();
    }

    protected boolean onOK()
    {
        String entered = getText(GENERAL_FORM, PasswordGeneralForm.PASSWORD_EDIT);
        if (m_passwordToVerify != null && !m_passwordToVerify.equals(entered))
        {
            MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "PASSWORDS_DO_NOT_MATCH",
                "The passwords do not match. Please try again."), MsgProcessor.WARNING);
            return false;
        }
        m_password = entered;
        return super.onOK();
    }

    /**
     * The password entered, or null when the dialog was cancelled.
     */
    public String getPassword()
    {
        return m_password;
    }
}
