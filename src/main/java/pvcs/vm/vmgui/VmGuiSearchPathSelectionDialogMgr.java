package pvcs.vm.vmgui;

import java.awt.Frame;

import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsDialogMgr;
import pvcs.vm.VmMerantBuildCmdOptions;

/**
 *  SearchPathSelectionDialog manager
 *
 *  @see pvcs.gui.PvcsDialogMgr
 */
public class VmGuiSearchPathSelectionDialogMgr extends PvcsDialogMgr
{
    /**
     * Holds the options given at construction, or the last ones passed to setOptions.
     */
    protected VmMerantBuildCmdOptions m_options;

    /**
     * Constructor: Create Search path Configuration Dialog
     *
     * @param listener     The client class that implements PvcsDialogListener interface
     * @param title        The dialog title
     * @param options      The BuildCmdOptions that stores all the possible configuration
     * @param wizMgr       The wizard panel manager
     */
    public VmGuiSearchPathSelectionDialogMgr(PvcsDialogListener listener, String title,
                                             VmMerantBuildCmdOptions options, VmGuiMerantBuildWizardMgr wizMgr)
    {
        // The dialog is built inside the super call because the superclass must receive it before
        // this constructor can do anything else. That is why m_options is only assigned
        // afterwards.
        super(new VmGuiSearchPathSelectionDlg(listener, title, options, wizMgr));

        this.m_options = options;
    }

    /**
     * Constructor: Create Search path Configuration Dialog
     *
     * @param parent       The parent window of the modal dialog
     * @param listener     The client class that implements PvcsDialogListener interface
     * @param title        The dialog title
     * @param options      The BuildCmdOptions that stores all the possible configuration
     * @param wizMgr       The wizard panel manager
     */
    public VmGuiSearchPathSelectionDialogMgr(Frame parent, PvcsDialogListener listener, String title,
                                             VmMerantBuildCmdOptions options, VmGuiMerantBuildWizardMgr wizMgr)
    {
        // Same as the listener-only constructor, except the dialog is modal to the given parent
        // frame.
        super(new VmGuiSearchPathSelectionDlg(parent, listener, title, options, wizMgr));

        this.m_options = options;
    }

    /**
     * Factory Constructor: Create Search path Configuration Dialog
     *
     * @param parent   The parent window of the modal dialog
     * @param listener The client class that implements PvcsDialogListener interface
     * @param title    The dialog title
     * @param options  The BuildCmdOptions that stores all the possible configuration
     * @param wizMgr   The instance of the wizard manager
     * @return An instance of SearchPathSelectionDialogMgr
     */
    public static VmGuiSearchPathSelectionDialogMgr create(Frame parent, PvcsDialogListener listener,
                                                           String title, VmMerantBuildCmdOptions options,
                                                           VmGuiMerantBuildWizardMgr wizMgr)
    {
        // Returns a new manager on every call; no instance is cached or reused.
        return (new VmGuiSearchPathSelectionDialogMgr(parent, listener, title, options, wizMgr));
    }

    /**
     * Factory Constructor: Create Search path Configuration Dialog
     *
     * @param listener The client class that implements PvcsDialogListener interface
     * @param title    The dialog title
     * @param options  The BuildCmdOptions that stores all the possible configuration
     * @param wizMgr   The instance of the wizard manager
     * @return An instance of SearchPathSelectionDialogMgr
     */
    public static VmGuiSearchPathSelectionDialogMgr  create(PvcsDialogListener listener, String title,
                                                            VmMerantBuildCmdOptions options, VmGuiMerantBuildWizardMgr wizMgr)
    {
        // Without a parent, the dialog is built by the VmGuiSearchPathSelectionDlg constructor
        // that takes no parent frame.
        return (new VmGuiSearchPathSelectionDialogMgr(listener, title, options, wizMgr));
    }

    /**
     * Replaces only this manager's reference. The dialog built in the constructor was given the
     * options passed at that time.
     */
    public void setOptions(VmMerantBuildCmdOptions options)
    {
        this.m_options = options;
    }
}
