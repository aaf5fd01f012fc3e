package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Frame;
import java.util.Vector;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.gui.SuiteDialog;

/**
 * This class implements Choose Development Group Dialog
 */
public class VmGuiChooseDevGroupDialog extends SuiteDialog
{
    /** Private Implementation field */
    private static final String GENERAL_FORM = "ChooseDevGroupGeneral";

    /** Dialog Name, used for help registration */
    private static final String DIALOG_NAME  = "VmGuiChooseDevGroupDialog";

    /** Apply to all Button pressed */
    private static final String APPLY_TO_ALL_BUTTON_CMD = "applyToAllButtonClick";

    /** Apply To All button label */
    private static final String c_applyToAllButton = I18n.getStr(VmGuiChooseDevGroupDialog.class.getName(), "APPLY_TO_ALL", "Apply To All");

    /** The list of help ids for this dialog */
    public static final HelpIdContainer[] HELP_ID_LIST =
            new HelpIdContainer[] {
                new HelpIdContainer(GENERAL_FORM, ChooseDevGroupGeneralForm.HELPIDS),};

    /** Implementation fields */
    protected Container m_controlView;        // View
    protected Vector    m_devGroupList;
    protected boolean   m_applyToAll;
    protected String    m_generalForm;        // General Form for the Tab
    protected Choice    m_choice;
    protected Button	m_applyToAllButton;

    /**
     * Constructor with given vector of draft/temporary development groups.
     *
     * @param devGroupList Vector of draft/temporary development groups.
     */

    public VmGuiChooseDevGroupDialog(Vector devGroupList)
    {
        this(PvcsFocus.getActiveFrame(), devGroupList);
    }

    /**
     * Constructor with given owner window and vector of
     * draft/temporary development groups.
       *
       * @param window the parent frame for the dialog.
       * @param devGroupList Vector of draft/temporary development groups.
     */
    public VmGuiChooseDevGroupDialog(Frame window, Vector devGroupList)
    {
        // The base class gets no additional arguments beyond the owner frame.
        super(window, null, null);

        m_devGroupList = devGroupList;
        m_generalForm = null;

        setTitle(I18n.getStr(this, "CHOOSE_DEV_GROUP_DIALOG_TITLE", "Select Promotion Group"));
        setName(DIALOG_NAME);
        // Focus is not restored to the previous window when this prompt closes.
        setRestoreWindowFocus(false);

        // The group list must be stored before this call, because init() fills the choice from it.
        initDialog();
    }

    public String appendGeneralForm()
    {
        m_controlView = (Container)appendView(GENERAL_FORM, I18n.getStr(this, "GeneralTabLabel", "General"), I18n.getStr(this, GENERAL_FORM, "pvcs.vm.vmgui.forms.ChooseDevGroupGeneral"));
        return GENERAL_FORM;
    }


    public String getChooseDevGroup()
    {
       // The choice holds the names from the group list in the same order; the result is null if
       // the list was empty.
       return (m_choice.getSelectedItem());
    }

   public boolean getApplyDevGroupToAll()
    {
       return (m_applyToAll);
    }

/**
    * Create buttons appropriate for dialog
    */
    protected void createDialogButtons()
    {
        // Buttons are added in this order, OK first. OK is the default button, so Enter does not
        // apply to all.
        m_okButton          = addButton(PvcsDialog.c_okButton, "okButtonClick");
        m_applyToAllButton = addButton(c_applyToAllButton, APPLY_TO_ALL_BUTTON_CMD);
        m_cancelButton      = addButton(PvcsDialog.c_cancelButton, "cancelButtonClick");

        m_defaultButton = m_okButton;
    }

        /**
         * Sets results on OK button press.
         *
         * @return result of the superclass OK handling
         */
        protected boolean onOK()
        {
                // Plain OK resets the flag, so a choice applies to one prompt only.
                m_applyToAll = false;
        return super.onOK();
        }

     /**
      * Accepts the selected group for all remaining prompts and closes
      * the dialog as if OK was pressed.
      */
     public boolean applyToAllButtonClick()
        {
                m_applyToAll = true;
                // Sets the clicked button to 0, the same code OK produces, so the listener treats
                // this as a successful answer.
                m_buttonClicked = 0;
                super.onOK();
                // The dialog is disposed here, after the base OK handling has run.
                dispose();
                return true;
        }

    /**
     *  Initialize tabs, add choice item for draft/temporary
     *  development group topic and register help ids.
     */
    public void init()
    {
        m_generalForm = appendGeneralForm();

        m_choice = (Choice)getComponent(m_generalForm, "DEV_GROUP_LIST_CHOICE");

            // Each element must be a String or the cast throws.
            for(int i = 0; i < m_devGroupList.size(); i++)
            {
                String str = (String)m_devGroupList.elementAt(i);
                m_choice.add(str);
            }

        registerHelpIds(HELP_ID_LIST);

        super.init();
    }

}
