package pvcs.vm.vmgui;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.i18n.I18n;
import pvcs.suite.CmdOptionsRoot;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.PvcsApp;

/**
 * The VmGuiCmdSet class implements the PVCS Version Manager GUI product level commands,
 * "vmgui".
 */
public class VmGuiCmdSet extends PvcsCmdSet
{
    /**
     * Single shared instance. Set by every constructor call, so the most recently constructed
     * VmGuiCmdSet becomes the one getCmdSet returns.
     */
    protected static VmGuiCmdSet c_vmGuiCmdSet = null;
    /**
     * Re-entry counter for openRoot. It is only ever 0 or 1 between calls, and is read and written
     * without synchronization.
     */
    private int m_busy = 0;

    public static final String INTERFACE = VmGuiCmdSet.class.getName();

//----------------------------------------------------------------------------
// Cmd IDs
//----------------------------------------------------------------------------
    public final static String OPEN_PROJECT_ROOT        = "openRoot";
    public final static String OPEN_PROJECT_ROOT_NO_DLG = "openRootNoDialog";
    public final static String CREATE_PROJECT_ROOT      = "createRoot";
    public final static String CREATE_PROJECT_ROOT_NO_DLG   = "createRootNoDlg";
    public final static String CLOSE_PROJECT_ROOT       = "closeRoot";


//----------------------------------------------------------------------------
// VmGuiCmdSet()
//----------------------------------------------------------------------------
    /**
     * Creates a VmGuiCmdSet and registers it as the global instance.
     */
    public VmGuiCmdSet()
    {
        // The display name is looked up under the class name key, with "vmgui" as the default.
        super(false, I18n.getStr(INTERFACE, "VMGUI_CMD_SET", "vmgui"));
        // Publishing here means any direct "new VmGuiCmdSet()" replaces the instance that
        // getCmdSet returns.
        c_vmGuiCmdSet = this;
    }


//----------------------------------------------------------------------------
// getCmdSet()
//----------------------------------------------------------------------------
    /**
     * Gets the global VmGuiCmdSet for ChangeMan Version Manager GUIs.
     */
    public static VmGuiCmdSet getCmdSet()
    {
        // Unsynchronized fast path. Only the first call, while the instance is still null, goes
        // through the synchronized create.
        if (c_vmGuiCmdSet != null)
        {
            return c_vmGuiCmdSet;
        }
        // Falls through to the synchronized path so that two first callers do not both construct
        // an instance.
        return createCmdSet();
    }


//----------------------------------------------------------------------------
// createCmdSet()
//----------------------------------------------------------------------------
    /**
     * Creates the global VmGuiCmdSet for ChangeMan Version Manager GUIs.
     */
    private static synchronized VmGuiCmdSet createCmdSet()
    {
        // return the class global VC GUI command set if one exists
        if (c_vmGuiCmdSet != null)
        {
            // Rechecked under the lock because another thread may have created the instance
            // between the unsynchronized check and entry here.
            return c_vmGuiCmdSet;
        }

        // else we don't have one, so create that sucker
        return new VmGuiCmdSet();
    }

//----------------------------------------------------------------------------
// Implementations for PvcsCmdSet Interface
//----------------------------------------------------------------------------
    /**
     * Opens a project root through the open dialog. Nested calls while a
     * previous open is still running are ignored and return null.
     *
     * @param options CmdOptionsRoot
     * @return PvcsEntity
     */
    public PvcsEntity openRoot(CmdOptionsRoot options)
    {
        // Increment first, then test. A nested call sees 2, undoes its increment and returns null
        // without opening a second dialog.
        m_busy++;
        if (m_busy != 1)
        {
            m_busy--;
            return null;
        }

        // beginCommand is called only after the re-entry check passes, so a rejected call never
        // produces a begin/end event pair.
        PvcsCmdEvent evt = beginCommand(OPEN_PROJECT_ROOT, options);
        try
        {
            PvcsEntity pvcsEntity = VmDlgCmdSet.getCmdSet().openRootDlg(options);
            // A cancelled dialog gives null, and initRoot passes that through without touching the
            // tree.
            return initRoot(pvcsEntity);
        }
        finally
        {
            // Released in finally so that an exception from the dialog or from initRoot cannot
            // leave the counter stuck at 1 and block every later open.
            m_busy--;
            endCommand(evt);
        }
    }


//----------------------------------------------------------------------------
// openRootNoDialog()
//----------------------------------------------------------------------------
    /**
     * Opens the project root without displaying a dialog.
     *
     * @param options CmdOptionsRoot
     * @return PvcsEntity
     */
    public PvcsEntity openRootNoDialog(CmdOptionsRoot options)
    {
        PvcsCmdEvent evt = beginCommand(OPEN_PROJECT_ROOT_NO_DLG, options);
        try
        {
            PvcsEntity pvcsEntity = VmDlgCmdSet.getCmdSet().openRootNoDialog(options);
            return(initRoot(pvcsEntity));
        }
        finally
        {
            endCommand(evt);
        }
    }


//----------------------------------------------------------------------------
// createRoot()
//----------------------------------------------------------------------------
    /**
     * Creates a project root through the create dialog.
     *
     * @param options CmdOptionsRoot
     * @return PvcsEntity
     */
    public PvcsEntity createRoot(CmdOptionsRoot options)
    {
        PvcsCmdEvent evt = beginCommand(CREATE_PROJECT_ROOT, options);
        try
        {
            PvcsEntity pvcsEntity = VmDlgCmdSet.getCmdSet().createRootDlg(options);
            return initRoot(pvcsEntity);
        }
        finally
        {
            endCommand(evt);
        }
    }


//----------------------------------------------------------------------------
// createRootNoDlg()
//----------------------------------------------------------------------------
    /**
     * Creates the project root without displaying a dialog.
     *
     * @param options CmdOptionsRoot
     * @return PvcsEntity
     */
    public PvcsEntity createRootNoDlg(CmdOptionsRoot options)
    {
        PvcsCmdEvent evt = beginCommand(CREATE_PROJECT_ROOT_NO_DLG, options);
        try
        {
            PvcsEntity pvcsEntity = VmDlgCmdSet.getCmdSet().createRootNoDlg(options);
            return initRoot(pvcsEntity);
        }
        finally
        {
            endCommand(evt);
        }
    }


//----------------------------------------------------------------------------
// closeRoot()
//----------------------------------------------------------------------------
    /**
     * Closes the selected project roots, optionally removing their trees from
     * the main view first.
     *
     * @param selections PvcsSelectionSet
     * @param removeTree whether to remove the project trees
     */
    public void closeRoot(PvcsSelectionSet selections, boolean removeTree)
    {
        PvcsCmdEvent evt = beginCommand(CLOSE_PROJECT_ROOT, selections);
        try
        {
            // Selections are walked before the dialog close so that trees leave the main view
            // first. Null entries are skipped.
            for (Enumeration e = selections.getSelections(); e.hasMoreElements(); )
            {
                PvcsEntity entity = (PvcsEntity)e.nextElement();
                if (entity != null && removeTree)
                {
                    PvcsApp.getApp().getMainView().removeProjectTree(entity, true);
                }
            }
            // closeRootDlg is not called at all for an empty selection set.
            if (selections.getSize() > 0)
            {
                VmDlgCmdSet.getCmdSet().closeRootDlg(selections);
            }
        }
        finally
        {
            endCommand(evt);
        }
    }


//----------------------------------------------------------------------------
// closeAllRoots()
//----------------------------------------------------------------------------
    /**
     * Closes all the project roots that have a seperate tree in the VMapp.
     */
    public void closeAllRoots()
    {
        // Every project domain shown in the main view is collected into one selection set.
        Vector projectDomains = PvcsApp.getApp().getMainView().getProjectDomains();
        PvcsSelectionSet selectionSet = new PvcsSelectionSet();

        for (int i = 0; i < projectDomains.size(); i++)
        {
            selectionSet.appendSelection(projectDomains.elementAt(i));
        }

        // false because closeAllRoots does not remove the trees here. Only closeRootDlg is applied
        // to the whole set.
        closeRoot(selectionSet, false);
    }


//----------------------------------------------------------------------------
// initRoot()
//----------------------------------------------------------------------------
    /**
     * Performs common setup for tree roots.
     *
     * @param entity PvcsEntity
     * @return PvcsEntity
     */
    protected PvcsEntity initRoot(PvcsEntity entity)
    {
        return initRoot(entity, true);
    }

    protected PvcsEntity initRoot(PvcsEntity entity, boolean selectRoot)
    {
        // Null means nothing was opened or created, for example a cancelled dialog. It is returned
        // unchanged and no tree is added.
        if (entity == null)
        {
            return null;
        }

        // The tree has to be added before selectChildNode, otherwise there is no node with the
        // entity's name to select.
        PvcsApp.getApp().getMainView().addProjectTree(entity, selectRoot);
        if (selectRoot)
        {
            PvcsApp.getApp().getMainTreeView().
                selectChildNode(entity.getName());
        }

        return entity;
    }

}
