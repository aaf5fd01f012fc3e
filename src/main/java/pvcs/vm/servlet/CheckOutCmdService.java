/*
 * Runs a check-out for the web client as a two-stage exchange. An AppletParameterCmdRequest
 * carries the dialog options; these are converted to internal CheckOutCmdOptions, kept in
 * m_internalOptions and acknowledged with a status handle. Each later CheckOutFileRequest checks
 * out one file into a temporary file using those stored options, then sends back a copy
 * instruction toward the final work path. The get command reports through resultAvailable and
 * exceptionOccurred, which store the CheckOutInfo that runCommand inspects after the command
 * returns; the file counts sent by the client feed the progress report.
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
import pvcs.util.HttpCommand;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CheckOutInfo;
import pvcs.vm.param.CheckOutOptions;
import pvcs.workitem.CopyWorkItem;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.TemporaryFile;

public class CheckOutCmdService extends VmComplexCmdService {
    /**
     * Set by the applet-parameter stage and reused by each file request that follows.
     * m_checkOutInfo holds the last result from the listener callbacks, and m_current and m_total
     * are the file index and count sent by the client.
     */
    protected CheckOutCmdOptions m_internalOptions;
    protected CheckOutInfo m_checkOutInfo;
    protected int m_total;
    protected int m_current;
    protected HttpCommand m_trackerCmd;

    public CheckOutCmdService() {

    }

    public boolean runCommand() throws ServletException, IOException
    {
        // Cleared first so that a result left over from the previous file cannot be taken as this
        // one's.
        m_checkOutInfo = null;
        Debug.println("CheckOutCmdService.runCommand()");

        if (m_cmdRequest instanceof AppletParameterCmdRequest) {
            // Figure out base project for status display
            AppletParameterCmdRequest appletParmsIn = (AppletParameterCmdRequest) m_cmdRequest;
            CheckOutOptions checkOutInfo = new CheckOutOptions(
                    appletParmsIn.getAppletParameters());
            checkOutInfo.setDateFormat(((VmServlet) m_servlet).getDateFormat());
            TextSelections tSet = appletParmsIn.getSelectionSet();
            // The base entity name, used for status display, is recorded only for recursive runs
            // or multi-project selections.
            if (checkOutInfo.getBooleanPropertySafe("RECURSIVE",
                    false) || tSet.isProjectMultiSelect()) {
                m_baseEntityName = tSet.getBaseEntityPath();
            }
            m_internalOptions = (CheckOutCmdOptions) getOptions(checkOutInfo,
                    true);

            // When the converted options name no target promotion group, the default promotion
            // group is requested instead.
            if (m_internalOptions != null
                    && m_internalOptions.getTargetPromotionGroup() == null) {
                // Set default promotion group here
                m_internalOptions.setUseDefaultPromoGroup(true);
            }

            Debug.println("CheckOutCmdService the AppletCmdHandle is: "
                    + appletParmsIn.getHandle().toString());
            m_respHandler.sendResponse(new CmdStatusResponse(appletParmsIn
                    .getHandle()));
            return true;
        } else if (m_cmdRequest instanceof CheckOutFileRequest) {
            // This branch uses m_internalOptions as left by an earlier applet-parameter request on
            // the same instance, so that request has to come first.
            CheckOutFileRequest fileReq = (CheckOutFileRequest) m_cmdRequest;

            m_total = fileReq.getTotalCount();
            m_current = fileReq.getCurrentCount();
            try {
                // Cancellation is checked before any work starts; the cancel exceptions are caught
                // below and end the command through cancelCommand.
                checkForCancel(); // throw exception, if necessary
                PvcsEntity entity = getEntity(m_servlet,
                        fileReq.getEntityPath());
                PvcsSelectionSet vmCmdSet = new PvcsSelectionSet();
                vmCmdSet.appendSelection(entity);

                TemporaryFile tempItem = fileReq.getTemporaryFile();
                Debug.println("CheckOutCmdService tempItem="
                        + tempItem.toString());
                createTempFile(tempItem);

                // The revision is fetched into the temporary file, which is set as both the work
                // item and the computed work item; finalWorkItem is used only afterwards, as the
                // copy destination.
                PvcsWorkItem finalWorkItem = fileReq.getComputedWorkPath();
                m_internalOptions.setWorkItem(tempItem);
                m_internalOptions.setComputedWorkItem(tempItem);
                m_internalOptions.setWorkItemTarget(true);

                Debug.println("CheckOutCmdService m_internalOptions="
                        + m_internalOptions.toString());
                // The check below relies on resultAvailable or exceptionOccurred having stored
                // m_checkOutInfo by the time get returns; a missing result or a nonzero error
                // state ends this file with true.
                VmCmdSet.getCmdSet().get(m_internalOptions, vmCmdSet);
                if (m_checkOutInfo == null
                        || m_checkOutInfo.getErrorState() != 0) {
                    return true; // the error event will be saved
                }
                Debug.println("CheckOutCmdService CheckOutInfo: "
                        + m_checkOutInfo.toString());
                // The temporary file takes the checked-out timestamp and attributes before the
                // client is told to copy it to the final path, following the update-timestamp
                // option.
                tempItem.setModificationTime(m_checkOutInfo
                        .getModificationTime());
                tempItem.setAttributes(m_checkOutInfo.getAttributes()); // update
                                                                        // read-only
                                                                        // bit

                CopyWorkItem copyWorkItem = new CopyWorkItem(tempItem,
                        finalWorkItem,
                        m_internalOptions.getUpdateWorkItemTimestamp());
                CheckOutFileResponse newFileResponse = new CheckOutFileResponse(
                        copyWorkItem, fileReq.getHandle());

                m_respHandler.sendResponse(newFileResponse);
                // The tracker is notified only when issue linking is set up and the entity has
                // associated SCRs; the call passes the checked-out revision and the client's file
                // position.
                initializeIssueLinkIfNeeded();
                if (m_issueLinkSupport != null) {
                    String entityPath = entity.getEntityPath();
                    String scrList = m_issueLinkSupport
                            .getAssociatedScrs(entityPath);
                    if (scrList != null) {
                        notifyTracker(entity, true, false,
                                m_checkOutInfo.getRevision(), null, scrList,
                                -1, m_current, m_total);
                    }
                }
                return true;
            } catch (IllegalArgumentException iae) {
                // Each catch reports the problem and returns false, and the finally block calls
                // sendAndCheckIfCommandComplete on every path, including the early return after a
                // failed get.
                sendErrorResult(iae);
                return false;
            } catch (PvcsActionCancelledByUserException cane) {
                cancelCommand(cane);
                return false;
            } catch (PvcsUserCancelledRuntimeException rcane) {
                // assume this one is OK to mean cancel running command
                Debug.println("PvcsActionCancelledByUserException - cancelling this command");
                // The runtime cancel exception is converted into the checked one, so cancelCommand
                // handles both kinds the same way.
                cancelCommand(new PvcsActionCancelledByUserException());
                return false;
            } catch (Throwable t) {
                // process normally - send err to client
                sendErrorResult(t);
                // A PvcsException is only sent to the client; any other throwable is also printed.
                if (!(t instanceof PvcsException)) {
                    t.printStackTrace();
                }
                return false; // error already sent to client
            } finally {
                sendAndCheckIfCommandComplete();
            }
        }
        // Any other request type is not handled and yields false.
        return false;
    }

    public void setResponseHandler(HttpResponseHandler handler) {
        super.setResponseHandler(handler);
        // Reads m_cmdRequest after the superclass stores the handler; only a file request gets its
        // output type forced, and if no request is set yet, nothing is forced.
        if (m_cmdRequest instanceof CheckOutFileRequest) {
            m_respHandler.forceOutputType("application/x-pvcs-cmd");
        }
    }

    // save the result - may need it for tracker/workfile issues
    public void resultAvailable(PvcsCmdResultEvent e) {
        if (e.getResult() instanceof CheckOutInfo) {
            m_checkOutInfo = (CheckOutInfo) e.getResult();
        }
        super.resultAvailable(e);
    }

    public void exceptionOccurred(PvcsCmdResultEvent e)
            throws PvcsListenerException {
        // On an exception, a CheckOutInfo result is still kept so runCommand can read its error
        // state; any other result clears the field.
        if (e.getResult() instanceof CheckOutInfo) {
            m_checkOutInfo = (CheckOutInfo) e.getResult();
        } else {
            m_checkOutInfo = null;
        }
        super.exceptionOccurred(e);

    }

    /**
     * Progress is the current file index and total file count sent by the
     * client.
     */

    protected VmBaseCmdService.CurrentProgress getCurrentProgress(PvcsCmdResultEvent e) {
        // The event is ignored; for example, file 3 of 10 as sent by the client is reported as
        // progress 3 of 10.
        return new VmBaseCmdService.CurrentProgress(m_current, m_total);
    }

}
