/*
 * Checks out a selection of versioned items to the client's work paths by sending check-out
 * requests to the server. It sends either one request per file, with a progress timer, or arrays
 * of requests sized by the server's long-request limit. mainCommandLoop sends the initial command
 * request, then walks the selection inside a secure section of the default JVM environment,
 * building a work path and temporary-file data for each item. Outcomes and errors are parked in
 * m_savedResultMessageEvent and fired per file or per array. Result, registered as a listener
 * beforehand, stores the command handle from status responses, and the loop needs that handle to
 * be non-null to keep going.
 */
package pvcs.applet;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.applet.i18n.I18n;
import pvcs.applet.util.Debug;
import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.JVMSecureContext;
import pvcs.applet.util.WhichOS;
import pvcs.exception.PvcsPossibleConnectivityProblem;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CheckOutFileRequest;
import pvcs.http.CmdRequest;
import pvcs.http.CmdResponse;
import pvcs.http.CmdStatusResponse;
import pvcs.http.ResultCmdResponse;
import pvcs.http.SelectionElement;
import pvcs.http.TextSelections;
import pvcs.io.file.PvcsFile;
import pvcs.util.MixedFilePath;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.TemporaryFile;
import pvcs.workitem.WorkPath;

/** This class manages the checkout of files to the workpath during the
 * running of the command.<P>
 * The CheckOutAppletCmd cmd operates in one of two modes based on whether the
 * server supports long requests.<P>
 * Without long requests, each file to be checked-out is sent to the server in its
 * own request and the responses are received before the next file is handled,
 * while a timer reports the progress.<P>
 * With long requests, the files to be checked-out are collected into arrays of
 * requests which are sent to the server together, and the results of each array
 * are reported once its responses have been received.
 * @see pvcs.applet.Command
 * @see pvcs.http.CheckOutFileRequest
 */
public class CheckOutAppletCmd extends CheckInOutAppletCmd
{
    public CheckOutAppletCmd(final AppletParameterCmdRequest request,
                             final URL appletCodeBase)
    {
        super(request, appletCodeBase);
    }

