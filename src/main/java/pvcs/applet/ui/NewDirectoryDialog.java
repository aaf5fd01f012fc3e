package pvcs.applet.ui;

import java.awt.TextField;
import java.io.File;
import java.util.Vector;

import pvcs.applet.FileUtility;
import pvcs.applet.PvcsApplet;
import pvcs.applet.i18n.I18n;
import pvcs.applet.uibase.PvcsDialog;
import pvcs.util.MixedFilePath;

/**
 * The dialog containing both the new directory general form and the
 * button(s) associated with the form.
 */
public class NewDirectoryDialog extends PvcsDialog implements NewDirectoryGeneralForm
{
    private static final String NEW_FOLDER_DIALOG_FORM = "NewDirectoryGeneral";
    private static final String DIALOG_NAME = "NewDirectoryDialog";
    /**
     * Quote, backslash, slash and semicolon are rejected in addition to what
     * MixedFilePath.isValidName rejects.
     */
    private static final String MORE_INVALID_FILE_CHARS = "\"\\/;";
    
    /** 
     * The applet that created this dialog and that this dialog is associated with.
     */
    protected PvcsApplet m_applet;

    /**
     * The title of this dialog. This title will also be used for
     * message dialogs spawned.
     */
    protected String m_title;

    /**
     * The current directory of the browser, which will be the parent
     * directory of the folder name specified in this dialog.
     */
    protected String m_currentDirectory;
    /**
     * The name of the folder to create on this file system.
     */
    protected String m_folderName;

    public NewDirectoryDialog(PvcsApplet applet, String dir)
    {
        super(applet.getAppletFrame());

	m_applet = applet;
	m_title = I18n.getStr( this, "NEW_FOLDER_DIALOG_TITLE", "New Folder" );
        setTitle(m_title);
        setName(DIALOG_NAME);
	m_currentDirectory = dir;
	m_folderName = "";
	initDialog();
    }

    public String getFolderName()
    {
	return m_folderName;
    }
    
    /**
     * Returns false to keep the dialog open for a new name; true closes it, either after creating
     * the folder or after a failure.
     */
    protected boolean onOK()
    {
	m_folderName = getText(NEW_FOLDER_DIALOG_FORM, "NAME_EDIT");
	// Built before validation so the messages can show the name through files.getName().
	File files = new File(m_currentDirectory, m_folderName);

	boolean isValidName = MixedFilePath.isValidName(m_folderName);
	if ( isValidName )
	    {
	    // Support for MORE_INVALID_FILE_CHARS
	    int N = MORE_INVALID_FILE_CHARS.length();
	    for ( int i = 0; i < N; i++ )
		{
		if ( m_folderName.indexOf(MORE_INVALID_FILE_CHARS.charAt(i)) != -1 )
		    {
		    isValidName = false;
		    break;
		    }
		}
	    }
        // Form-Specific checking
        if(!isValidName)
        {
            showMessage(
              I18n.getStr( this, "InvalidFolderNameFormat", "{0}\nThe above folder name is not valid.", files.getName()),
                FileChooserDialog.msgButtonsOk);
            return false;
        }
        
        // 2. Make sure it doesn't already exist
        else if (FileUtility.ref().exists(files.getPath()))
        {
            showMessage(
              I18n.getStr( this, "DirectoryAlreadyExistsFormat", "Cannot create folder \"{0}\": A folder with the name you specified already exists.\nSpecify a different folder name.", files.getName()),
                FileChooserDialog.msgButtonsOk);
            return false;
        }
        
        else // Try to create the file
        {
            boolean isSuccess = FileUtility.ref().mkdir(files.getPath());
            // 3. Create the dir
            if(isSuccess)
            {
                return super.onOK();
            }

	    // Hidden first so the failure message is not covered by this dialog.
	    setVisible(false);
            showMessage(
	      I18n.getStr( this, "CreateDirectoryFailedFormat",
	        "Unable to create the folder \"{0}\"\n\nAccess is denied.",
		files.getName()),
                FileChooserDialog.msgButtonsOk);
            // Closes with button index 1 rather than through super.onOK, so the caller can tell
            // creation failed.
            m_buttonClicked = 1;
            return true;
        }
    }

    protected void init()
    {
	appendView(NEW_FOLDER_DIALOG_FORM,
	  I18n.getStr( this, "NewDirectoryGeneralForm", "pvcs.applet.ui.NewDirectoryGeneral") );
	super.init();
    }
    
    public void initState()
    {
        setupRequiredFields();
	super.initState();
    }

    /**
     * Registers the name field as required; OK starts disabled while the name is empty.
     */
    protected void setupRequiredFields()
    {
        Vector fields = new Vector(1);
        TextField textField;
        
        // The field is found by the name set in NewDirectoryGeneral.jbInit, so the two must match.
        textField = (TextField)getComponent(NEW_FOLDER_DIALOG_FORM, NAME_EDIT);
        textField.setText(m_folderName);
        fields.addElement(textField); 
        appendRequiredFields(fields);

        if(m_folderName.length() == 0)
        {
            m_okButton.setEnabled(false);
        }
    }

    protected String showMessage(String msg, String[] buttons)
    {
	return m_applet.showDialog(m_title, msg, buttons, null);
    }

}
