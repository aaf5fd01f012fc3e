/*
 * Shows a dialog for editing which servers ini file is used and the ordered list of file server
 * URLs it holds. init reads the current path from FileServers, records it in the user ini and the
 * static fileServerIniPath, fills the SERVER_NAME list, and sets the OK and form buttons by
 * whether the path is blank or writable. Button, text and list events are picked out by component
 * name and handled here; anything else goes to the superclass. onOK creates the file's parent
 * directory if needed, saves the path, and writes the list back only when canWrite allows it.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;

import pvcs.applet.i18n.I18n;
import pvcs.cmd.PvcsUserIo;
import pvcs.exception.FsApiException;
import pvcs.fsclientapi.FileServers;
import pvcs.gui.FileChooserDialog;
import pvcs.gui.FileChooserOptions;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18nBorland;
import pvcs.io.file.PvcsFile;
import pvcs.system.PvcsSystem;
import pvcs.vm.vmgui.forms.FileServerConfigurationGeneral;

public class VmGuiFileServerConfigurationDialog extends pvcs.gui.PvcsDialog
    implements FileServerConfigurationGeneralForm, ItemListener {

    protected static final String DIALOG_NAME = "VmGuiFileServerConfigurationDialog";
    protected static final String FILE_SERVER_CONFIGURATION_FORM = "FileServerConfiguration";
    private static final String FILE_SERVER_CONFIGURATION_FORM_CLASS = "pvcs.vm.vmgui.forms.FileServerConfigurationGeneral";
    /**
     * Stays null until init runs; every handler that casts it to FileServerConfigurationGeneral
     * needs init to have run first.
     */
    private Container fileServerConfigurationContainer = null;
    private I18nBorland i18n = new I18nBorland(this);

    /**
     * Static, so its value is shared by every instance of this dialog; setFileServerIniPath writes
     * it, and canWrite and onOK read it.
     */
    public static String fileServerIniPath = null;
    
    public VmGuiFileServerConfigurationDialog() {
        this(PvcsFocus.getActiveFrame());
    }

    public VmGuiFileServerConfigurationDialog(Frame frame) {
        super(frame);
        initDialog();
    }

    public void init() {
        // The view has to be appended before any getComponent lookup on
        // FILE_SERVER_CONFIGURATION_FORM, because every later step in this method looks up
        // controls inside it.
        fileServerConfigurationContainer =
            (Container) appendView(FILE_SERVER_CONFIGURATION_FORM,
            I18n.getStr(this, "FileServerConfigurationPanel", "FileServerConfigurationPanel"),
            FILE_SERVER_CONFIGURATION_FORM_CLASS);
        setTitle(I18n.getStr(this, "FILE_SERVER_CONFIGURATION_DIALOG_TITLE_1", "File Server Configuration"));
        registerHelpIds(HELP_ID_LIST);

        String serversIniPath = null;
        // If getServersIniPath throws, the exception is dropped: the user ini and
        // fileServerIniPath stay as they were, and the field below shows an empty path.
        try {
            serversIniPath = FileServers.getServersIniPath();
            setFileServerIniPath(serversIniPath);
        } catch (FsApiException fsae) {}
        if (serversIniPath == null) {
            serversIniPath = "";
        }

        TextField infoText = (TextField) getComponent(FILE_SERVER_CONFIGURATION_FORM, "SERVER_CONFIGURATION_INFO_TEXT_FIELD");
        infoText.setText(serversIniPath);
        fillFileServers(serversIniPath);

        // OK is enabled only for a non-blank path, the same rule textValueChanged applies on each
        // edit.
        if (infoText.getText().trim().length() > 0) {
            m_okButton.setEnabled(true);
        } else {
            m_okButton.setEnabled(false);
        }

        // canWrite checks fileServerIniPath, so this relies on setFileServerIniPath having run
        // above; an existing read-only file turns off both the form buttons and OK.
        if (VmGuiFileServerConfigurationDialog.this.canWrite() == false) {
            ((FileServerConfigurationGeneral) fileServerConfigurationContainer).disableButtons();
            m_okButton.setEnabled(false);
        }

        java.awt.List list = (java.awt.List) getComponent(FILE_SERVER_CONFIGURATION_FORM, "SERVER_NAME");
        list.addItemListener(this);
        // A list action event, such as a double click, goes to the form's editServerName, while
        // item events are handled by itemStateChanged here.
        list.addActionListener(new ListActionListener((FileServerConfigurationGeneral) fileServerConfigurationContainer));
        super.init();
    }

    /**
     * Replaces the list contents with the URLs read from the given ini path and selects the first
     * entry when there is one.
     */
    private void fillFileServers(String serversIniPath) {
        java.awt.List list = (java.awt.List) getComponent(FILE_SERVER_CONFIGURATION_FORM, "SERVER_NAME");
        String[] serversArray = null;

        try {
            // removeAll runs only after this call returns, so a FsApiException leaves the list as
            // it was.
            serversArray = FileServers.getFileServerUrls(serversIniPath);
            list.removeAll();
            if (serversArray != null) {
                for (int i = 0; i < serversArray.length; ++i) {
                    list.addItem(serversArray[i]);
                }
                if (list.getItemCount() > 0)
                    list.select(0);
            }
            String[] items = list.getItems();
            if (items != null) {
                // Only disables the test button and never re-enables it; an empty list leaves it
                // off.
                if (items.length <= 0) {
                    //no servers to test, disable test button
                    ((Button) getComponent(FILE_SERVER_CONFIGURATION_FORM, "TEST_BUTTON")).setEnabled(false);
                }
            }
        } catch (FsApiException fsae) {}
    }

    private void setFileServerIniPath(String iniPath) {
        // The PvcsUserIo class object is looked up once by name and cached in pvcsUserIoClass for
        // later calls.
        PvcsUserIo pvcsUserIo = (PvcsUserIo) PvcsSystem.getSystem().getInterface(pvcsUserIoClass == null ?
            (pvcsUserIoClass = VmGuiFileServerConfigurationDialog.
            classForName("pvcs.cmd.PvcsUserIo")) : pvcsUserIoClass);
        // Stores the path under the PVCSGUI_6.5 section with key pvcs.fileserver.path, then
        // mirrors it in the static field that canWrite reads.
        pvcsUserIo.getIslvIni().setStringValue("PVCSGUI_6.5", "pvcs.fileserver.path", iniPath);
        fileServerIniPath = iniPath;
    }

    /**
     * Returning false keeps the dialog open after showing an error; only a full save reaches
     * super.onOK.
     */
    protected boolean onOK() {
        TextField infoText = (TextField) getComponent(FILE_SERVER_CONFIGURATION_FORM, "SERVER_CONFIGURATION_INFO_TEXT_FIELD");
        String iniPath = infoText.getText();

        boolean success = true;
        try {
            // Makes sure the ini file's parent directory exists by creating any missing levels
            // with mkdirs; a false result from mkdirs leads to the invalid directory message.
            PvcsFile pf = new PvcsFile(iniPath.trim());
            String parentPath = pf.getParent();
            pf = new PvcsFile(parentPath);
            if (!pf.exists()) {
                success = pf.mkdirs();
            }
        } catch (Exception e) {
            // Any exception while resolving the parent, for example a path with no parent, leaves
            // success true, so the save is still tried.
            success = true;
        }

        if (success) {
            try {
                FileServers.setServersIniPath(iniPath);
                java.awt.List list = (java.awt.List) getComponent(FILE_SERVER_CONFIGURATION_FORM, "SERVER_NAME");
                // The path is saved before canWrite is checked, so the write test is made against
                // the new path.
                setFileServerIniPath(iniPath);
                if (VmGuiFileServerConfigurationDialog.this.canWrite()) {
                    // Saves the list items in their on-screen order, which is why the up and down
                    // moves matter.
                    FileServers.setFileServerUrls(fileServerIniPath, list.getItems());
                    FileServers.reloadServerList();
                }
                // Runs whether or not the server list was written.
                VmGuiFsStatusListener.refresh();
            } catch (FsApiException e) {
                String msg = I18n.getStr(this,
                    "FILE_SERVER_SAVE_CONFIG_SETTINGS_FAILED",
                    "Unable to save file server configuration settings.");
                String title = I18n.getStr(this,
                    "FILE_SERVER_SAVE_CONFIG_SETTINGS_FAILED_TITLE_1", "File Server Configuration Settings failed");
                MsgDialog.showMessage(title, msg, MsgDialog.OK);
                return false;
            }
        } else {
            String msg = I18n.getStr(this, "FILE_SERVER_CONFIG_SETTINGS_INVALID_DIRECTORY_MSG",
                "Unable to create file path : \n {0}", iniPath);
            String title = I18n.getStr(this, "FILE_SERVER_SAVE_CONFIG_SETTINGS_FAILED_TITLE_2", "File Server Configuration Settings failed");
            MsgDialog.showMessage(title, msg, MsgDialog.OK);
            return false;
        }

        return super.onOK();
    }

    /**
     * Moves the selected entry up one place by swapping it with the one above in a copy of the
     * items, rebuilding the list from that copy and selecting the moved entry again; nothing
     * happens when the first entry or no entry is selected.
     */
    private void onUpButtonClick() {
        java.awt.List list = (java.awt.List) getComponent(FILE_SERVER_CONFIGURATION_FORM, "SERVER_NAME");
        String[] listItems = list.getItems();
        int curIndex = list.getSelectedIndex();
        if (curIndex > 0) {
            String prevIndexItem = list.getItem(curIndex - 1);
            if (prevIndexItem != null) {

                //swap the up entry with the down entry
                listItems[curIndex - 1] = list.getItem(curIndex);
                listItems[curIndex] = prevIndexItem;

                //now repopulate the server list
                list.removeAll();
                for (int i = 0; i < listItems.length; i++) {
                    list.addItem(listItems[i]);
                }
                // For example with items a,b,c and b selected at index 1, the copy becomes b,a,c
                // and index 0 is selected.
                list.select(curIndex - 1);
            }
        }
    }

    /**
     * Moves the selected entry down one place in the same way as onUpButtonClick, then selects it
     * at its new index.
     */
    private void onDownButtonClick() {
        java.awt.List list = (java.awt.List) getComponent(FILE_SERVER_CONFIGURATION_FORM, "SERVER_NAME");
        String[] listItems = list.getItems();
        int curIndex = list.getSelectedIndex();
        // With the last entry selected the condition fails and the list is unchanged.
        if (curIndex < listItems.length - 1) {

            String nextIndexItem = list.getItem(curIndex + 1);
            if (nextIndexItem != null) {
                //swap the down entry with the up entry
                listItems[curIndex + 1] = list.getItem(curIndex);
                listItems[curIndex] = nextIndexItem;

                //now repopulate the server list
                list.removeAll();
                for (int i = 0; i < listItems.length; i++) {
                    list.addItem(listItems[i]);
                }
                list.select(curIndex + 1);
            }
        }
    }

    /**
     * Does nothing when no entry is selected, since getSelectedIndex then returns -1.
     */
    private void onDeleteButtonClick() {
        java.awt.List list = (java.awt.List) getComponent(FILE_SERVER_CONFIGURATION_FORM, "SERVER_NAME");
        int curIndex = list.getSelectedIndex();
        if (curIndex != -1) {
            list.remove(curIndex);
        }
    }

    /**
     * Tests only the selected server; with nothing selected no message is shown.
     */
    private void onTestButtonClick() {
        java.awt.List list = (java.awt.List) getComponent(FILE_SERVER_CONFIGURATION_FORM, "SERVER_NAME");
        String serverName = list.getSelectedItem();
        if (serverName != null) {
            try {
                setTitle(I18n.getStr(this, "FILE_SERVER_CONFIGURATION_DIALOG_TITLE_2", "File Server Configuration (Testing Connection...)"));
                String title = I18n.getStr(this, "TEST_CONNECTION_TITLE", "Test Connection");
                // The title and wait cursor are set before the blocking test call, and the finally
                // block puts both back even if the call throws.
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                int counter = 0;
                boolean success = false;
                success = FileServers.testServerConnection(serverName);

                if (success) {
                    String msg = I18n.getStr(this, "TEST_CONNECTION_SUCCESS_MESSAGE",
                        "Test Connection - \"{0}\" succeeded.", serverName);
                    MsgDialog.showMessage(title, msg, MsgDialog.OK);
                } else {
                    String msg = I18n.getStr(this, "TEST_CONNECTION_SUCCESS_FAILED",
                        "Test Connection - \"{0}\" failed.", serverName);
                    MsgDialog.showMessage(title, msg, MsgDialog.OK);
                }
            } finally {
                setTitle(I18n.getStr(this, "FILE_SERVER_CONFIGURATION_DIALOG_TITLE_3", "File Server Configuration"));
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

     /**
     * This method called whenever the button Browse is clicked.
     */
    private void onBrowseButtonClick() {
        // Chooses where the file chooser opens: the directory of an existing file, an existing
        // directory itself, or else the directory of the default servers ini file if that exists,
        // and otherwise the current directory.
        String startOnPath = ".";
        TextField infoText = (TextField) getComponent(FILE_SERVER_CONFIGURATION_FORM, "SERVER_CONFIGURATION_INFO_TEXT_FIELD");
        String iniPath = infoText.getText();
        try {
            PvcsFile pf = new PvcsFile(iniPath);
            if (pf.exists()) {
                if (!pf.isDirectory()) {
                    startOnPath = pf.getParent(); //get parent directory path
                } else {
                    startOnPath = pf.getPath();   //the entered path is a valid parent directory
                }
            } else {
                String defaultHomePath = FileServers.getDefaultServersIniPath();
                PvcsFile defaultPvcsFile = new PvcsFile(defaultHomePath);
                if (defaultPvcsFile.exists())
                    startOnPath = defaultPvcsFile.getParent();
                else
                    startOnPath = ".";
            }
        } catch (Exception e) {
            // On an exception the start path keeps whatever value it had reached, and the chooser
            // still opens.
            e.printStackTrace();
        }
        FileChooserOptions fco = FileChooserOptions.newOpenFileFilter(
            I18n.getStr(this, "OPEN_SERVER_CONFIG_FILE", "Open Server Configuration File"), startOnPath, "", false);
        fco.setFileFilter("*.ini");
        FileChooserDialog fDialog = new FileChooserDialog(fco);

        // Only a doModal result of 0 goes on to load the chosen file; any other result leaves the
        // dialog unchanged.
        if (fDialog.doModal() == 0) {
            String newFilePath = fco.getFilePath();
            String oldFilePath = infoText.getText();
            // Asks first only when a different, non-blank path was already entered; with a blank
            // field the chosen file is loaded directly.
            if (oldFilePath.trim().length() == 0 || !oldFilePath.equals(newFilePath)) {
                String title = I18n.getStr(this, "FILE_SERVER_INI_FILE_OVERWRITE_TITLE", "Overwrite Existing Settings?");
                String msg = I18n.getStr(this, "FILE_SERVER_INI_FILE_OVERWRITE_MESSAGE",
                    "Loading this information may overwrite current configuration values.  Do you wish to load these settings?");
                // When the old field is blank no prompt is shown and 3 is used directly, so the
                // file loads at once; only a prompt result of 3 loads it.
                switch (oldFilePath.trim().length() > 0 ? MsgDialog.showMessage(title, msg, MsgDialog.YES_NO_CANCEL) : 3) {
                    case 3:
                        infoText.setText(newFilePath);
                        if (infoText.getText().trim().length() > 0)
                            m_okButton.setEnabled(true);
                        else
                            m_okButton.setEnabled(false);
                        // The list is refilled from the chosen file before its write access is
                        // checked, so a read-only file is still shown but cannot be edited.
                        fillFileServers(newFilePath);
                        PvcsFile pf = new PvcsFile(infoText.getText().trim());
                        if (pf.exists() && !pf.canWrite()) {
                            ((FileServerConfigurationGeneral) fileServerConfigurationContainer).disableButtons();
                            m_okButton.setEnabled(false);
                        } else {
                            ((FileServerConfigurationGeneral) fileServerConfigurationContainer).validateUpArrowButton();
                            ((FileServerConfigurationGeneral) fileServerConfigurationContainer).validateDownArrowButton();
                            ((FileServerConfigurationGeneral) fileServerConfigurationContainer).validateDeleteButton();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Handles edits to the path field by enabling OK for any non-blank text, then turning off OK
     * and the form buttons if that path names an existing read-only file.
     */
    public void textValueChanged(TextEvent e) {
        Object o = e.getSource();
        if (o instanceof TextField) {
            TextField tf = (TextField) o;
            if (tf.getName().equals("SERVER_CONFIGURATION_INFO_TEXT_FIELD")) {
                if (tf.getText().trim().length() > 0) {
                    m_okButton.setEnabled(true);
                    PvcsFile pf = new PvcsFile(tf.getText().trim());
                    if (pf.exists() && !pf.canWrite()) {
                        ((FileServerConfigurationGeneral) fileServerConfigurationContainer).disableButtons();
                        m_okButton.setEnabled(false);
                    } else {
                        ((FileServerConfigurationGeneral) fileServerConfigurationContainer).enableButtons();
                    }
                } else {
                    m_okButton.setEnabled(false);
                }
                // The return keeps path field edits from also reaching the superclass handler.
                return;
            }
        }
        super.textValueChanged(e);
    }

    /**
     * A missing file counts as writable; false comes back only for a file that exists and cannot
     * be written.
     */
    private boolean canWrite() {
        PvcsFile pf = new PvcsFile(fileServerIniPath);
        if (pf.exists() && !pf.canWrite()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends list action events to the form's editServerName, using the form passed in from init.
     */
    class ListActionListener implements java.awt.event.ActionListener {
        FileServerConfigurationGeneral fileServerConfigurationGeneral;
        
        ListActionListener (FileServerConfigurationGeneral fileServerConfigurationGeneral) {
            this.fileServerConfigurationGeneral = fileServerConfigurationGeneral;
        }
        
        public void actionPerformed(ActionEvent e) {
            fileServerConfigurationGeneral.editServerName();
        }
    }

    /**
     * Only TEST_BUTTON and BROWSE_BUTTON are handled here; any other source, including buttons
     * with other names, goes to the superclass.
     */
    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        if (o instanceof Button) {
            Button buttonFld = (Button) o;
            if (buttonFld.getName().equals("TEST_BUTTON")) {
                onTestButtonClick();
                return;
            } else if (buttonFld.getName().equals("BROWSE_BUTTON")) {
                onBrowseButtonClick();
                return;
            }
        }
        super.actionPerformed(e);
    }

    /**
     * The up and down arrow states are updated only while an entry is selected, but the delete
     * button state is updated on every item event, including a deselect.
     */
    public void itemStateChanged(ItemEvent e) {
        Object o = e.getSource();
        if (o instanceof java.awt.List) {
            java.awt.List serverList = (java.awt.List) o;
            if (serverList.getName().equals("SERVER_NAME")) {
                if (serverList.getSelectedIndex() != -1) {
                    ((FileServerConfigurationGeneral) fileServerConfigurationContainer).validateUpArrowButton();
                    ((FileServerConfigurationGeneral) fileServerConfigurationContainer).validateDownArrowButton();
                }
                ((FileServerConfigurationGeneral) fileServerConfigurationContainer).validateDeleteButton();
                return;
            }
        }
        super.itemStateChanged(e);
    }

    static java.lang.Class pvcsUserIoClass;
    /**
     * Wraps the checked ClassNotFoundException in a NoClassDefFoundError, so callers such as
     * setFileServerIniPath need no try block.
     */
    static java.lang.Class classForName(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * init registers this list, which links the form name to the help IDs from
     * FileServerConfigurationGeneralForm.
     */
    public static final HelpIdContainer[] HELP_ID_LIST = new HelpIdContainer[] {
        new HelpIdContainer(FILE_SERVER_CONFIGURATION_FORM, FileServerConfigurationGeneralForm.HELPIDS)};
}
