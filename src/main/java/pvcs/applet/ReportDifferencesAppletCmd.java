package pvcs.applet;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import pvcs.applet.i18n.I18n;
import pvcs.applet.util.Debug;
import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.JVMSecureContext;
import pvcs.exception.PvcsRuntimeException;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CmdStatusResponse;
import pvcs.http.ReportDifferencesWorkfileRequest;
import pvcs.http.ResultCmdResponse;
import pvcs.http.SendFileRequest;
import pvcs.io.CommHandlerMgr;
import pvcs.util.BaseProperties;
import pvcs.util.MixedFilePath;
import pvcs.workitem.CopyWorkItem;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.TemporaryFile;
import pvcs.workitem.WorkPath;

/**
 * <p/> This class handles the Report Differences commands. Depending on the
 * difference type, the reference and / or target workfile is sent up to the
 * server, either at once or in chunks, and the results are received.
 */
public class ReportDifferencesAppletCmd extends CheckInOutAppletCmd
{
    public static final String CLIENT_REFERENCE_WORKFILE = "CLIENT_REFERENCE_WORKFILE";

    public static final String CLIENT_TARGET_WORKFILE = "CLIENT_TARGET_WORKFILE";
    
    /** revisioned file against work file */
    public static final int DIFFERENCE_TYPE_REVISION_WORKFILE = 0;
    /** revisioned file against other revision file, same PVCS filter */
    public static final int DIFFERENCE_TYPE_REVISION_SAME = 1;
    /** revisioned file against other revision file, different PVCS filter */
    public static final int DIFFERENCE_TYPE_REVISION_DIFFERENT = 2;
    /** work file against work file */
    public static final int DIFFERENCE_TYPE_WORKFILES = 3;

    public static final String DIFFERENCE_TYPE = "DIFFERENCE_TYPE";
    
    /**
     * Creates a command ready to start.
     * @param request a request object as default request.
     * @param url the server's url
     */
    public ReportDifferencesAppletCmd(AppletParameterCmdRequest request, URL url)
    {
        super(request, url);
    }
    
