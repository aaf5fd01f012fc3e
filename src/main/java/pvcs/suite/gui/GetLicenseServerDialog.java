package pvcs.suite.gui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.vm.VmFlex;

/*
 * Dialog that asks for the license server information.
 *
 */
public class GetLicenseServerDialog extends SuiteDialog
{

    private static final String GENERAL_FORM = "GetLicenseServerGeneral";

    private static final String DIALOG_NAME = "GetLicenseServerDialog";

    // Help ids that are used inside the GetLicenseServerGeneralForm.
    public static final HelpIdContainer[] HELP_ID_LIST =
    {
        new HelpIdContainer(GENERAL_FORM, GetLicenseServerGeneralForm.HELPIDS),
    };

    // The views that make up the dialog.
    private Container m_controlView;

    // fields
    private  TextField m_licenseServer;

    private  String m_licensePath;
    private  TextField m_licensePathEdit;

/**
 * Constructs a new GetLicenseServerDialog.
 */
public GetLicenseServerDialog(PvcsDialogListener listener, String caption, String licServer)
{
    this(PvcsFocus.getActiveFrame(), listener, caption, licServer);
}

public GetLicenseServerDialog(Frame mainFrame, PvcsDialogListener listener, String caption, String licServer)
{
    super(mainFrame, listener, caption);
    String defaultMessage = I18n.getStr(this, "LICENSE_SERVER_REQUEST_TITLE", "Set License Server Information");
    setTitle(defaultMessage);
    setName(DIALOG_NAME);

    m_licensePath = licServer;
    initDialog();
}

protected boolean onOK()
{
    String licensePathEditValue=m_licensePathEdit.getText();

    // The stored path gets a leading "@", e.g. "host" becomes "@host"; init strips it off again
    // for display.
    VmFlex.c_licensePath = new StringBuffer().append("@").append(licensePathEditValue).toString();
    return super.onOK();
}

/**
 * Creates and appends the views to the dialog.  Also set fields.
 */
public void init()
{
    // Create the main view and label it.
    m_controlView = (Container)appendView(GENERAL_FORM,
        I18n.getStr(this, "GetLicenseServerLabel", "GetLicenseServer"),
        I18n.getStr(this, GENERAL_FORM, "pvcs.suite.gui.forms." + GENERAL_FORM));

    registerHelpIds(HELP_ID_LIST);
    // The form must be appended before its components can be looked up.
    m_licensePathEdit = (TextField) getComponent(GENERAL_FORM,GetLicenseServerGeneralForm.LICENSE_EDIT);

    // "EVAL" and values without "@" leave the edit field empty; only "@"-prefixed paths are shown,
    // without the "@".
    if(!m_licensePath.equals("EVAL")) {
        // m_licensePath must not be null here or equals throws.
        if(m_licensePath.startsWith("@"))
            m_licensePathEdit.setText(m_licensePath.substring(1));
    }

    super.init();
}


/**
 * Get license path.
 * @return the license path value or null if not set.
 */
public String getLicensePath()
{
    // Returns the value passed to the constructor; onOK does not change it.
    return m_licensePath;
}


/**
 * Creates the OK and Cancel buttons.
 */
protected void createDialogButtons()
{
    m_okButton = addButton(PvcsDialog.c_okButton, "okButtonClick");
    m_cancelButton = addButton(PvcsDialog.c_cancelButton, "cancelButtonClick");
    setDefaultButton(m_okButton);
}


/**
 * Some simple test code.
 */
public static void main(String[] args)
{
    Frame f = new Frame();

    GetLicenseServerDialog dialog = new GetLicenseServerDialog(f, null, null, "temp");
    dialog.init();
    dialog.setVisible(true);

}

}
