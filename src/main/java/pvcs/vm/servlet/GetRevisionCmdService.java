/*
 * Serves a get-revision command in two steps over HTTP. An applet-parameter request builds the
 * check-out options, keeps them in m_internalOptions and answers with a status response carrying
 * the request handle. Each later file request gets one entity's revision into a temporary file
 * through VmCmdSet, using those stored options. The command set reports its outcome through
 * resultAvailable or exceptionOccurred, which store any CheckOutInfo in m_checkOutInfo for
 * runCommand to read once the call returns. A successful result goes back as an in-memory file
 * response, whose content type setResponseHandler forces for file requests.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;

import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CheckOutFileRequest;
import pvcs.http.CheckOutFileResponse;
import pvcs.http.CmdStatusResponse;
import pvcs.http.TextSelections;
import pvcs.servlet.HttpResponseHandler;
import pvcs.suite.PvcsEntity;
import pvcs.util.Debug;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CheckOutInfo;
import pvcs.vm.param.CheckOutOptions;
import pvcs.workitem.CopyWorkItem;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.TemporaryFile;

public class GetRevisionCmdService extends VmComplexCmdService
{
    /**
     * Get the file.
     */
    public boolean runCommand()
            throws ServletException, IOException
    {

        // Cleared first so that a CheckOutInfo left from an earlier file cannot be taken as the
        // result of this one; only the callbacks set it again.
        m_checkOutInfo = null;
        Debug.println("GetRevisionCmdService.runCommand()");

        if (m_cmdRequest instanceof AppletParameterCmdRequest)
        {
            AppletParameterCmdRequest cmdReq =
                    (AppletParameterCmdRequest) m_cmdRequest;

            CheckOutOptions options =
                    new CheckOutOptions(cmdReq.getAppletParameters());

            // Initialize the date format
            options.setDateFormat(((VmServlet) m_servlet).getDateFormat());

            TextSelections sel = cmdReq.getSelectionSet();

            // The base entity path is kept only when the RECURSIVE option is true (a missing
            // option counts as false) or the selection is a multi-select of projects.
            if (options.getBooleanPropertySafe("RECURSIVE",
                                               false) ||
                    sel.isProjectMultiSelect())
            {
                m_baseEntityName = sel.getBaseEntityPath();
            }

            // Return the CheckOutCmdOptions object instead of the
            // CheckOutOptions object
            m_internalOptions = (CheckOutCmdOptions) getOptions(options,
                                                                true);

            Debug.println("GetRevisionCmdService the AppletCmdHandle is: " +
                    cmdReq.getHandle().toString());

            // This branch performs no get; it only acknowledges the request under its handle, and
            // the files themselves are fetched by later file requests.
            m_respHandler.sendResponse(
                    new CmdStatusResponse(cmdReq.getHandle()));

            return true;
        }
        else if (m_cmdRequest instanceof CheckOutFileRequest)
        {
            CheckOutFileRequest request =
                    (CheckOutFileRequest) m_cmdRequest;

            // The counts arrive with each file request and feed getCurrentProgress, so current 3
            // and total 10 report the third of ten files.
            m_total = request.getTotalCount();
            m_current = request.getCurrentCount();

            try
            {
                try
                {
                    // Checked before any work, so a cancelled command creates no temporary file.
                    checkForCancel();

                    PvcsEntity entity = getEntity(m_servlet,
                                                  request.getEntityPath());

                    PvcsSelectionSet sel = new PvcsSelectionSet();
                    sel.appendSelection(entity);

                    TemporaryFile tempItem = request.getTemporaryFile();

                    Debug.println("GetRevisionCmdService tempItem=" +
                            tempItem.toString());

                    // Create the file
                    createTempFile(tempItem);

                    // Get the computedWorkPath
                    PvcsWorkItem computedWorkPath =
                            request.getComputedWorkPath();

                    // And set the defaults into the options that are used
                    // to perform the check out
                    m_internalOptions.setWorkItem(tempItem);
                    // Both the work item and the computed work item point at the temporary file so
                    // the get writes there; the real destination, computedWorkPath, is attached
                    // only later through CopyWorkItem.
                    m_internalOptions.setComputedWorkItem(tempItem);
                    m_internalOptions.setWorkItemTarget(true);

                    Debug.println("GetRevisionCmdService m_internalOptions=" +
                            m_internalOptions.toString());

                    // checkOut the file
                    // CheckOutInfo will be set via the call back method
                    // resultAvailable if it succeeds.
                    VmCmdSet.getCmdSet().get(m_internalOptions, sel);

                    // A null value means no callback delivered a CheckOutInfo, and a nonzero error
                    // state means the get failed; in both cases no file response is sent, yet the
                    // method still returns true.
                    if (m_checkOutInfo != null)
                    {
                        // Make sure that we got a success.
                        // Set the additional properties into the temp item
                        // and send it back to the client.
                        if (m_checkOutInfo.getErrorState() == 0)
                        {
                            Debug.println("GetRevisionCmdService CheckOutInfo: " +
                                    m_checkOutInfo.toString());

                            // The modification time of the file
                            tempItem.setModificationTime(
                                    m_checkOutInfo.getModificationTime());

                            // The file attributes
                            tempItem.setAttributes(
                                    m_checkOutInfo.getAttributes());

                            // The temporary file, now carrying the revision's modification time
                            // and attributes, is paired with the client's computed work path and
                            // the timestamp-update flag, so the response tells the client where
                            // and how to write the copy.
                            CopyWorkItem copyWorkItem =
                                    new CopyWorkItem(tempItem,
                                                     computedWorkPath,
                                                     m_internalOptions.getUpdateWorkItemTimestamp()
                            );

                            // Create an in memory response copy
                            CheckOutFileResponse resp =
                                    new CheckOutFileResponse(copyWorkItem,
                                                             request.getHandle());

                            // Send it
                            m_respHandler.sendResponse(resp);
                        }
                    }

                    return true;
                }
                catch (IllegalArgumentException t)
                {
                    // After reporting, control leaves both try blocks and the method returns false
                    // at its end, unlike the other handlers, which return directly.
                    sendErrorResult(t);
                }
                catch (PvcsActionCancelledByUserException e)
                {
                    cancelCommand(e);
                    return false;
                }
                catch (PvcsUserCancelledRuntimeException pucre)
                {
                    Debug.println("PvcsActionCancelledByUserException - cancelling this command");
                    // The runtime cancellation is turned into the checked cancellation exception
                    // so both kinds cancel the command the same way.
                    cancelCommand(
                            new PvcsActionCancelledByUserException());

                    return false;
                }
                catch (Throwable t)
                {
                    sendErrorResult(t);

                    // PvcsException failures are reported only through the error result; any other
                    // throwable also prints a stack trace.
                    if (!(t instanceof PvcsException))
                    {
                        t.printStackTrace();
                    }

                    return false;
                }
            }
            finally
            {
                // Runs on every exit from the file branch, whether the get succeeded, failed or
                // was cancelled.
                sendAndCheckIfCommandComplete();
            }
        }

        // Reached for requests of any other type, and after an IllegalArgumentException in the
        // file branch.
        return false;
    }

    /**
     * Set the Response Handler. Special treatment is needed
     * for the case when we are creating in-memory files.
     */
    public void setResponseHandler(HttpResponseHandler respHandler)
    {
        super.setResponseHandler(respHandler);

        if (m_cmdRequest instanceof CheckOutFileRequest)
        {
            // Set content type to application/x-pvcs-cmd since
            // we are getting the file into memory.
            m_respHandler.forceOutputType("application/x-pvcs-cmd");
        }
    }

    public void resultAvailable(PvcsCmdResultEvent evt)
    {
        if (evt.getResult() instanceof CheckOutInfo)
        {
            // This is what we were waiting for.
            // Save it for runCommand
            m_checkOutInfo = (CheckOutInfo) evt.getResult();
        }

        super.resultAvailable(evt);
    }

    public void exceptionOccurred(PvcsCmdResultEvent evt)
            throws PvcsListenerException
    {
        // A CheckOutInfo carried by the exception event is still kept, so runCommand can read its
        // error state; any other result clears the field so no file is sent.
        if (evt.getResult() instanceof CheckOutInfo)
        {
            // This is what we were waiting for.
            // Save it for runCommand
            m_checkOutInfo = (CheckOutInfo) evt.getResult();
        }
        else
        {
            m_checkOutInfo = null;
        }

        super.exceptionOccurred(evt);
    }

    // Callback methods
    protected CurrentProgress getCurrentProgress(PvcsCmdResultEvent evt)
    {
        // Progress comes only from the counts of the last file request, not from the event.
        return new CurrentProgress(m_current, m_total);
    }

    /**
     * Assigned only in the applet-parameter branch of runCommand; the file branch uses it without
     * a null check, so an applet-parameter request must be handled by this object first.
     */
    protected CheckOutCmdOptions m_internalOptions;
    /**
     * Written by the callbacks during the VmCmdSet get call and read by runCommand right after
     * that call returns.
     */
    protected CheckOutInfo m_checkOutInfo;
    protected int m_total;
    protected int m_current;
}
