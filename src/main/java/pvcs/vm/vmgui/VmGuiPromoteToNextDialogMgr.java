/*
 * Runs a promote-to-next-group command over the current selection once its dialog is accepted, and
 * reports progress and failures in a results window. Both constructors build the dialog from the
 * same options and selection set that the manager keeps. This means saveResults passes to
 * VmCmdSet.promote whatever the dialog wrote into those options. A results handler is attached as
 * a command listener for the length of the run, and the finally block always detaches it and
 * restores the cursor.
 */
package pvcs.vm.vmgui;

import java.awt.Frame;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.gui.PvcsDialogMgr;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.gui.PvcsResultsHandler;
import pvcs.suite.gui.ResultsOfActionCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.PromoteCmdOptions;
import pvcs.vm.param.VmInvalidPromotionException;
import pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException;
import pvcs.vm.param.VmPromotionAcrossBranchesException;
import pvcs.vm.param.VmPromotionGroupAlreadyLockedInArchiveException;

public class VmGuiPromoteToNextDialogMgr extends PvcsDialogMgr
{
    protected VmGuiPromoteToNextDialog m_dialog;
    protected PromoteCmdOptions m_options;
    protected PvcsSelectionSet m_selectionSet;

    public VmGuiPromoteToNextDialogMgr(PromoteCmdOptions options, PvcsSelectionSet selectionSet)
    {
        super(new VmGuiPromoteToNextDialog(options, selectionSet));
        m_options = options;
        m_selectionSet = selectionSet;
    }

    public VmGuiPromoteToNextDialogMgr(Frame frame, PromoteCmdOptions options, PvcsSelectionSet selectionSet)
    {
        super(new VmGuiPromoteToNextDialog(frame, options, selectionSet));
        m_options = options;
        m_selectionSet = selectionSet;
    }

    public boolean saveResults()
    {
        // An empty selection skips the command and reports success without opening a results
        // window.
        if ( m_selectionSet.isEmpty() )
            return true;

        VmCmdSet cmdSet = VmCmdSet.getCmdSet();
        ResultsOfActionCmdOptions resultsOptions
            = new ResultsOfActionCmdOptions( I18n.getStr(this, "PROMOTE_TO_NEXT_GROUP_ACTION", "Promoting To Next Group..." ) );
        PvcsResultsHandler resultsHandler = new PvcsResultsHandler(resultsOptions);
        try
        {
            PvcsUtility.setMouseCursorToHourglass();
            // The handler is registered before the promote call so that results emitted during the
            // command reach it.
            cmdSet.getThreadListenerAdapter().addCmdResultListener(resultsHandler);
            // The heading name comes from the selection and the recursive flag of the options
            // chosen in the dialog.
            resultsOptions.setBaseEntityName(VmGuiSelectionHelper.getBaseEntityName(m_selectionSet, m_options.getRecursive()));
            resultsHandler.showDialog();
            cmdSet.promote(m_options, m_selectionSet);
            return true;
        }
        catch ( PvcsFileSystemFileBusyException e )
        {
            // Each known promotion failure is passed to the results window and saveResults returns
            // false.
            resultsHandler.handleOtherException(e);
            return false;
        }
        catch ( VmPromotionGroupAlreadyLockedInArchiveException e )
        {
            resultsHandler.handleOtherException(e);
            return false;
        }
        catch ( VmInvalidPromotionException e )
        {
            resultsHandler.handleOtherException(e);
            return false;
        }
        catch ( VmNoSuchPromotionGroupInArchiveException e )
        {
            resultsHandler.handleOtherException(e);
            return false;
        }
        catch ( VmPromotionAcrossBranchesException e )
        {
            resultsHandler.handleOtherException(e);
            return false;
        }
        catch ( PvcsUserCancelledRuntimeException e )
        {
        }
        catch ( PvcsException e )
        {
            resultsHandler.handleOtherException(e);
            return false;
        }
        catch ( Exception e )
        {
            // Unexpected errors are also logged at ERROR level before being shown.
            if ( !(e instanceof PvcsException) )
                MsgProcessor.getMsgProcessor().log(e, MsgProcessor.ERROR);
            resultsHandler.handleOtherException(e);
            return false;
        }
        finally
        {
            // This runs on every exit path, including cancellation, and closes processing before
            // the listener is removed.
            resultsHandler.endProcessing();
            cmdSet.getThreadListenerAdapter().removeCmdResultListener(resultsHandler);
            PvcsUtility.setMouseCursorToArrow();
        }
        // a cancelled promotion counts as success
        return true;
    }
}