    /**
     * Sends the request and the workfiles needed for the difference type,
     * then receives the responses.
     * 
     * @exception MalformedURLException
     * @throws java.io.IOException
     */
    protected void mainCommandLoop() throws MalformedURLException, IOException
    {
        // The handle from the first CmdStatusResponse arrives through Result(), and every later
        // workfile and chunk request needs it; the listener is removed at the end of this method.
        addCmdResultListener(this); // add "this" as a listener of itself so that
                                    // the CmdStatusResponse can be received. the
                                    // handle will be needed when sending up more data.

        ReportDifferencesAppletCmd cmd = this;

        final BaseProperties parameters = ((AppletParameterCmdRequest)m_request).getAppletParameters();
        final int differenceType = parameters.getIntProperty(DIFFERENCE_TYPE);

        String referenceWorkfile = null;
        String targetWorkfile = null;

        // Only the revision-vs-workfile and workfile-vs-workfile types send client files; the two
        // revision-vs-revision types send none, so the count stays 0.
        switch (differenceType)
        {
        	case DIFFERENCE_TYPE_REVISION_WORKFILE:
        	{
        		targetWorkfile = parameters.getStringProperty(CLIENT_TARGET_WORKFILE);
        		break;
        	}
        	case DIFFERENCE_TYPE_WORKFILES:
        	{
        		referenceWorkfile = parameters.getStringProperty(CLIENT_REFERENCE_WORKFILE);
        		targetWorkfile = parameters.getStringProperty(CLIENT_TARGET_WORKFILE);
        		break;
        	}
        }

        // the number of workfiles to send
        int workfileCount = 0;
        if (referenceWorkfile != null)
        	workfileCount++;
        if (targetWorkfile != null)
        	workfileCount++;
        // the final version of the number of work files which will
        // be used to determine when it's time to exit the request/
        // response loop.  Always decrement.

        final int finalWorkfileCount = workfileCount;

        // The return value is ignored here.
        getCmdRequestTextSelections();

        // We check our XML support level here.
        checkAllRequestsXML();

        // Build up the engine request
        if (!CommHandlerMgr.isAlwaysXML())
        {
            forceOutputType("application/x-pvcs-cmd");
        }

        
        JVMEnvironment env = JVMEnvironmentAccessor.getDefaultEnv();

        final String finalReferenceWorkfile = referenceWorkfile;
        final String finalTargetWorkfile = targetWorkfile;
        
        JVMSecureContext secureContext = new JVMSecureContext()
        {
            /**
             * Sends the request and the workfiles and receives the responses.
             * 
             * @return null, no object is returned. 
             * @throws IOException if there is IO problems
             */
            public Object doSecureSection() throws IOException
            {
                // First send the command request and see if the engine likes it.

                m_request.setIsComplete(finalWorkfileCount == 0);
                sendRequest(m_request);

                // If we don't need to send up data, then wait for all the work to be done.
                if (finalWorkfileCount == 0)
                {
                    receiveAllResponses();
                    fireSavedResultMessage();
                }
                else
                {
                    receiveResponse();    // wait and see if the engine is willing...

                    // Without a handle from the status response, later requests could not be tied
                    // to this command, so the command stops here.
                    if (m_cmdHandle == null)
                    {
                        throw new PvcsRuntimeException("ReportDifferencesAppletCmd.mainCommandLoop - AppletCmdHandle is NULL");
                    }

                    int currentCount = 0;
                    int workfileCount = finalWorkfileCount;
                    String currentFilePath = null;
                    String clientWorkPathName = null;
                    PvcsWorkItem computedWorkPath = null;
                    
                    ReportDifferencesWorkfileRequest request =
                    		new ReportDifferencesWorkfileRequest();
                    		
                    request.setHandle(m_cmdHandle);
                    request.setTotalCount(finalWorkfileCount);

                    beginCommand(new AppletCmdEvent(cmd, m_request.getCommandName(), m_cmdHandle));

                    // if it's ok keep going
                	// be sure to decrement!
                    while (workfileCount > 0 && !isUserRequestedCancel())
                    {
                        try
                        {
                            currentCount++;

                            // THis next part is based on the differenceType.  Depending on the type,
                            // we send either the reference or target file.
                            switch (differenceType)
                            {
                            	// send reference and then target
                            	case DIFFERENCE_TYPE_WORKFILES:
                            	{
                            		// The post-decrement checks the value before it drops. On the
                            		// first of two passes it is 2, so the reference goes first; on
                            		// the second it is 1, so the target follows.
                            		if (workfileCount-- == 2)
                            			currentFilePath = finalReferenceWorkfile;
                            		else
                            			currentFilePath = finalTargetWorkfile;
                            		break;
                            	}
                            	// always send target
                            	case DIFFERENCE_TYPE_REVISION_WORKFILE:
                            	{
                        			currentFilePath = finalTargetWorkfile;
                        			workfileCount--;
                            		break;
                            	}
                            }

                            // The last workfile request is marked complete by the decremented
                            // count; for example, for two files the flags are false and then true.
                            request.setIsComplete(workfileCount == 0);

                            // pathExists throws a FileNotFoundException if the file doesn't exist.
                            clientWorkPathName = getClientWorkPathName(MixedFilePath
                                    .convertToFilePath(currentFilePath), false);

                            computedWorkPath = new WorkPath(clientWorkPathName,
                                    (byte) 1);

                            request.setComputedWorkPath(computedWorkPath);

                            // Checked after the request has been set up, so a missing file goes to
                            // the FileNotFoundException branch and stops the request from being
                            // sent.
                            pathExists(clientWorkPathName);

                            Debug.println("ReportDifferencesAppletCmd.mainCommandLoop fileLength="
                                    + computedWorkPath.getFile(1).length());

                            // A file larger than one SendFileRequest block is streamed in chunks
                            // under the command handle, and the workfile request then carries only
                            // a temporary file description instead of the content.
                            if (computedWorkPath.getFile(3).length() > SendFileRequest
                                    .getBlockSize())
                            {
                                // too large to send all at once -- so we divide it up
                                request.setClientCopy(null);
                                request
                                        .setTemporaryFile(new TemporaryFile(computedWorkPath
                                                .getAttributes(), computedWorkPath
                                                .getModificationTime(), computedWorkPath
                                                .getOriginatingLocation()));

                                boolean hasMoreData = true;

                                InputStream fis = computedWorkPath.getInputStream();

                                ByteArrayOutputStream bbos = new ByteArrayOutputStream();
                                SendFileRequest sendFileRequest = new SendFileRequest(m_cmdHandle);

                                do
                                {
                                    // A copy that returns 0 or less ends the loop, but the bytes
                                    // read in this pass are still sent, with the completion flag
                                    // set.
                                    if (SendFileRequest.copyChunk(fis, bbos, true) <= 0)
                                        hasMoreData = false;

                                    // send this one

                                    sendFileRequest.setFilebytes(bbos.toByteArray());
                                    sendFileRequest.setIsComplete(!hasMoreData);

                                    sendRequest(sendFileRequest);

                                    // wait for engine response

                                    receiveResponse();

                                    // The buffer is cleared so each chunk carries only its own
                                    // bytes.
                                    bbos.reset();
                                } while (hasMoreData);

                                fis.close();
                                bbos.close();
                            }
                            else
                                // can send whole thing at once...
                            {
                                request.setTemporaryFile(null);
                                request
                                        .setClientCopy(new CopyWorkItem(computedWorkPath,
                                                new TemporaryFile()));
                            }

                            // The entity path is cleared on each request before it is sent.
                            request.setEntityPath(null);
                            request.setCurrentCount(currentCount);
                            sendRequest(request);

                            // all the responses will be Feedback
                            receiveAllResponses();

                        }
                        catch (FileNotFoundException fnf)
                        {
                            // A failure on one file is turned into a result message, and the loop
                            // goes on with the next file rather than aborting the command.
                            m_savedResultMessageEvent = new ResultMessageEvent(
                                    this,
                                    new ResultCmdResponse(
                                            currentFilePath,
                                            I18n.getStr(ReportDifferencesAppletCmd.class.getName(), "REPORT_DIFFERENCES_WORKITEM_NOTFOUND", "The specified work item cannot be located:  {0}", fnf.getMessage()),
                                            -1,
                                            currentCount , workfileCount));
                        }
                        catch (EOFException eof)
                        {
                            eof.printStackTrace();
                            m_savedResultMessageEvent = new ResultMessageEvent(
                                    this,
                                    new ResultCmdResponse(currentFilePath, eof.toString(),
                                            -1,
                                            currentCount, workfileCount));
                        }
                        catch (IOException ioe)
                        {
                            m_savedResultMessageEvent = new ResultMessageEvent(
                                    this,
                                    new ResultCmdResponse(currentFilePath, ioe.toString(),
                                            -1,
                                            currentCount, workfileCount));
                        }
                        
                        // This fires on every pass, including passes that end without an error.
                        fireSavedResultMessage();
                    }

                    endCommand(new AppletCmdEvent(cmd, m_request.getCommandName(), m_cmdHandle));
                }
                return null;
            }
        };

        try
        {
            env.secureSection(secureContext);
        }
        catch (MalformedURLException ex)
        {
            m_savedResultMessageEvent = new ResultMessageEvent(this, new ResultCmdResponse(
                    "", ex.getMessage(), -1, -1 , -1 ));
            fireSavedResultMessage();
            throw ex;
        }
        catch (IOException ex)
        {
            m_savedResultMessageEvent = new ResultMessageEvent(this, new ResultCmdResponse(
                    "", ex.getMessage(), -1, -1 , -1 ));
            fireSavedResultMessage();
            throw ex;
        }
        catch (Throwable ex)
        {
            m_savedResultMessageEvent = new ResultMessageEvent(this, new ResultCmdResponse(
                    "", ex.getMessage(), -1, -1 , -1 ));
            fireSavedResultMessage();
        }

        // This is skipped when an IOException or MalformedURLException is rethrown, which leaves
        // this command registered as its own listener.
        removeCmdResultListener(this);
    }

    /**
     * The listener for the first CmdStatusResponse.
     * 
     * @param event
     *            the command result event generated by the engine.
     */
    public void Result(CmdResultEvent event)
    {
        if (event.getResponse() instanceof CmdStatusResponse)
        {
            // once we get the command status response, we have the handle, and
            // give it to the sendfile objects
            m_cmdHandle = ((CmdStatusResponse) (event.getResponse())).getHandle();
            Debug
                    .println("ReportDifferencesAppletCmd.Result received CmdStatusResponse.");
        }
    }
}
