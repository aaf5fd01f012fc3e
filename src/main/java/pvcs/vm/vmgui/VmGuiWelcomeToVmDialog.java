/*
 * Shows a welcome dialog with a single General form where the user picks which projects to open at
 * start-up, reading and writing the choices on the WelcomeToVmCmdOptions passed in. init copies
 * each open flag into a checkbox that is checked and shown only when that flag is already true,
 * and sets the don't-show-again box to the inverse of showWelcome. onOK copies the checkbox states
 * back before calling the base onOK. So an option that starts false stays false, and one that
 * starts true stays true unless the user unticks it. On Windows the dialog brings itself to the
 * front when it opens and asks the app to show its what's-new banner.
 */
package pvcs.vm.vmgui;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.util.WhichOS;

/**
 * Welcome dialog offering which projects to open at start-up.
 */
public class VmGuiWelcomeToVmDialog extends PvcsDialog {

    private static final String GENERAL_FORM = "WelcomeToVmGeneral";

    private static final String DIALOG_NAME = "VmGuiWelcomeToVmDialog";

    /**
     * Help ids for the one form, registered in init.
     */
    public static final HelpIdContainer[] HELP_ID_LIST = { new HelpIdContainer(GENERAL_FORM, WelcomeToVmGeneralForm.HELPIDS) };

    private WelcomeToVmCmdOptions m_options;

    private TextField m_userIdField;
    private Container m_controlView;

    public VmGuiWelcomeToVmDialog(PvcsDialogListener p_parent, String p_title, WelcomeToVmCmdOptions p_options) {
        // Uses the currently active frame as the owner.
        this(PvcsFocus.getActiveFrame(), p_parent, p_title, p_options);
    }

    public VmGuiWelcomeToVmDialog(Frame p_frame, PvcsDialogListener p_parent, String p_title, WelcomeToVmCmdOptions p_options) {
        super(p_frame, p_parent, p_title);
        // The p_title handed to the base constructor is replaced here by a localized title.
        setTitle(I18n.getStr(this, "LOGIN_DIALOG_TITLE", "Welcome to Serena ChangeMan Version Manager"));
        setName(DIALOG_NAME);
        m_options = p_options;
        initDialog();
        if (WhichOS.isWindows()) {
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(WindowEvent p_event) {
                    // Runs once when the window first opens, and only on Windows.
                    toFront();
                    VmGuiApp.getApp().showWhatsNewBanner(true);
                }

            });
        }
    }

    protected boolean onOK() {
    	Checkbox openOld53Cb = (Checkbox) getComponent(GENERAL_FORM, "OPEN_OLD_53_PROJECT_CB");
    	m_options.setOpen53Project(openOld53Cb.getState());
    	
    	Checkbox openSampleCb = (Checkbox) getComponent(GENERAL_FORM, "OPEN_SAMPLE_PROJECT_CB");
    	m_options.setOpenSampleProject(openSampleCb.getState());
    	
    	Checkbox openEmptyCb = (Checkbox) getComponent(GENERAL_FORM, "OPEN_EMPTY_PROJECT_CB");
    	m_options.setOpenNewProject(openEmptyCb.getState());
    	
    	Checkbox openPreviousCb = (Checkbox) getComponent(GENERAL_FORM, "OPEN_PREVIOUS_DBS_CB");
    	m_options.setOpenPreviousProjectDbs(openPreviousCb.getState());
    	
    	// Save prefs
    	Checkbox dontShowAgainCb = (Checkbox) getComponent(GENERAL_FORM, "DONT_SHOW_AGAIN_CB");
        // The checkbox means "don't show", so its state is inverted: ticked sets showWelcome to
        // false.
        m_options.setShowWelcome(!dontShowAgainCb.getState());
    	
        return super.onOK();
    }

    protected void createDialogButtons() {
        // Only OK and Help buttons are added, and OK is the default button.
        m_okButton = addButton(c_okButton, "okButtonClick");

        // Help button.
        m_helpButton = addButton(c_helpButton, "helpButtonClick");

        m_defaultButton = m_okButton;

    }
    
    @Override
    public void init() {
        // The form view is appended before any getComponent call, because the checkboxes below are
        // looked up by name within it.
        m_controlView = (Container) appendView(GENERAL_FORM, I18n.getStr(this, "GeneralTabLabel", "General"), I18n.getStr(this, GENERAL_FORM, "pvcs.vm.vmgui.forms.WelcomeToVmGeneral"));
        
        registerHelpIds(HELP_ID_LIST);

        Checkbox openOld53Cb = (Checkbox) getComponent(GENERAL_FORM, "OPEN_OLD_53_PROJECT_CB");  
        openOld53Cb.setState(m_options.getOpen53Project());
        // A hidden box is unchecked, so onOK writes false back for it; only options that start
        // true can stay true.
        openOld53Cb.setVisible(m_options.getOpen53Project());
        
        Checkbox openSampleCb = (Checkbox) getComponent(GENERAL_FORM, "OPEN_SAMPLE_PROJECT_CB");
        openSampleCb.setState(m_options.getOpenSampleProject());
        openSampleCb.setVisible(m_options.getOpenSampleProject());        
        
        Checkbox openEmptyCb = (Checkbox) getComponent(GENERAL_FORM, "OPEN_EMPTY_PROJECT_CB");
        openEmptyCb.setState(m_options.getOpenNewProject());
        openEmptyCb.setVisible(m_options.getOpenNewProject());
        
        Checkbox openPreviousCb = (Checkbox) getComponent(GENERAL_FORM, "OPEN_PREVIOUS_DBS_CB");
        openPreviousCb.setState(m_options.getOpenPreviousProjectDbs());
        openPreviousCb.setVisible(m_options.getOpenPreviousProjectDbs());
        
         
        Checkbox dontShowAgainCb = (Checkbox) getComponent(GENERAL_FORM, "DONT_SHOW_AGAIN_CB");
        dontShowAgainCb.setState(!m_options.getShowWelcome());
        
        // The base init runs after every checkbox state is set.
        super.init();
    }

    
}
