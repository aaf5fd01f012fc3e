package pvcs.suite.gui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.TextComponent;
import java.awt.TextField;
import java.util.Vector;

import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.CmdOptionsUser;

/**
 * This class provides a customized Dialog class for adding users.
 *
 * @see Dialog
 *
 * @see pvcs.suite.gui.forms.AddUserGeneral
 */
public class PvcsAddUserDialog extends SuiteDialog implements AddUserGeneralForm
{
    // Constants

    private static final String ADD_USER_DIALOG_FORM = "AddUserGeneral";
    /**
     * Dialog that collects a new user's ID and password; OK is refused when the password and
     * confirmation differ.
     */
    private static final String DIALOG_NAME = "PvcsAddUserDialog";

    // List of context-sensitive online help
    public static final HelpIdContainer[] HELP_ID_LIST =  
        { new HelpIdContainer(ADD_USER_DIALOG_FORM,AddUserGeneralForm.HELPIDS)};

    // Gui stuff
    private Container m_controlView; //General gui view.
    
    // Command options
    private CmdOptionsUser m_options;

    /////////////////////////////////////////////////////
    // Constructors
    /////////////////////////////////////////////////////

    /**
     * Creates an AddUser Dialog.
     *
     * @param listener callback for action dialog.
     * @param dialogName internal dialog name
     * @param options command options
     */
    public PvcsAddUserDialog (PvcsDialogListener listener,
                              String                dialogName, 
                              CmdOptionsUser       options)
    {
        // Parents the dialog to whatever frame currently has focus.
        this(PvcsFocus.getActiveFrame(), listener, dialogName, options);
    }

    /**
     * Creates an AddUser Dialog.
     *
     * @param parent parent window
     * @param listener callback for action dialog.
     * @param dialogName internal dialog name
     * @param options command options
     */
    public PvcsAddUserDialog (Frame                 parent,
                              PvcsDialogListener listener,    
                              String                dialogName,           
                              CmdOptionsUser       options)
    {
        // The base class is set up first; initDialog runs last, after the title, name and options
        // are in place.
        super(parent, listener, dialogName);

        String title;

        // Dialog title
        title = I18n.getStr(this,"ADD_USER_DIALOG_TITLE","New User");
        setTitle(title);
        
        // Internal dialog name
        setName(DIALOG_NAME);

        // Save options
        m_options = options;

        // Initialize the dialog
        initDialog();

    } // end of PvcsAddUserDialog constructor

    /////////////////////////////////////////////////////
    // Dialog Methods
    /////////////////////////////////////////////////////

    /**
     * Override of onOK to ensure the password values match. */
    protected boolean onOK()
    {
        // Update options with gui data
        getOptions(m_options);

        // The options are written before the check, so they are updated even when the passwords do
        // not match.
        return checkPasswords() ? super.onOK() : false;

    } // end of onOK method

    /**
     * Validates the password and confirmation fields are equal. */
    protected boolean checkPasswords()
    {
        // Password fields
        TextField password; 
        // The confirm field is declared as TextComponent but fetched below as a TextField.
        TextComponent confirm;
        
        // Password values
        String passwordValue;
        String confirmValue;
    
        // Validation condition
        boolean isOK = true;

        // Get the components 
        password = (TextField)getComponent(ADD_USER_DIALOG_FORM,PASSWORD_EDIT);
        // Both fields come from the same form, AddUserGeneral.
        confirm = (TextField)getComponent(ADD_USER_DIALOG_FORM,CONFIRM_EDIT);

        // Get the password and confirm values!
        passwordValue = password.getText();
        // Both fields empty is accepted, so a user can be added with no password.
        confirmValue = confirm.getText();

        // Both fields empty is valid
        if (passwordValue.length() == 0 && confirmValue.length() == 0)
            isOK = true;

        // Compare them
        else if (!passwordValue.equals(confirmValue))
        {
            // Shown as a warning, after which focus and a full selection go to the confirm field so
            // it can be retyped.
            MsgProcessor.getMsgProcessor().show(
                     I18n.getStr(this,"ADDUSER_PASSWORDS_DO_NOT_MATCH","Your password and confirm password do not match."),
                                    MsgProcessor.WARNING);
            FocusChanger.requestFocus(confirm);      
            confirm.selectAll();
            isOK = false;
        } // end of else

        return isOK;

    } // end of checkPassword method

    /**
     * Sets up the required fields for dialog validation */
    private void setupRequiredFields() 
    {
        // The user ID is the only required field.
        Vector vector = new Vector(1);

        vector.addElement((TextField)getComponent(ADD_USER_DIALOG_FORM,USER_ID_EDIT));
        
        // Init the vector and disable the ok button
        initRequiredFields(vector);
        // OK starts disabled and is enabled once the required field is filled in.
        m_okButton.setEnabled(false);

    } // end of setupRequiredFields method

    /**
     * Called before the dialog is made visible allowing all notebook
     * pages to be added to the dialog. You cannot call <a
     * href="#appendView()">appendView()</a> after <a
     * href="#setupDialog">setupDialog()</a> is called.
     *
     * <p><b>NOTE:</b> This method MUST be implemented by any class
     *  that extends this class to make the actual dialog notebook
     *  pages.
     * @see Card */
    public void init()
    {
        // Add 'general' view as first Card
        m_controlView = (Container)appendView(ADD_USER_DIALOG_FORM,
               I18n.getStr(this,"GeneralTabLabel","General"), 
               I18n.getStr(this,"AddUserGeneralForm", "pvcs.suite.gui.forms.AddUserGeneral"));

        // Register context-sensitive help
        registerHelpIds(HELP_ID_LIST);

        // Setup required fields before setting defaults
        setupRequiredFields();

        // Set default values
        setDefaultValues(m_controlView); 

        // Runs last, after the required fields and the defaults have been set.
        super.init();

    } // end of init method

    /**
     * Stuff the gui with data */
    private void setDefaultValues(Container firstView)
    {
        // Make sure password edit field displays *
        TextField edit = (TextField)getComponent(ADD_USER_DIALOG_FORM,PASSWORD_EDIT);
        // Both password fields are masked with '*'.
        edit.setEchoChar('*');

        // Same for confirm edit
        edit = (TextField)getComponent(ADD_USER_DIALOG_FORM,CONFIRM_EDIT);
        edit.setEchoChar('*');


        // Get focus guy!
        FocusChanger.requestFocus((TextField)getComponent(ADD_USER_DIALOG_FORM,
                                                          USER_ID_EDIT));
        
    } // end of setDefaultValues method

    /**
     * Reads data from gui into user options. */
    public void getOptions(CmdOptionsUser options)
    {      
        // Get password!
        options.setPassword(((TextField)getComponent(ADD_USER_DIALOG_FORM,PASSWORD_EDIT)).getText());

        // Get user id
        options.setUserId(((TextField)getComponent(ADD_USER_DIALOG_FORM,USER_ID_EDIT)).getText());

    } // end of getOptionsMethod()

} // end of PvcsAddUserDialog
