/*
 * Shows a single-form dialog with a masked password field that feeds a JSecurityCmdOptions. Every
 * text change copies the field into the options and enables OK only while isPasswordValid holds.
 * OK stays disabled from init until then, and onOK copies the field once more before closing.
 */
package pvcs.suite.gui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.TextComponent;
import java.awt.TextField;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.JSecurityCmdOptions;

/**
* PvcsPasswordDialog provides a dialog frame through which a
* password can be entered.
*/
public class PvcsPasswordDialog
    extends SuiteDialog
{

    private static final String GENERAL_FORM          = "PasswordGeneral";

    private static final String DIALOG_NAME           = "PvcsPasswordDialog";


    public static final HelpIdContainer[] HELP_ID_LIST =
    {
        new HelpIdContainer( GENERAL_FORM,        PasswordGeneralForm.HELPIDS ),
    };


        /**
         * Cached in init; onTextChanged reads it, so text events must not arrive before init has
         * run.
         */
        private Container     m_controlView;
        private JSecurityCmdOptions m_userOptions;
        private TextField     m_passwordField;

    public
    PvcsPasswordDialog( PvcsDialogListener _PvcsDialogListener, String _defaultHelpId, JSecurityCmdOptions userOptions )
    {
        this( PvcsFocus.getActiveFrame(), _PvcsDialogListener, _defaultHelpId, userOptions );
    }

    public
    PvcsPasswordDialog( Frame _parent,
                     PvcsDialogListener _PvcsDialogListener, String _defaultHelpId,
                     JSecurityCmdOptions userOptions )
    {
        super( _parent, _PvcsDialogListener, _defaultHelpId );

        setTitle( I18n.getStr( this, "PASSWORD_DIALOG_TITLE", "Password Required" ) );

        setName( DIALOG_NAME );

        m_userOptions = userOptions;

        initDialog();
    }

    protected boolean
    onOK()
    {
        // Copies the final field text so the options hold exactly what was entered, even without a
        // preceding change event.
        m_userOptions.setPassword( getText( GENERAL_FORM, "PASSWORD_EDIT" ) );
        return super.onOK();
    }

    public void
    onTextChanged( TextComponent component )
    {
        // The password is pushed into the options on every keystroke because validity is judged by
        // the options object, not by this dialog.
        m_userOptions.setPassword( m_passwordField.getText() );
        m_okButton.setEnabled( m_userOptions.isPasswordValid() );
    }

    public void
    init()
    {
        m_controlView = (Container)appendView( GENERAL_FORM,
                                               I18n.getStr( this, "GeneralTabLabel", "General" ),
                                               I18n.getStr( this, GENERAL_FORM, "pvcs.suite.gui.forms.PasswordGeneral" ) );

        registerHelpIds( HELP_ID_LIST );

        m_passwordField = (TextField)getComponent( GENERAL_FORM, "PASSWORD_EDIT" );
        // Echoes '*' for each typed character so the password is not shown.
        m_passwordField.setEchoChar( '*' );

        setupRequiredFields();

        super.init();
    }

    protected void
    setupRequiredFields()
    {
        // OK stays disabled until a valid password has been entered.
        m_okButton.setEnabled( false );
    }

}
