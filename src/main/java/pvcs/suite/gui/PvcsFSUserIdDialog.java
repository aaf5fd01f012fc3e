/*
 * Dialog for entering a user ID and an optional password stored on a CmdOptionsRoot. The
 * constructor sets the title and name, keeps the options and calls initDialog. init loads the
 * General form, fills both fields from the options, masks the password and marks the user ID as
 * required, so OK stays disabled while it is empty. onOK writes both trimmed values back before
 * the base class handles OK.
 */
package pvcs.suite.gui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.TextComponent;
import java.awt.TextField;
import java.util.Vector;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.CmdOptionsRoot;

public class PvcsFSUserIdDialog extends SuiteDialog
{
   /**
    * Key used for appendView, for the help-ID entry and for each getComponent lookup of the form's
    * fields.
    */
   private static final String GENERAL_FORM = "FSUserIdGeneral";

   private static final String DIALOG_NAME = "PvcsFSUserIdDialog";

   public static final HelpIdContainer[] HELP_ID_LIST = new HelpIdContainer[]
   {
      new HelpIdContainer( GENERAL_FORM, FSUserIdGeneralForm.HELPIDS )
   };

   private Container m_controlView;
   private CmdOptionsRoot m_userOptions;
   private TextField m_useridField;
   private TextField m_passwordField;

   public PvcsFSUserIdDialog( PvcsDialogListener caller, String winPos, CmdOptionsRoot userOptions )
   {
      this( PvcsFocus.getActiveFrame(), caller, winPos, userOptions );
   }

   public PvcsFSUserIdDialog( Frame owner, PvcsDialogListener caller, String winPos, CmdOptionsRoot userOptions )
   {
      super( owner, caller, winPos );

      setTitle( I18n.getStr( this, "FSUSERID_DIALOG_TITLE", "User ID and Optional Password" ));
      setName( DIALOG_NAME );

      m_userOptions = userOptions;

      initDialog();
   }

   /**
    * Both values are trimmed and stored before super.onOK runs, so the options change whatever the
    * base class then returns.
    */
   protected boolean onOK()
   {
      m_userOptions.setUserId( m_useridField.getText().trim() );
      m_userOptions.setPassword( m_passwordField.getText().trim() );

      return super.onOK();
   }

   public void init()
   {
      // add forms
      m_controlView = (Container)appendView( GENERAL_FORM,
              I18n.getStr( this, "GeneralTabLabel", "General" ),
              I18n.getStr( this, GENERAL_FORM, "pvcs.suite.gui.forms."+GENERAL_FORM ) );

      // The fields are looked up only after appendView has loaded the form, and super.init runs
      // last, once they are filled and wired.
      registerHelpIds( HELP_ID_LIST );

      // register fields
      m_useridField = (TextField)getComponent( GENERAL_FORM, "USERID_EDIT" );
      m_useridField.setText( m_userOptions.getUserId() );
      m_passwordField = (TextField)getComponent( GENERAL_FORM, "PASSWORD_EDIT" );
      m_passwordField.setEchoChar( '*' );
      m_passwordField.setText( m_userOptions.getPassword() );

      setupRequiredFields();

      super.init();
   }

   /**
    * Enables OK exactly when the untrimmed user ID is non-empty, whichever field changed; e.g. a
    * single space enables OK, but onOK would store "".
    */
   public void onTextChanged( TextComponent sender )
   {
      boolean bOn = m_okButton.isEnabled();
      boolean bNeedOn = m_useridField.getText().length() > 0;
      if( bOn != bNeedOn ) m_okButton.setEnabled( bNeedOn );
   }

   /**
    * Registers the user ID as the only required field and applies the starting OK state for a
    * prefilled or empty ID.
    */
   private void setupRequiredFields()
   {
      Vector requiredfields = new Vector();
      requiredfields.addElement( m_useridField );
      initRequiredFields( requiredfields );
      if( m_useridField.getText().length() == 0 )
         m_okButton.setEnabled( false );
   }
}
