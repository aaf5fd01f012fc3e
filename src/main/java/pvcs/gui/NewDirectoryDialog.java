/*
 * Shows a dialog with one form that asks for a folder name and creates that folder inside the
 * directory given at construction. init adds the form view and registers its help ids. initState
 * fills the name field and marks it as required. onOK checks the name, refuses a name that already
 * exists, and calls mkdir. Callers read the accepted name afterwards through getFolderName.
 */
package pvcs.gui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.io.file.PvcsFile;
import pvcs.util.MixedFilePath;

public class NewDirectoryDialog extends PvcsDialog implements NewDirectoryGeneralForm {

    private static final String NEW_FOLDER_DIALOG_FORM = "NewDirectoryGeneral";
    private static final String DIALOG_NAME = "NewDirectoryDialog";
    /**
     * Characters rejected on top of whatever MixedFilePath.isValidName rejects: double quote,
     * backslash, forward slash and semicolon.
     */
    private static final String MORE_INVALID_FILE_CHARS = "\"\\/;";
    
    public static final HelpIdContainer[] HELP_ID_LIST = {
        new HelpIdContainer(NEW_FOLDER_DIALOG_FORM, NewDirectoryGeneralForm.HELPIDS)
    };

    protected Container m_view;
    protected String m_title = I18n.getStr(this, "NEW_FOLDER_DIALOG_TITLE", "New Folder"); //$NON-NLS-1$
    protected String m_currentDirectory;
    protected String m_folderName;

    public NewDirectoryDialog(String currentDirectory) {
        this(PvcsFocus.getActiveFrame(), currentDirectory);
    }

    public NewDirectoryDialog(Frame parent, String currentDirectory) {
        super(parent);
        setTitle(m_title);
        setName(DIALOG_NAME);
        m_currentDirectory = currentDirectory;
        // Starts empty, so setupRequiredFields shows a blank field and disables OK until the user
        // enters a name.
        m_folderName = ""; //$NON-NLS-1$
        initDialog();
    }

    public String getFolderName() {
        return m_folderName;
    }

    /**
     * The checks run in order: name syntax, then existence, then creation. Returning false after
     * an error message keeps the dialog open so the name can be edited. Returning true ends it,
     * both after a successful mkdir (through super.onOK) and after a failed one.
     */
    protected boolean onOK() {
        m_folderName = getText(NEW_FOLDER_DIALOG_FORM, NAME_EDIT);
        // Built before validation so that every error message can quote newFolder.getName().
        PvcsFile newFolder = new PvcsFile(m_currentDirectory, m_folderName);
        boolean invalidName =!MixedFilePath.isValidName(m_folderName);
        if(!invalidName) {
            // Runs only when isValidName accepted the name. For example, "a;b" is still rejected
            // here when the scan reaches ';'.
            for(int i = 0; i < MORE_INVALID_FILE_CHARS.length(); i++) {
                if(m_folderName.indexOf(MORE_INVALID_FILE_CHARS.charAt(i)) != -1) {
                    invalidName = true;
                    break;
                }
            }
        }
        if(invalidName) {
            String errorMessage = I18n.getStr(
                      NewDirectoryDialog.class, 
                      "InvalidFolderNameFormat", 
                      "{0}\nThe above folder name is not valid.", 
                      newFolder.getName());
            MsgDialog.showMessage((Frame)getParent(), m_title, errorMessage, MsgDialog.OK);
            return false;
        }
        if(newFolder.exists()) {
            String errorMessage = I18n.getStr(
                      NewDirectoryDialog.class, 
                      "DirectoryAlreadyExistsFormat", 
                      "Cannot create folder \"{0}\": A folder with the name you specified already exists.\nSpecify a different folder name.", 
                      newFolder.getName());
            MsgDialog.showMessage((Frame)getParent(), m_title, errorMessage, MsgDialog.OK);
            return false;
        }
        // mkdir creates only the final path element and returns false instead of throwing when it
        // cannot.
        if(newFolder.mkdir()) {
            return super.onOK();
        }
        else {
            // On failure the dialog is hidden before the message is shown. m_buttonClicked is set
            // to 1 directly and true is returned, so super.onOK is bypassed and no retry is
            // offered.
            setVisible(false);
            String errorMessage = I18n.getStr(
                    NewDirectoryDialog.class, 
                    "CreateDirectoryFailedFormat",
                    "Unable to create the folder \"{0}\"\n\nAccess is denied.", 
                    newFolder.getName());
            MsgDialog.showMessage((Frame)getParent(), m_title, errorMessage, MsgDialog.OK);
            m_buttonClicked = 1;
            return true;
        }
    }

    protected void init() {
        // The three arguments are the form id used by getText and getComponent, the tab label, and
        // the form class name looked up through I18n.
        m_view = (Container) appendView(NEW_FOLDER_DIALOG_FORM, I18n.getStr(this, "GeneralTab", "General"), //$NON-NLS-1$
                I18n.getStr(this, "NewDirectoryGeneralForm", "pvcs.gui.forms.NewDirectoryGeneral")); //$NON-NLS-1$
        registerHelpIds(HELP_ID_LIST);
        super.init();
    }

    public void initState() {
        setupRequiredFields();
        super.initState();
    }

    protected void setupRequiredFields() {
        Vector v = new Vector(1);
        TextField nameEdit = (TextField) getComponent(NEW_FOLDER_DIALOG_FORM, NAME_EDIT);
        nameEdit.setText(m_folderName);
        v.addElement(nameEdit);

        appendRequiredFields(v);

        // An empty initial name leaves OK disabled, so onOK cannot run with a blank name straight
        // away.
        if(m_folderName.length() == 0) {
            m_okButton.setEnabled(false);
        }
    }

}
