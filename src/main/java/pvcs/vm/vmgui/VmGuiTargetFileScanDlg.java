package pvcs.vm.vmgui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;

import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.gui.SuiteDialog;
import pvcs.suite.gui.TargetFileScanForm;
import pvcs.vm.VmMerantBuildCmdOptions;

/**
 * <p>This class is a sub class of SuiteDialog.  This implements the
 * TargetFiles Scanned form for MERANT BUILD tool.</p>
 *
 */
public class VmGuiTargetFileScanDlg extends SuiteDialog implements TargetFileScanForm {
    /**
     * Constant variables
     */
    private static final String GET_MERANT_BUILD_FORM = "VmGuiTargetFileScanDialog";
    private static final String DIALOG_NAME = "VmGuiTargetFileScanDlg";
    /**
     * The view for this window.
     */
    private Container m_view;
    /**
     * The object holding the build command options
     */
    private VmMerantBuildCmdOptions m_options;
    /**
     * Indicates the action that was taken.
     */
    private boolean m_flag;

    private static Class targetFileScanDlgClass;

    /**
     * The label key is looked up under this class's own name, with DIALOG_NAME as the fallback.
     * The class object is cached after the first load.
     */
    public static final String GENERAL_LABEL = I18n.getStr((targetFileScanDlgClass == null ? targetFileScanDlgClass = classForName("pvcs.vm.vmgui.VmGuiTargetFileScanDlg") : targetFileScanDlgClass).getName(), "VMGUI_TARGET_FILE_SCAN_DIALOG_LABEL", DIALOG_NAME);

    public VmGuiTargetFileScanDlg(PvcsDialogListener listener, String title, VmMerantBuildCmdOptions options) {
       this(PvcsFocus.getActiveFrame(), listener, title, options);
    }

    /**
     * Constructor
     *
     * @param parent parent frame
     */
    public VmGuiTargetFileScanDlg(Frame parent, PvcsDialogListener listener, String title, VmMerantBuildCmdOptions options) {
       super(parent, listener, title);
       // The flag starts true and only cancelButtonClick sets it false, so callers can tell a
       // cancel from any other close.
       m_flag = true;
       setTitle(I18n.getStr( this, "MERANT_BUILD_DLG_TITLE", "Target File Scan" ));
       setName(DIALOG_NAME);
       m_options = options;
       initDialog();
    }

    /**
     * Will get the value of the flag private variable
     */
    public boolean getFlag() {
        return m_flag;
    }

    /**
     * Will set the value of the flag private variable
     */
    public void setFlag(boolean flag) {
        m_flag = flag;
    }

    /**
     * initialize the view, call super, set the defaults
     */
    public void init() {
      // The view must be appended before setDefaults looks up its text fields.
      m_view = (Container) appendView(GET_MERANT_BUILD_FORM,
                            GENERAL_LABEL,
                            "pvcs.vm.vmgui.VmGuiTargetFilesScanDialog");

      super.init();

      // Defaults are filled after the base init, once the components exist.
      setDefaults();
    }

    /**
     * Set the defaults for this form.
     */
    private void setDefaults() {
       ((TextField) getComponent(GET_MERANT_BUILD_FORM,
                                   "TFSD_PROJECT_NAME_TEXTFIELD")).setText(m_options.getBuildProjectName());
       ((TextField) getComponent(GET_MERANT_BUILD_FORM,
                                   "TFSD_FILES_SCANNED_TEXTFILED")).setText(new Integer(m_options.getFilesScanned()).toString());
    }

    /**
     * Create the buttons to be appended below the list of form specific buttons
     * for the default client form.
     */
    protected void createDialogButtons() {
       // Only a cancel button is added. This form just reports scan results.
       m_cancelButton = addButton(PvcsDialog.c_cancelButton,"cancelButtonClick");
    }

    /**
     * Call base class cancel and change the flag to false. This is so the dialog
     * can know whoever invoked it, what the user's intentions are.
     *
     * @see SuiteDialog#cancelButtonClick
     */
    public void cancelButtonClick() {
       // The flag is cleared before the base cancel runs, so it already reads false when the
       // dialog closes.
       m_flag = false;
       super.cancelButtonClick();
    }

    /** Loads a class by name, failing with NoClassDefFoundError */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
