/*
 * Serves a diff or merge session made of successive requests. An AppletParameterCmdRequest
 * supplies the DiffOptions kept in m_options and is answered with a status response. Each
 * DiffMergeFileRequest then checks one revision out into a temporary file through VmCmdSet. When
 * that check-out reports success, it sends a response that copies the file to the request's
 * computed work path. The deciding CheckOutInfo arrives through the resultAvailable and
 * exceptionOccurred callbacks via m_checkOutInfo, and file requests read m_options, so the options
 * request has to come first.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;

import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsListenerException;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CheckOutFileResponse;
import pvcs.http.CmdStatusResponse;
import pvcs.http.DiffMergeFileRequest;
import pvcs.servlet.HttpResponseHandler;
import pvcs.suite.PvcsEntity;
import pvcs.util.Debug;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CheckOutInfo;
import pvcs.vm.param.DiffOptions;
import pvcs.workitem.CopyWorkItem;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.TemporaryFile;

public class DiffMergeCmdService extends VmComplexCmdService
{
    protected DiffOptions m_options;
    protected PvcsSelectionSet m_selectionSet;
    /**
     * Together with m_current, taken from the latest file request and reported unchanged as
     * progress.
     */
    protected int m_total;
    protected int m_current;
    protected String m_tempPath;
    /**
     * Set by the result callbacks during a check-out and read right after it; it is reset on every
     * runCommand call, so a value from an earlier request is never reused.
     */
    protected CheckOutInfo m_checkOutInfo;

    public DiffMergeCmdService()
    {
    }

    public boolean runCommand()
      throws ServletException, IOException
    {
        m_checkOutInfo = null;
        if(m_cmdRequest instanceof AppletParameterCmdRequest)
        {
            AppletParameterCmdRequest appletparametercmdrequest = (AppletParameterCmdRequest)m_cmdRequest;
            m_options = new DiffOptions(appletparametercmdrequest.getAppletParameters());
            CmdStatusResponse cmdstatusresponse = new CmdStatusResponse(appletparametercmdrequest.getHandle());
            m_respHandler.sendResponse(cmdstatusresponse);
            return true;
        }
        if(m_cmdRequest instanceof DiffMergeFileRequest)
        {
            DiffMergeFileRequest diffmergefilerequest = (DiffMergeFileRequest)m_cmdRequest;
            m_total = diffmergefilerequest.getTotalCount();
            m_current = diffmergefilerequest.getCurrentCount();
            try
            {
                // A cancellation noticed here skips the check-out and goes to the cancellation
                // handler.
                checkForCancel();
                PvcsEntity pvcsentity = getEntity(m_servlet, diffmergefilerequest.getEntityPath());
                PvcsSelectionSet pvcsselectionset = new PvcsSelectionSet();
                pvcsselectionset.appendSelection(pvcsentity);
                TemporaryFile temporaryfile = diffmergefilerequest.getTemporaryFile();
                createTempFile(temporaryfile);
                CheckOutCmdOptions checkoutcmdoptions = new CheckOutCmdOptions();
                PvcsWorkItem pvcsworkitem = diffmergefilerequest.getComputedWorkPath();
                // The temporary file serves as both the work item and the computed work item, so
                // the revision lands there while the request's computed work path is kept as the
                // copy target.
                checkoutcmdoptions.setWorkItem(temporaryfile);
                checkoutcmdoptions.setRevision(diffmergefilerequest.getRevision());
                checkoutcmdoptions.setComputedWorkItem(temporaryfile);
                checkoutcmdoptions.setWorkItemTarget(true);
                String allowEOLTranslation = m_options.getStringProperty("ALLOW_EOL_TRANSLATION");
                // new Boolean(String) is true only for the text true, ignoring case; a missing
                // property gives false.
                checkoutcmdoptions.setAllowEOLTranslation(new Boolean(allowEOLTranslation));
                VmCmdSet.getCmdSet().get(checkoutcmdoptions, pvcsselectionset);
                // This check relies on the callbacks having set m_checkOutInfo during the get
                // call; only an error state of 0 leads to a response, and otherwise nothing is
                // sent for this file.
                if(m_checkOutInfo != null && m_checkOutInfo.getErrorState() == 0)
                {
                    temporaryfile.setModificationTime(m_checkOutInfo.getModificationTime());
                    temporaryfile.setAttributes(m_checkOutInfo.getAttributes());
                    // The copy carries the temporary file, stamped with the check-out's time and
                    // attributes, to the computed work path.
                    CopyWorkItem copyworkitem = new CopyWorkItem(temporaryfile, pvcsworkitem, checkoutcmdoptions.getUpdateWorkItemTimestamp());
                    CheckOutFileResponse checkoutfileresponse = new CheckOutFileResponse(copyworkitem, diffmergefilerequest.getHandle());
                    m_respHandler.sendResponse(checkoutfileresponse);
                }
                return true;
            }
            catch(IllegalArgumentException illegalargumentexception)
            {
                illegalargumentexception.printStackTrace();
                // Unlike the other handlers, this one does not return, so after the finally block
                // the method ends by returning false.
                sendErrorResult(illegalargumentexception);
            }
            catch(PvcsActionCancelledByUserException cancelledexception)
            {
                cancelledexception.printStackTrace();
                Debug.println("PvcsActionCancelledByUserException - cancelling this command");
                // A fresh cancellation exception is passed on, and the finally block still runs.
                cancelCommand(new PvcsActionCancelledByUserException());
                return false;
            }
            catch(Throwable throwable)
            {
                throwable.printStackTrace();
                sendErrorResult(throwable);
                return false;
            }
            finally
            {
                // Runs on every exit from the file branch, whether success, error or cancellation.
                sendAndCheckIfCommandComplete();
            }
        }
        return false;
    }

    public void setResponseHandler(HttpResponseHandler httpresponsehandler)
    {
        super.setResponseHandler(httpresponsehandler);
        // Only file requests force this output type; options requests keep whatever type the
        // handler already uses.
        if(m_cmdRequest instanceof DiffMergeFileRequest)
            m_respHandler.forceOutputType("application/x-pvcs-cmd");
    }

    public void resultAvailable(PvcsCmdResultEvent pvcscmdresultevent)
    {
        if(pvcscmdresultevent.getResult() instanceof CheckOutInfo)
            m_checkOutInfo = (CheckOutInfo)pvcscmdresultevent.getResult();
        super.resultAvailable(pvcscmdresultevent);
    }

    public void exceptionOccurred(PvcsCmdResultEvent pvcscmdresultevent)
      throws PvcsListenerException
    {
        // A failure whose result is not a CheckOutInfo clears the field, so no file response
        // follows.
        if(pvcscmdresultevent.getResult() instanceof CheckOutInfo)
            m_checkOutInfo = (CheckOutInfo)pvcscmdresultevent.getResult();
        else
            m_checkOutInfo = null;
        super.exceptionOccurred(pvcscmdresultevent);
    }

    protected VmBaseCmdService.CurrentProgress getCurrentProgress(PvcsCmdResultEvent pvcscmdresultevent)
    {
        // The event is ignored; progress is the position and total taken from the latest file
        // request.
        return new VmBaseCmdService.CurrentProgress(m_current, m_total);
    }
}
