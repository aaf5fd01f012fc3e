package pvcs.vm.vmgui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.TextComponent;
import java.awt.TextField;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.DeployCmdOptions;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.SuiteDialog;

/**
 * Deploy Project Settings. Dialog to show and manage Deployment Settings.
 */
public class VmGuiDeploySettingsDialog extends SuiteDialog {
    private static final String DEPLOYSETTINGS_GENERAL_FORM = "DeploySettingsGeneral";
    private static final String DIALOG_NAME = "VmGuiDeploySettingsDialog";

    public static final HelpIdContainer[] HELP_ID_LIST = {
            new HelpIdContainer(DEPLOYSETTINGS_GENERAL_FORM, DeploySettingsGeneralForm.HELPIDS)
    };

    // Dialog state and controls
    private DeployCmdOptions m_options;
    private PvcsSelectionSet m_selectionSet;
    private Container m_generalView;
    protected TextField m_urlEdit;

    /**
     * Display the Dialog
     *
     * @param listener
     * @param title
     */
    public VmGuiDeploySettingsDialog(PvcsDialogListener listener,
                                     String title,
                                     DeployCmdOptions options,
                                     PvcsSelectionSet selectionSet) {
        this(PvcsFocus.getActiveFrame(),
                listener,
                title,
                options,
                selectionSet);
    }

    /**
     * Display the Dialog
     *
     * @param parentFrame
     * @param listener
     * @param title
     */
    public VmGuiDeploySettingsDialog(Frame parentFrame,
                                     PvcsDialogListener listener,
                                     String title,
                                     DeployCmdOptions options,
                                     PvcsSelectionSet selectionSet) {
        super(parentFrame,
                listener,
                title);

        // The title uses the first selection's name, so the selection set must not be empty.
        setTitle(I18n.getStr(this, "DEPLOYSETTINGS_DIALOG_TITLE",
                "Deployment Setup - {0}",
                ((PvcsEntity) selectionSet.getFirst()).getName()));
        setName(DIALOG_NAME);

        m_options = options;
        m_selectionSet = selectionSet;
        initDialog();
    }

    /**
     * Inits the dialog.
     */
    public void init() {
        m_generalView = (Container) appendView(DEPLOYSETTINGS_GENERAL_FORM,
                I18n.getStr(this, "GeneralTabLabel", "General"),
                I18n.getStr(this, "DeploySettingsGeneralForm", "pvcs.vm.vmgui.forms.DeploySettingsGeneral"));

        m_urlEdit = (TextField) getComponent(DEPLOYSETTINGS_GENERAL_FORM, "URL_EDIT");

        // Runs after m_urlEdit is fetched, because initializeControls reads it; the base init is
        // not called here.
        initializeControls();
    }

    /**
     * Stores the entered URL in the options.
     *
     * @return the result of the base class handling.
     */
    protected boolean onOK() {
        // save the data if 'OK' is pressed.
        m_options.setMoverURL(m_urlEdit.getText());
        return (super.onOK());
    }

    /**
     * Determines whether OK button should be enabled or disabled.
     */
    public void onTextChanged(TextComponent component) {
        checkRequiredFields();
        super.onTextChanged(component);
    }

    /**
     * Controls OK buttons state based on whether the URL field
     * contains an empty string.
     *
     * @return true if the field was empty
     */
    public boolean checkRequiredFields() {
        boolean isAnyFieldEmpty = false;

        // A URL of only spaces counts as empty, but onOK stores the text untrimmed.
        if (m_urlEdit.getText().trim().length() == 0)
            isAnyFieldEmpty = true;

        // Enable/disable OK button.
        if (isAnyFieldEmpty) {
            // The enabled state is tested first so setEnabled is called only on a real change.
            if (m_okButton.isEnabled()) {
                m_okButton.setEnabled(false);
            }
        } else if (!m_okButton.isEnabled()) {
            m_okButton.setEnabled(true);
        }

        return isAnyFieldEmpty;
    }

    // - - - - - init utility methods
    //
    private void initializeControls() {
        m_urlEdit.setText(m_options.getMoverURL());
        // Called once at start so OK reflects the initial URL before any text change arrives.
        checkRequiredFields();
    }
}
