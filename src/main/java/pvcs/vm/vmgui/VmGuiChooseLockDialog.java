package pvcs.vm.vmgui;

import java.awt.Choice;
import java.awt.Container;
import java.awt.Frame;
import java.awt.SystemColor;
import java.util.Vector;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.MultiLineCanvas;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsSettings;
import pvcs.i18n.I18n;
import pvcs.suite.gui.SuiteDialog;
import pvcs.vm.param.VmLockInfoSelector;
import pvcs.vm.param.VmsLockInfo;

/**
 * This class implements Choose Lock Dialog
 */
public class VmGuiChooseLockDialog extends SuiteDialog
{
    /** Private Implementation field */
    private static final String GENERAL_FORM = "ChooseLockGeneral";

    /** Dialog Name, used for help registration */
    private static final String DIALOG_NAME  = "VmGuiChooseLockDialog";

    /** The list of help ids for this dialog */
    public static final HelpIdContainer[] HELP_ID_LIST =
            new HelpIdContainer[] {
                new HelpIdContainer(GENERAL_FORM, ChooseLockGeneralForm.HELPIDS)};

    /** Implementation fields */
    protected Container m_controlView;        // View
    protected Vector    m_lockList;		
    protected int    	m_category;
    protected String    m_generalForm;        // General Form for the Tab
    protected Choice    m_choice;
    protected VmLockInfoSelector m_selector;

    /**
     * Constructor with given vector of locks.
     *
     * @param lockList Vector of locks.
     */

    public VmGuiChooseLockDialog(Vector lockList, int category)
    {
        // Without a selector, the default title is used and no instruction text is set.
        this(PvcsFocus.getActiveFrame(), lockList, category);
    }
    
    public VmGuiChooseLockDialog(Vector lockList, int category, VmLockInfoSelector selector)
    {
        this(PvcsFocus.getActiveFrame(), lockList, category, selector);
    }

    /**
     * Constructor with given owner window and vector of
     * locks.
       *
       * @param window the parent frame for the dialog.
       * @param lockList Vector of locks.
     */
    public VmGuiChooseLockDialog(Frame window, Vector lockList, int category)
    {
        this(window, lockList, category, null);
    }
    
    /**
     * Constructor with given owner window and vector of
     * locks.
       *
       * @param window the parent frame for the dialog.
       * @param lockList Vector of locks.
     */
    public VmGuiChooseLockDialog(Frame window, Vector lockList, int category, VmLockInfoSelector selector)
    {
        super(window, null, null);
        
        m_lockList = lockList;
        m_category = category;
        m_selector = selector;
        m_generalForm = null;

        if (m_selector == null) {
        	// The selector, when given, supplies both the title and the instruction text.
        	setTitle(I18n.getStr(this, "CHOOSE_LOCK_DIALOG_TITLE", "Select Revision"));
        } else {
        	setTitle(m_selector.getChooseLockTitle());
        }
        setName(DIALOG_NAME);
        setRestoreWindowFocus(false);

        initDialog();
    }

    public String appendGeneralForm()
    {
        m_controlView = (Container)appendView(GENERAL_FORM, I18n.getStr(this, "GeneralTabLabel", "General"), I18n.getStr(this, GENERAL_FORM, "pvcs.vm.vmgui.forms.ChooseLockGeneral"));
        return GENERAL_FORM;
    }


    /**
     * Relies on the choice indexes matching the lock list, which init keeps by adding items in
     * list order. If nothing is selected, the index is -1 and elementAt throws.
     */
    public String getChooseLock()
    {
       int length = m_choice.getSelectedIndex();
       VmsLockInfo lock = (VmsLockInfo)m_lockList.elementAt(length);
       return (lock.getNewRevision());
    }

    protected boolean onOK()
    {
        return super.onOK();        
    }
    

    /**
     *  Initialize tabs, add choice items for the locks
     *  and register help ids.
     */
    public void init()
    {
        m_generalForm = appendGeneralForm();

        if (this.m_selector != null) {
        	MultiLineCanvas t = (MultiLineCanvas)getComponent(m_generalForm, "CHOOSE_LOCK_TEXT");
        	// The number 4 is passed to the selector unchanged.
        	t.setLabel(m_selector.getInstructionString(4));
        	t.setForeground(SystemColor.controlText);
        	t.setFont(PvcsSettings.getFont());
        	// The text height is recalculated after the label and font change, so the canvas fits
        	// the new text.
        	t.calculateRequiredHeight();
        }

        m_choice = (Choice)getComponent(m_generalForm, "LOCK_LIST_CHOICE");
        
        // Every element must be a VmsLockInfo or the cast throws.
        for (int i=0; i < m_lockList.size(); i++) {
            VmsLockInfo lock = (VmsLockInfo)m_lockList.elementAt(i);
            m_choice.add(lock.getChoiceString());
        }

        registerHelpIds(HELP_ID_LIST);

        super.init();
    }

}
