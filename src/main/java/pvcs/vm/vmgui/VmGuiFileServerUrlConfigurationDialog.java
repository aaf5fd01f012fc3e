/*
 * Dialog for adding or editing a single file server URL. A boolean picks the "Add" or "Edit" title
 * prefix. OK is enabled only while the URL field holds non-blank text. The three-argument
 * constructor fills the field in advance and switches the help key. helpButtonKey is static, so
 * after that constructor has run, every later instance, whichever constructor made it, shows the
 * edit help.
 */
package pvcs.vm.vmgui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.TextEvent;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsHelp;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;

public class VmGuiFileServerUrlConfigurationDialog extends pvcs.gui.PvcsDialog
    implements FileServerUrlConfigurationGeneralForm {
    
    
    protected static final String DIALOG_NAME = "VmGuiFileServerUrlConfigurationDialog";
    public static final String FILE_SERVER_URL_CONFIGURATION_FORM = "FileServerUrlConfiguration";
    private static final String FILE_SERVER_URL_CONFIGURATION_FORM_CLASS = "pvcs.vm.vmgui.forms.FileServerUrlConfigurationGeneral";
    /**
     * Help topic passed to the help provider in onHelp; it is shared by all instances.
     */
    private static String helpButtonKey = "pvcs.vm.vmgui.VmGuiFileServerUrlConfigurationDialog";
    private Container fileServerUrlConfigurationContainer = null;
    private I18nBorland i18n = new I18nBorland(this);
    
    public VmGuiFileServerUrlConfigurationDialog(boolean flag, String s) {
        this(PvcsFocus.getActiveFrame(), flag, s);
    }
    
    public VmGuiFileServerUrlConfigurationDialog(boolean flag) {
        this(PvcsFocus.getActiveFrame(), flag);
    }
    
    /**
     * OK starts disabled, because the URL field is still empty at this point.
     */
    public VmGuiFileServerUrlConfigurationDialog(Frame frame, boolean flag) {
        super(frame);
        setDialogTitle(flag);
        initDialog();
        m_okButton.setEnabled(false);
    }
    
    /**
     * urlTxt must be non-null, since trim is called on it. A prefilled value such as " x " enables
     * OK straight away.
     */
    public VmGuiFileServerUrlConfigurationDialog(Frame frame, boolean addMode, String urlTxt) {
        super(frame);
        helpButtonKey = "pvcs.vm.vmgui.VmGuiFileServerEditUrlConfigurationDialog";
        setDialogTitle(addMode);
        initDialog();
        TextField urlTextField = (TextField) getComponent(FILE_SERVER_URL_CONFIGURATION_FORM, "FILE_SERVER_TEXT_FIELD");
        urlTextField.setText(urlTxt);
        
        if (urlTxt.trim().length() > 0)
            m_okButton.setEnabled(true);
        else
            m_okButton.setEnabled(false);
    }
    
    /**
     * With the default strings, addMode true gives "Add File Server URL" and false gives "Edit
     * File Server URL".
     */
    private void setDialogTitle(boolean addMode) {
        String prefix = null;
        
        if (addMode) {
            prefix = I18n.getStr(this, "ADD_MODE_TITLE_1", "Add");
        } else {
            prefix = I18n.getStr(this, "ADD_MODE_TITLE_2", "Edit");
        }
        String suffix = I18n.getStr(this, "FILE_SERVER_URL_CONFIGURATION_DIALOG_TITLE", "File Server URL");
        setTitle(prefix + " " + suffix);
    }
    
    public static final HelpIdContainer[] HELP_ID_LIST = new HelpIdContainer[] {
        new HelpIdContainer(FILE_SERVER_URL_CONFIGURATION_FORM, FileServerUrlConfigurationGeneralForm.HELPIDS)};
    
    /**
     * Only the URL field is handled here: whitespace-only text disables OK. Other sources go to
     * the base class.
     */
    public void textValueChanged(TextEvent e) {
        Object o = e.getSource();
        if (o instanceof TextField) {
            TextField tf = (TextField) o;
            if (tf.getName().equals("FILE_SERVER_TEXT_FIELD")) {
                if (tf.getText().trim().length() <= 0) {
                    m_okButton.setEnabled(false);
                } else {
                    m_okButton.setEnabled(true);
                }
                return;
            }
        }
        super.textValueChanged(e);
    }
    
    
    /**
     * Opens the help for the current value of the shared helpButtonKey.
     */
    protected void onHelp() {
        PvcsHelp.getHelp().getProvider().getDialogHelp(helpButtonKey);
    }
    /**
     * The form must be appended before its help ids are registered and the base init runs.
     */
    public void init() {
        fileServerUrlConfigurationContainer =
            (Container) appendView(FILE_SERVER_URL_CONFIGURATION_FORM,
            I18n.getStr(this, "FileServerUrlConfigurationPanel", "FileServerUrlConfigurationPanel"),
            FILE_SERVER_URL_CONFIGURATION_FORM_CLASS);
        registerHelpIds(HELP_ID_LIST);
        super.init();
    }
    
}
