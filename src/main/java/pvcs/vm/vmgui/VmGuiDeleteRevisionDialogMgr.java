/*
 * Shows a delete-revision dialog for given options and a selection, and then runs the deletion
 * through the shared VmCmdSet while a results handler displays its progress. Each constructor
 * builds the dialog from the same options and selection and keeps both for saveResults.
 * saveResults returns true when the selection is empty, when the deletion completes, or when the
 * user cancels it. It returns false after any other exception, which goes to the results handler.
 * The handler is registered as a command result listener before the command runs, and in the
 * finally block its processing is ended, it is removed as a listener, and the cursor is restored.
 */
package pvcs.vm.vmgui;

import java.awt.Frame;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.gui.PvcsDialogMgr;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.gui.PvcsResultsHandler;
import pvcs.suite.gui.ResultsOfActionCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.DeleteRevisionCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmRevisionContainsABranchException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;

public class VmGuiDeleteRevisionDialogMgr extends PvcsDialogMgr {
    // Data members
    protected VmGuiDeleteRevisionDialog m_dialog;
    protected DeleteRevisionCmdOptions m_options;
    protected PvcsSelectionSet m_selectionSet;

    //----------------------------------------------------------------------------
    // Ctor.
    //----------------------------------------------------------------------------
    public VmGuiDeleteRevisionDialogMgr(DeleteRevisionCmdOptions options,
                                        PvcsSelectionSet selectionSet) {
        // Keeps the same options and selection objects, so saveResults acts on what the dialog was
        // given.
        super(new VmGuiDeleteRevisionDialog(options, selectionSet));
        m_options = options;
        m_selectionSet = selectionSet;
    }

    //----------------------------------------------------------------------------
    // Ctor.
    //----------------------------------------------------------------------------
    public VmGuiDeleteRevisionDialogMgr(Frame parentFrame,
                                        DeleteRevisionCmdOptions options,
                                        PvcsSelectionSet selectionSet) {
        super(new VmGuiDeleteRevisionDialog(parentFrame, options, selectionSet));
        m_options = options;
        m_selectionSet = selectionSet;
    }

    //----------------------------------------------------------------------------
    // Method to save the results.
    //----------------------------------------------------------------------------
    public boolean saveResults() {
        // Nothing to do without selections.
        if (m_selectionSet.isEmpty())
            return (true);

        // Get the cmdSet.
        VmCmdSet cmdSet = VmCmdSet.getCmdSet();

        // Sets the action text that the results handler displays.
        ResultsOfActionCmdOptions resultsOpts = new ResultsOfActionCmdOptions(
                I18n.getStr(this, "DELETE_REVISION_ACTION", "Deleting Revision..."));
        PvcsResultsHandler resultsHandler = new PvcsResultsHandler(resultsOpts);

        try {
            // update cursor
            PvcsUtility.setMouseCursorToHourglass();

            // Setup Listener
            cmdSet.getThreadListenerAdapter().addCmdResultListener(resultsHandler);
            // The listener is registered before the dialog shows and the command runs, so results
            // from deleteRevision reach the handler.
            resultsHandler.showDialog();

            cmdSet.deleteRevision(m_options, m_selectionSet);
        } catch (VmInvalidParameterException e) {
            // Each of these exceptions is handled the same way: reported through the handler, and
            // the save returns false.
            resultsHandler.handleOtherException(e);
            return (false);
        } catch (PvcsFileSystemAccessDeniedException e) {
            resultsHandler.handleOtherException(e);
            return (false);
        } catch (VmAccessViolationException e) {
            resultsHandler.handleOtherException(e);
            return (false);
        } catch (VmArchiveOpenedReadOnlyException e) {
            resultsHandler.handleOtherException(e);
            return (false);
        } catch (VmRevisionContainsABranchException e) {
            resultsHandler.handleOtherException(e);
            return (false);
        } catch (VmRevisionIsAlreadyLockedException e) {
            resultsHandler.handleOtherException(e);
            return (false);
        } catch (PvcsFileSystemFileBusyException e) {
            resultsHandler.handleOtherException(e);
            return (false);
        } catch (PvcsActionCancelledByUserException e) {
            // Cancelled by the user: not reported as a failure.
        } catch (PvcsException e) {
            // Any PvcsException not caught above is reported and fails the save.
            resultsHandler.handleOtherException(e);
            return (false);
        } catch (Exception e) {
            // If it's not a PvcsException, log it to be safe
            if (!(e instanceof PvcsException)) {
                // Besides being displayed, the exception is written to the message processor log.
                MsgProcessor.getMsgProcessor().log(e, MsgProcessor.ERROR);
            }

            // Display exception
            resultsHandler.handleOtherException(e);
            return (false);
        } finally {
            // Runs on every path, including the early false returns, so the handler never stays
            // registered for later commands.
            resultsHandler.endProcessing();
            cmdSet.getThreadListenerAdapter().removeCmdResultListener(resultsHandler);
            // restore Mouse cursor
            PvcsUtility.setMouseCursorToArrow();
        }

        // Reached after a completed deletion or a user cancellation.
        return (true);
    }
} // end of class
