package pvcs.suite.gui;

import java.awt.Frame;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsIoException;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsDialogMgr;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.WorkPathCmdOptions;

/**
 * Manages the set-workpath dialog over a shared Vector of WorkPathCmdOptions; the same Vector goes
 * to the dialog and is applied in saveResults.
 */
public class SetWorkPathDialogMgr extends PvcsDialogMgr
{
    protected Vector m_options = null;

    /**
     * Constructor 
     * @param dlgListener the dialog listener for this PVCS dialog
     * @param title the dialog title
     * @param options a list of WorkPathCmdOptions of the entities on which to get the workpath
     */
    public SetWorkPathDialogMgr(PvcsDialogListener dlgListener, String title, Vector options)
    {
        // The dialog is built from the options as passed, so callers that want entity values must
        // use create(), which calls initFromEntity on each first.
        super(new SetWorkPathDialog(dlgListener, title, options));
        m_options = options;
    }

    /**
     * Constructor 
     * @param owner the owner of the dialog box
     * @param dlgListener the dialog listener for this PVCS dialog
     * @param title the dialog title
     * @param options a list of WorkPathCmdOptions of the entities on which to get the workpath
     */
    public SetWorkPathDialogMgr(Frame owner, PvcsDialogListener dlgListener, String title, Vector options)
    {
        super(new SetWorkPathDialog(owner, dlgListener, title, options));
        m_options = options;
    }
    
    /**
     * create a new instance of the SetWorkPathDialogMgr
     * @param owner the owner frame
     * @param dlgListener the dialog listener for this PVCS dialog
     * @param title the dialog title
     * @param options a list of WorkPathCmdOptions of the entities on which to get the workpath
     * @return a new instance of the SetWorkPathDialogMgr
     */
    public static SetWorkPathDialogMgr create(Frame owner, PvcsDialogListener dlgListener, String title, Vector options)
    {
        // Every element must be a WorkPathCmdOptions, or the cast throws ClassCastException; a
        // null options Vector throws NullPointerException here.
        Enumeration enumeration = options.elements();
        WorkPathCmdOptions opts = null;

        while (enumeration.hasMoreElements())
        {
            opts = (WorkPathCmdOptions)enumeration.nextElement();
            // Loads each option from its entity before the dialog reads it; an empty Vector skips
            // this and gives a dialog with no entries.
            opts.initFromEntity();
        }
        return new SetWorkPathDialogMgr(owner, dlgListener, title, options);
    }
    
    /**
     * create a new instance of the SetWorkPathDialogMgr
     * @param dlgListener the dialog listener for this PVCS dialog
     * @param title the dialog title
     * @param options a list of WorkPathCmdOptions of the entities on which to get the workpath
     * @return a new instance of the SetWorkPathDialogMgr
     */
    public static SetWorkPathDialogMgr create(PvcsDialogListener dlgListener, String title, Vector options)
    {
        Enumeration enumeration = options.elements();
        WorkPathCmdOptions opts = null;

        while (enumeration.hasMoreElements())
        {
            opts = (WorkPathCmdOptions)enumeration.nextElement();
            opts.initFromEntity();
        }
        return new SetWorkPathDialogMgr(dlgListener, title, options);
    }

    /**
     * set the options to get the workpath
     * @param options the list of WorkPathCmdOptions of the entities on which to get the workpath
     */
    public void setOptions(Vector options)
    {
        // The field is replaced before re-initialising, so saveResults applies this new list even
        // if the dialog update below throws.
        m_options = options;
        Enumeration enumeration = options.elements();
        WorkPathCmdOptions opts = null;

        while (enumeration.hasMoreElements())
        {
            opts = (WorkPathCmdOptions)enumeration.nextElement();
            opts.initFromEntity();
        }
        // The cast holds because both constructors pass a SetWorkPathDialog to the superclass.
        SetWorkPathDialog dialog = (SetWorkPathDialog)getDialog();
        dialog.setOptions(m_options);
    }

    /**
     * overrides superclass method to call the SuiteCmdSet.setProperties(workpath_options) 
     * to set the workpath
     */
    public boolean saveResults()
    {
        // Stays true only if every option is saved; any failure makes it false but does not stop
        // the remaining options being tried.
        boolean retVal = true;

        try
        {
            // The finally block restores the arrow cursor even if an unchecked exception escapes
            // the loop.
            PvcsUtility.setMouseCursorToHourglass();

            Enumeration enumeration = m_options.elements();
            WorkPathCmdOptions opts = null;
            while (enumeration.hasMoreElements())
            {
                // Each option has its own try, so a lock held by another user or an I/O failure on
                // one entity is reported and the loop goes on to the next.
                try
                {
                    opts = (WorkPathCmdOptions)enumeration.nextElement();
                    SuiteCmdSet.getCmdSet().setProperties(opts);
                }
                catch (PvcsLockedByOtherException ex)
                {
                    // A lock held by another user is shown as a warning, while I/O failures below
                    // are shown as errors.
                    MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.WARNING);
                    retVal = false;
                }
                catch (PvcsIoException ex)
                {
                    MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
                    retVal = false;
                }
                catch (IOException ex)
                {
                    MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
                    retVal = false;
                }
            }
        }
        finally
        {
            PvcsUtility.setMouseCursorToArrow();
        }

        return retVal;
    }
}