    /**
     * This method is the main command loop overridden from base class.
     * @throws MalformedURLException
     * @throws IOException
     */
    protected void mainCommandLoop()
                                            throws MalformedURLException,
                                                   IOException
    {
        // Batch mode depends only on server support for long requests; without it the batch size
        // is forced to 1 and requests go out one at a time.
        final boolean batch = getSupportsLongRequests();
        final int maxBatchRequests = batch ? getMaxNumberLongRequests()
                                           : 1;

        // Registered before any request is sent so that Result can capture m_cmdHandle from the
        // status response to the initial command request.
        addCmdResultListener(this);
        setEOLTranslation();

        final TextSelections set = getVersionedItemsOnly(batch);

        // If set is null, there was some error which was
        // signalled to the user and should proceed no further.
        if (set == null)
        {
            return;
        }

        // An absent or already empty enumeration means there is nothing to check out, so the
        // method returns before any request reaches the server.
        final Enumeration emptyingEnumeration = set.getEmptyingEnumeration();

        if (emptyingEnumeration == null ||
            !emptyingEnumeration.hasMoreElements())
        {
            return;
        }

        // The total is read once and then used both to size the request arrays and as the total
        // count stamped on every request and result message.
        final int totalVICount = set.getSize();

        // Get the default JVMEnvironment to secure sections.
        final JVMEnvironment defEnv =
                                JVMEnvironmentAccessor.getDefaultEnv();
        // doSecureSection runs only when defEnv.secureSection is called below; an IOException it
        // throws reaches the handlers around that call.
        final JVMSecureContext sc =
            new JVMSecureContext()
        {
            // Run the secured section based on the above parameters.
            public Object doSecureSection() throws IOException
            {
                // count holds the 1-based position of the item being processed, since it is
                // incremented just before each element is taken.
                int count = 0;
                SelectionElement se = null;
                TemporaryFile versionedItem = null;
                String workPathName = null;

                // Determine if there are more than one file to be checked-out.
                m_request.setIsComplete(!emptyingEnumeration.hasMoreElements());

                // Get the command handle and be sure it is ready.
                sendRequest(m_request);
                // If no usable handle comes back, m_cmdHandle stays null and the loop below never
                // starts.
                receiveResponse();

                CheckOutFileRequest cofr = null;
                CmdRequest[] requests = null;
                StatTimer sw = null;
                // savedBLIndex is the next free slot in requests; when it equals requests.length
                // the array is full and must be sent before another item is added.
                int savedBLIndex =
                    0;

                if (batch)
                    {
                        // The first array holds the smaller of the total and the server limit; for
                        // example, 25 items with a limit of 10 give an array of 10.
                        requests = new CmdRequest[ (totalVICount > maxBatchRequests)
                                                   ? maxBatchRequests
                                                   : totalVICount];
                    }
                else
                    {
                        // start timer and create first request.
                        cofr = new CheckOutFileRequest();
                        // In single-request mode one CheckOutFileRequest is reused for every file,
                        // and only its per-file fields are overwritten each time.
                        cofr.setTotalCount(totalVICount);
                        cofr.setHandle(m_cmdHandle);
                        // The timer ticks every 1000 ms to report progress; it is given the
                        // current file name before each send and stopped with setDone once the
                        // loop ends.
                        sw = new StatTimer(CheckOutAppletCmd.this,
                                           1000L);
                        sw.start();
                    }

                beginCommand(new AppletCmdEvent(CheckOutAppletCmd.this,
                                                m_request.getCommandName(),
                                                m_cmdHandle));

                // Counts consecutive failures; the loop stops when it reaches 2, and the check
                // after the loop then reports a possible connection loss.
                int continueOnErrorCount =
                    0;

                // The loop also stops when the servlet reports a cancel or the command handle has
                // been lost.
                while (emptyingEnumeration.hasMoreElements() &&
                        !isCancelReceivedFromServlet() &&
                        m_cmdHandle != null &&
                        continueOnErrorCount < 2)
                {
                    try
                    {
                        if (batch)
                        {
                            // Called on every iteration before the full-array check, while
                            // savedBLIndex still refers to the current array.
                            recordSavedResultMessage(requests,
                                                     savedBLIndex);

                            // A full array is sent as one long request, and every response is
                            // awaited before the array is reused.
                            if (savedBLIndex == requests.length)
                            {
                                sendRequest(requests[0], requests);
                                receiveAllResponses(requests);
                                fireSavedResultMessage();
                                savedBLIndex = 0;

                                // The last array is shrunk to the remainder: with 25 items and a
                                // limit of 10, after 20 items count is 20 and 25 - 20 = 5, so a
                                // 5-slot array is created. With exactly 20 items, 20 - 10 = 10 is
                                // not below 10, so the 10-slot array is kept.
                                if ( (totalVICount - count) < maxBatchRequests)
                                {
                                    requests = new CmdRequest[totalVICount - count];
                                }

                                // Clears the slots when the same array is reused so that requests
                                // already sent are not resent.
                                for (int i = 0; i < requests.length; i++)
                                {
                                    requests[i] = null;
                                }

                                if (Debug.printingEnabled())
                                    Debug.println("Sent out intermediate array of " +
                                                  maxBatchRequests +
                                                  ". Starting new array of size " +
                                                  requests.length,
                                                  3);
                            }

                            // In batch mode each item gets its own request, placed in the array
                            // before it is filled in; the post-increment moves savedBLIndex to the
                            // next slot.
                            cofr = new CheckOutFileRequest();
                            requests[savedBLIndex++] = cofr;
                            cofr.setTotalCount(totalVICount);
                            cofr.setHandle(m_cmdHandle);
                        }

                        ++count;
                        // The enumeration is checked right after this element is taken, so the
                        // request is marked complete only for the last item.
                        se = (SelectionElement) emptyingEnumeration.nextElement();

                        // Determine if there are any files remaing besides the one about to be checked-out.
                        cofr.setIsComplete(!emptyingEnumeration.hasMoreElements());

                        // get the selected element and all necessary state.
                        workPathName =
                                getClientWorkPathName(
                                                MixedFilePath.convertToFilePath(se.
                                        getWorkPathValue()), true);

                        // A path with a drive letter cannot be used on Unix, so the item is
                        // skipped with an error message. In single-request mode the message is
                        // fired here because continue bypasses the fire at the end of the loop
                        // body. The skip leaves the failure count unchanged.
                        if (WhichOS.isUnix() &&
                            MixedFilePath.isDrive(workPathName))
                        {
                            m_savedResultMessageEvent = new ResultMessageEvent(this,
                                new ResultCmdResponse(se.getValue(),
                                                      I18n.getStr(this,
                                    "WORKPATH_IS_INCORRECT",
                                    "The workpath: {0} is incorrect for this host.",
                                    workPathName),
                                                      -1,
                                                      count,
                                                      totalVICount));

                            if (!batch)
                            {
                                fireSavedResultMessage();
                            }

                            continue;
                        }

                        // Special hack to check whether there is only 1 file chkedout and if the work path is just a directory.
                        if (totalVICount == 1)
                        {
                            // Only when exactly one item is checked out, a work path that names an
                            // existing directory gets the item's name appended as a leaf, so the
                            // file lands inside that directory.
                            PvcsFile pvcsFile = new PvcsFile(workPathName);

                            if (pvcsFile.exists() && pvcsFile.isDirectory())
                            { // add the filename from the versioned item to the dir path.
                                workPathName = MixedFilePath.addLeaf(workPathName,
                                    se.getValue());
                            }
                        }

                        // The byte 1 file type is marked as a dummy in the code.
                        PvcsWorkItem workPath = new WorkPath(workPathName,
                                                             (byte) 1/*dummy filetype*/);

                        Hashtable atts =
                            null;

                        // On Unix the attributes come from this command's getFileAttributes; on
                        // other platforms they come from the work item itself.
                        if (WhichOS.isUnix())
                        {
                            atts = getFileAttributes(workPath);
                        }
                        else
                        {
                            atts = workPath.getAttributes();
                        }

                        // The temporary file carries the local attributes, modification time and
                        // originating location that are sent along with the request.
                        versionedItem =
                                new TemporaryFile(atts, workPath.getModificationTime(),
                                workPath.getOriginatingLocation());

                        // The entity path is the base entity path of the selection concatenated
                        // directly with the item value; no separator is added here.
                        cofr.setEntityPath(set.getBaseEntityPath() +
                                           se.getValue());
                        cofr.setTemporaryFile(versionedItem);
                        cofr.setComputedWorkPath(workPath);
                        cofr.setCurrentCount(count);

                        // Only single-request mode talks to the server here; in batch mode the
                        // filled request just waits in the array until the array is full or the
                        // loop ends.
                        if (!batch)
                        {
                            sw.setFileName(workPathName);
                            sendRequest(cofr);
                            receiveAllResponses();
                        }
                        // A successful round trip, or in batch mode a prepared item, resets the
                        // failure count, so only back-to-back failures cancel the command.
                        continueOnErrorCount = 0;
                    }
                    catch (FileNotFoundException fnfe)
                    {
                        // A missing or inaccessible work path is reported against the item, but it
                        // neither counts as nor clears a consecutive failure.
                        if (Debug.printingEnabled())
                            fnfe.printStackTrace();

                        String workPathObj =
                            null;

                        // If the failure happened before the client work path name was computed,
                        // the raw converted path from the selection is reported instead.
                        if (workPathName == null)
                        {
                            workPathObj =
                                    MixedFilePath.convertToFilePath(se.getWorkPathValue());
                        }
                        else
                        {
                            workPathObj =
                                    workPathName;
                        }

                        m_savedResultMessageEvent = new ResultMessageEvent(this,
                            new ResultCmdResponse(se.getValue(),
                                                  I18n.getStr(this,
                            "WORKPATH_DOES_NOT_EXIST",
                            "The workpath: {0} may not exist, or you may not have correct file permissions.",
                            workPathObj),
                                                  -1,
                                                  count,
                                                  totalVICount));
                    }
                    catch (EOFException eofe)
                    {
                        // Each end-of-stream failure counts toward the two-failure stop, and its
                        // message is saved every time; the stack trace is printed whether or not
                        // debug printing is on.
                        ++continueOnErrorCount;
                        eofe.printStackTrace();
                        m_savedResultMessageEvent = new ResultMessageEvent(this,
                            new ResultCmdResponse(se.getValue(),
                                                  eofe.toString(),
                                                  -1,
                                                  count,
                                                  totalVICount));
                    }
                    catch (NullPointerException npe)
                    {
                        if (Debug.printingEnabled())
                            npe.printStackTrace();

                        // The first failure in a row saves a possible-connectivity message. A
                        // second failure in a row ends the loop without its own message, and the
                        // cancellation message after the loop covers it.
                        if (continueOnErrorCount++ == 0)
                        {
                            m_savedResultMessageEvent = new ResultMessageEvent(this,
                                    new ResultCmdResponse(se.getValue(),
                                                          (new
                                        PvcsPossibleConnectivityProblem()).getMessage(),
                                                          -1,
                                                          count,
                                                          totalVICount));
                        }
                    }
                    catch (Throwable t)
                    {
                        if (Debug.printingEnabled())
                            t.printStackTrace();

                        // Any other failure follows the same rule: only the first in a row records
                        // its text, and the second stops the loop.
                        if (continueOnErrorCount++ == 0)
                        {
                            m_savedResultMessageEvent = new ResultMessageEvent(this,
                                    new ResultCmdResponse(se.getValue(),
                                                          t.toString(), -1,
                                                          count,
                                                          totalVICount));
                        }
                    }

                    // In single-request mode the message saved for this item, whether from success
                    // or failure, is fired once per iteration.
                    if (!batch)
                    {
                        fireSavedResultMessage();
                    }
                }

                // More than one failure in a row can only mean the loop stopped on the error
                // limit, so a general cancellation message is fired with no item name and a count
                // of -1.
                if (continueOnErrorCount > 1)
                {
                    String errorMsg = I18n.getStr(this,
                        "POSSIBLE_CONNECTION_LOSS",
                        "Action cancelled; possible connection loss.");
                    m_savedResultMessageEvent = new ResultMessageEvent(this,
                        new ResultCmdResponse("?",
                                              errorMsg,
                                              -1,
                                              -1,
                                              totalVICount));
                    fireSavedResultMessage();
                }
                else if (batch && totalVICount > 0 &&
                           !isCancelReceivedFromServlet() &&
                           m_cmdHandle != null)
                {
                    // Sends the last, possibly partial, array of requests. This happens only if
                    // the loop was not stopped by failures, a cancel, or a lost handle.
                    try
                    {
                        recordSavedResultMessage(requests,
                                                 savedBLIndex);
                        sendRequest(requests[0], requests);
                        receiveAllResponses(requests);

                        if (Debug.printingEnabled())
                        {
                            Debug.println("Sent out final array of " +
                                              requests.length +
                                              ", request: " +
                                              requests[0].getCommandName(),
                                              3);
                        }
                    }
                    catch (Throwable t)
                    {
                        m_savedResultMessageEvent = new ResultMessageEvent(this,
                                new ResultCmdResponse("?", t.toString(),
                                                      -1, -1, totalVICount));
                    }
                    finally
                    {
                        // Fired in all cases, so either the last array's result or the error from
                        // sending it reaches listeners.
                        fireSavedResultMessage();
                    }
                }

                if (!batch)
                {
                    // Stops the progress timer started only in single-request mode.
                    sw.setDone(true);
                }

                // Closes the command opened by beginCommand, whether the loop finished normally or
                // stopped early.
                endCommand(new AppletCmdEvent(CheckOutAppletCmd.this,
                                              m_request.getCommandName(),
                                              m_cmdHandle));

                return null;
            }

        };

        // Execute the secure section within the JVMEnvironment.
        try
        {
            // The secured work runs here; I/O errors thrown from it are reported as result
            // messages with empty item names and -1 counts, then rethrown.
            defEnv.secureSection(sc);
        }
        catch (MalformedURLException mue)
        {
            // MalformedURLException is a subclass of IOException, so this handler must come before
            // the IOException one to be reached.
            m_savedResultMessageEvent = new ResultMessageEvent(this,
                    new ResultCmdResponse("", mue.getMessage(), -1, -1,
                                          -1));
            fireSavedResultMessage();
            throw mue;
        }
        catch (IOException ioe)
        {
            m_savedResultMessageEvent = new ResultMessageEvent(this,
                    new ResultCmdResponse("", ioe.getMessage(), -1, -1,
                                          -1));
            fireSavedResultMessage();
            throw ioe;
        }

        // Reached only after the secure section returns normally; it stops this object from
        // receiving results for later commands.
        removeCmdResultListener(this);
    }

    /**
     * Listener callback for every server response. A status response supplies the command handle
     * that the check-out loop and every request depend on, while any other response is only logged
     * for debugging.
     */
    public void Result(final CmdResultEvent event)
    {
        final CmdResponse response = event.getResponse();

        if (response instanceof CmdStatusResponse)
        {
            m_cmdHandle = response.getHandle();
            Debug.println("CheckOutAppletCmd.Result received CmdStatusResponse.");
        }
        else
        {
            Debug.println("CheckOutAppletCmd.Result received file.");
        }

    }

}
