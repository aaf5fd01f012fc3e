package pvcs.servlet;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

import pvcs.exception.PvcsRuntimeException;
import pvcs.exception.PvcsThreadDeath;
import pvcs.http.AppletCmdHandle;
import pvcs.http.CmdResponse;
import pvcs.http.PingCmdResponse;
import pvcs.i18n.I18n;
import pvcs.io.CommOutputStream;
import pvcs.io.jos.JosOutputStream;
import pvcs.io.xml.XmlOutputStream;
import pvcs.util.CachedThread;
import pvcs.util.Debug;

// This class handles the HttpServletResponse object.  Specifically, it
// routes commands through the HttpServletResponse.
public class HttpResponseHandler implements Runnable {

    /**
     * Response header whose value is one of the PVCSSTATUS_* codes below; the paired PVCSSTATUSMSG
     * header carries the localized text.
     */
    public static final String PVCSSTATUS_HEADER = "PVCSSTATUS";

    public static final String PVCSSTATUSMSG_HEADER = "PVCSSTATUSMSG";

    public static final String PVCSSTATUS_NOACCESS = "NOACCESS";

    public static final String PVCSSTATUS_OK = "OK";

    public static final String PVCSSTATUS_ERROR = "ERROR";

    // Applet command MIME type
    public static final String APPLET_CMD_MIME_TYPE = "application/x-pvcs-cmd";

    /**
     * Localized status texts are resolved once, at class load, so a later locale change does not
     * alter them; the key's default is used when the bundle lacks it.
     */
    public static final String PVCSSTATUSMSG_NOACCESS = I18n.getStr(HttpResponseHandler.class,
                                                                    "StatusMsg.NOACCESS", 
                                                                    "NOACCESS");

    public static final String PVCSSTATUSMSG_OK = I18n.getStr(HttpResponseHandler.class,
                                                              "StatusMsg.OK", 
                                                              "OK");

    public static final String PVCSSTATUSMSG_ERROR = I18n.getStr(HttpResponseHandler.class,
                                                                 "StatusMsg.ERROR", 
                                                                 "ERROR");

    // Time interval between flushes.  Since flushing the stream each time a
    // response is sent can be inefficient if large numbers of response objects
    // are getting sent quickly, we limit the flushes to at most one per time
    // interval.
    public static long m_minFlushInterval = 1000;

    // Used for stopping the ping thread
    private Thread m_pingThread;

    // Indicates that the ping loop should be running
    private boolean m_runPingThread;

    // Except for m_isCachedThread, these instance variables get initialized
    // in the constructor
    private boolean m_isCachedThread;
    /**
     * Checked by sendPing on every wake-up, so pings can be muted without stopping the loop;
     * m_runPingThread is what ends the loop.
     */
    private boolean m_sendPings;
    private long m_pingInterval;
    /**
     * Time of the last flush, 0 until the first one, so the first non-immediate response after
     * construction always flushes. Read by the ping thread to skip pings while real traffic is
     * flowing.
     */
    private long m_lastSendResponseTimeStamp;
    private AppletCmdHandle m_handle;
    private HttpServletResponse m_response;

    // This flag is set one time only and defaults to false meaning that the
    // output type has not been set yet.
    private boolean m_outputTypeChosen = false;

    // This flag indicates whether the output should be in XML or JOS format.
    private boolean m_useXML;

    // This flag indicates whether the client supports JOS and XML 
    // serialization.
    private boolean m_clientSupportsXmlSerialization;

    // This flag is used to indicate that we are processing a batched 
    // sequence of responses in the calling thread.
    private boolean m_doingBatch = false;

    /**
     * Only a debug label for log lines; stays 0 when Debug mode is 1.
     */
    private long m_instance;
    /**
     * Guards c_instanceCounter so concurrent constructors never get the same instance number.
     */
    static Object c_instanceCounterMutex = new Object();
    static long c_instanceCounter = 1;

    /**
     * Constructs this HttpResponseHandler object for sending cmd responses
     * through the HttpServletResponse.
     *
     * @param response   the HttpServletResponse object that this 
     *                   HttpResponseHandler is responsible for.
     * @param handle     the AppletCmdHandle this HttpResponseHandler is
     *                   associated with.
     * @param sendPings  indicates whether pings should be sent periodically
     *                   to the Applet.
     * @param pingInterval  the amount of time in milliseconds to wait between
     *                      sending pings.
     * @param clientSupportsXmlSerialization  indicates whether the client
     *                      supports both JOS and XML Serialization.
     */
    public HttpResponseHandler(HttpServletResponse response,
                               AppletCmdHandle handle,
                               boolean sendPings,
                               long pingInterval,
                               boolean clientSupportsXmlSerialization) {

        m_response = response;
        m_handle = handle;

        m_sendPings = sendPings;
        // The loop flag starts equal to the ping setting, so a handler built without pings ends
        // run() at once if it is ever started.
        m_runPingThread = sendPings;

        m_pingInterval = pingInterval;
        m_lastSendResponseTimeStamp = 0;
        m_clientSupportsXmlSerialization = clientSupportsXmlSerialization;

        // The counter is not advanced in Debug mode 1, so instance numbers are unique only among
        // the other handlers.
        if (Debug.getMode() != 1) {
            m_instance = getUniqueHandle();
        }
    }

    /**
     * Gets the value of the doingBatch flag for this HttpResponseHandler. 
     */
    public boolean getDoingBatch() {
        return m_doingBatch;
    }

    /**
     * Sets the value of the doingBatch flag for this HttpResponseHandler. 
     * This is used to set the flag true while processing a batched sequence of
     * requests and then back to false when processing of the batch is complete.
     *
     * @param flag The new state of the doingBatch flag.
     */
    public void setDoingBatch(boolean flag) {
        m_doingBatch = flag;
    }

    /**
     * Sets the min flush interval in seconds.
     */
    public void setMinFlushInterval(int secs) {
        // Writes the static field, so the new interval applies to every handler, not just this
        // one. Example: 3 gives 3000 ms; 0 or less turns time-based flushing off in sendResponse.
        m_minFlushInterval = secs * 1000;
    }

    /**
     * Sets whether pings should be sent.
     * 
     * @return  The previous setting of pings
     */
    public boolean setSendPings(boolean flag) {
        boolean thisFlag = m_sendPings;
        m_sendPings = flag;
        return thisFlag;
    }

    /**
     * Sets the flag that keeps the ping loop running and interrupts the
     * ping thread if there is one.
     *
     * @param flag   if true the ping loop will continue to execute.  If false
     *               the loop is terminated.
     */
    public void setRunPingLoop(boolean flag) {
        // The interrupt wakes the ping thread from its sleep so a false flag is seen at once
        // instead of after up to one ping interval.
        m_runPingThread = flag;
        if (m_pingThread != null)
            m_pingThread.interrupt();
    }

    /**
     * Stops the ping loop by setting the run ping loop flag to false.
     */
    public void stopPingLoop() {
        setRunPingLoop(false);
    }

    /**
     * Sends the <code>response</code> object back to the client through the 
     * HttpResponseHandler.  If the response object says that it should be 
     * flushed immediately or if the elapsed time since the last time that 
     * the stream was flushed is greater than the min flush interval, the 
     * stream will be flushed after the gets written to the stream.  If the 
     * stream is not flushed automatically it will be necessary to explicitly 
     * call flush on the stream.  When the response object is not immediately 
     * flushed, there is greater efficiency because multiple responses can be 
     * sent in one data packet (or multiple data packets) since the sending of 
     * the header info is reduced to one time.
     * 
     * This method will set the Content Type on the HttpServletResponse to 
     * either XML or JOS depending on what the client supports and if that 
     * has not already been done (see forceOutputType() for more information).
     * 
     * @param response  the command response to send.
     * 
     * @throw IOException if there is a problem in accessing the 
     *        OutputStream through the HttpServletResponse.
     */
    public synchronized void sendResponse(CmdResponse response)
                         throws IOException {

        // Read once per call so the log at the end matches the setting at entry.
        boolean verbose = Debug.printingEnabled();

        // See if the output type needs to be chosen...
        if (!m_outputTypeChosen) {
            m_outputTypeChosen = true;
            m_useXML = m_clientSupportsXmlSerialization;
        }

        // Set on every send; all responses on one servlet response share a single type because the
        // choice above is made once.
        m_response.setContentType(m_useXML ? 
                                  "application/x-pvcs-text-cmd" :
                                  APPLET_CMD_MIME_TYPE);
        
        OutputStream rawOut = getOutputStream();
        // A new serializer wraps the raw stream each call. Its flush pushes the object into the
        // servlet stream's buffer; only rawOut.flush sends it to the client.
        CommOutputStream out = m_useXML ? new XmlOutputStream(rawOut) : 
                                          new JosOutputStream(rawOut);

        // Put the object into the buffer.
        out.writeObject(response);
        out.flush();

        // Check to see if it is time to flush.  If the response requires
        // that the stream be flushed or enough time has passed since the
        // last flush, flush the stream.
        boolean mustFlush = response.sendImmediately();
        long thisSendResponseTimeStamp = 0;
        // With an interval of 0 or less the timestamp is never taken, so only responses asking for
        // it are flushed.
        if (!mustFlush && m_minFlushInterval > 0) {
            thisSendResponseTimeStamp = System.currentTimeMillis();
            // Example: last flush at 10000 ms and an interval of 1000 means a send at 11001
            // flushes, and one at 11000 is left buffered.
            if (thisSendResponseTimeStamp >
                    (m_lastSendResponseTimeStamp + m_minFlushInterval)) {
                mustFlush = true;
            }
        }
        if (mustFlush) {
            rawOut.flush();
            // Update the total elapsed time to set the next time for a flush
            m_lastSendResponseTimeStamp = thisSendResponseTimeStamp;
        }

        if (verbose) {
            Debug.println(Thread.currentThread().getName() + " instance: " +
                          m_instance + " " +
                          "m_lastSendResponseTimeStamp=" +
                          m_lastSendResponseTimeStamp + " " +
                          response.toString());
        }
    }

    /**
     * The port argument is not used. Headers must be set before the response is committed, so this
     * has to run before anything is flushed.
     */
    public synchronized void setStatusOk(int port) {
        // Set the headers so the client knows that this was 
        // successful.
        m_response.setHeader(PVCSSTATUS_HEADER, PVCSSTATUS_OK);
        m_response.setHeader(PVCSSTATUSMSG_HEADER, PVCSSTATUSMSG_OK);
    }

    /**
     * Forces the output type to be set to either "application/x-pvcs-text-cmd"
     * or "application/x-pvcs-cmd".  The new output type will apply to the next
     * call to sendResponse().
     * 
     * @param outputType   the new value of the output type.  It must be either
     *                     "application/x-pvcs-text-cmd" or
     *                     "application/x-pvcs-cmd".
     * 
     * @throw PvcsRuntimeException if the outputType does not contain a valid 
     *        value or if the output type has already been set and the called
     *        attempts to reset it to something different.
     */
    public synchronized void forceOutputType(String outputType) {

        // Passes only for one of the two known types, and, once a type is chosen, only if it
        // matches; asking again for the current type is allowed.
        if (!(("application/x-pvcs-text-cmd".equals(outputType) ||
               APPLET_CMD_MIME_TYPE.equals(outputType)) && 
              (!m_outputTypeChosen || 
               m_useXML == 
                   "application/x-pvcs-text-cmd".equals(outputType)))) {
            SimpleDateFormat formatter = 
                    new SimpleDateFormat("MM-dd-yyyy hh:mm:ss.SSS");
            System.out.println("[" + formatter.format(new Date()) + "] " +
                "HttpResponseHandler: Attempt was made to change output type " +
                "after it has already been set to: " + 
                (m_useXML ? "application/x-pvcs-text-cmd" :
                            APPLET_CMD_MIME_TYPE));
            throw new PvcsRuntimeException("Illegal resetting of output type");
        }

        // A valid type that is not XML is the JOS type, because of the check above.
        if (outputType.equals("application/x-pvcs-text-cmd")) {
            if (!m_clientSupportsXmlSerialization) {
                // This check needs to be made to cause an exception to get
                // thrown if some rogue programmer tries to change it to
                // application/x-pvcs-text-cmd when the client clearly does 
                // not support this.
                // Toss an exception to aid in debugging.
                SimpleDateFormat formatter = 
                        new SimpleDateFormat("MM-dd-yyyy hh:mm:ss.SSS");
                System.out.println("[" + formatter.format(new Date()) + "] " +
                    "HttpResponseHandler: Attempt was made to change output type " +
                    "to XML when client does not support it.");
                throw new PvcsRuntimeException("Illegal setting of output type to XML");
            }
            m_useXML = true;
            m_outputTypeChosen = true;
        } else {
            m_useXML = false;
            m_outputTypeChosen = true;
        }
    }

    // Send ping commands to the Applet.  The pings get sent periodically at 
    // the ping interval while the ping loop is running and pings are turned
    // on.  This method will..
    // a) continue until the ping loop is stopped
    // b) terminate if sending a ping fails
    // c) terminate if the ping loop is stopped by the calling thread.
    // This method should be run in a separate thread.
    public void run() {
        // Stored so setRunPingLoop can interrupt this thread; it must be set before the first
        // sleep or that call has nothing to wake.
        m_pingThread = Thread.currentThread();
        runPingLoop();
    }

    /**
     * waitTime is always at most m_pingInterval and stays above 0 after the first pass, because
     * the ping branch runs when lastSendInterval reaches the interval. Example: interval 30000
     * with a send 12000 ms ago sleeps 18000 ms more.
     */
    private void runPingLoop() {
        boolean verbose = Debug.printingEnabled();
        if (verbose) {
            Debug.println(Thread.currentThread().getName() + " instance: " +
                          m_instance + " " +
                          "*** Starting ping loop: will send ping every " +
                          m_pingInterval + " seconds until the command " +
                          "terminates");
        }
        
        // Number of milliseconds to wait before first ping
        long waitTime = m_pingInterval;
        // Create here for maximum performance.
        PingCmdResponse response = new PingCmdResponse();
        response.setHandle(m_handle);
        // A plain field without volatile is read here across threads; the interrupt in
        // setRunPingLoop is what reliably wakes this loop.
        while (m_runPingThread) {
            try {
                if (verbose) {
                    Debug.println(Thread.currentThread().getName() + 
                                  " instance: " + m_instance + " " +
                                  "sleeping for " + waitTime + " seconds");
                }
                Thread pt = m_pingThread;
                Thread.sleep(waitTime);
                // m_isCachedThread is never set in this class, so this check runs only if it is
                // changed elsewhere.
                if (m_isCachedThread) {
                    CachedThread.checkThread();
                }

                // At this point we are awake and we are not sending pings.
                // First determine if enough time has elapsed since the last
                // time we sent a command...we do not want to send more pings
                // than is necessary!
                long lastSendInterval = System.currentTimeMillis() -
                                        m_lastSendResponseTimeStamp;
                // Any response sent meanwhile, pings included, pushes the next ping back, so the
                // client sees traffic at least once per interval.
                if (lastSendInterval >= m_pingInterval) {
                    // Send a ping...
                    sendPing(response);
                    // Now set wait time to how long we want to sleep to
                    // get the next ping sent when off again.
                    waitTime = m_pingInterval;
                } else {
                    // No need to send a ping yet, calculate when the
                    // next ping should be sent based on how long it
                    // has been since the last message was sent.
                    waitTime = m_pingInterval - lastSendInterval;
                }
            } catch (InterruptedException ie) {
                if (verbose) {
                    Debug.println(Thread.currentThread().getName() + 
                                  " instance: " + m_instance + " " +
                                  "caught InterruptedException with " +
                                  "m_runPingThread=" + m_runPingThread);
                }
            } catch (Exception e) {
                // An exception after the loop was asked to stop, such as a closed stream, is
                // expected and is not logged. Either way the loop ends, so a failed ping stops
                // pinging for good.
                if (m_runPingThread) {
                    System.out.println(Thread.currentThread().getName() +
                                       " instance: " + m_instance + " "+
                                       "HttpResponseHandler.runPingLoop " +
                                       " got Exception");
                    e.printStackTrace();
                }
                break;
            } catch (PvcsThreadDeath td) {
                break;
            }
        }
        if (verbose) {
            Debug.println(Thread.currentThread().getName() + " instance: " +
                          m_instance+ " "+
                          "*** The ping loop has been stopped");
        }
    }

    // Get the output stream for this HttpResponseHandler
    private OutputStream getOutputStream()
                      throws IOException {
        return m_response.getOutputStream();
    }

    // Sends a ping message to the Applet only if sending pings has been
    // turned on
    private void sendPing(PingCmdResponse response)
                  throws Exception {

        // The flag is checked again after the sleep so a stop that raced with the wake-up sends
        // nothing.
        if (m_sendPings && m_runPingThread) {
            // Send a ping. This implementation sends a PingCmdResponse
            // through the HttpResponseHandler.
            if (Debug.printingEnabled()) {
                // Log the fact that a ping was sent
                Debug.println(Thread.currentThread().getName() + " instance: " +
                              m_instance + " " + "\tSending a ping to the applet...");
            }
            // Goes through the synchronized sendResponse, so a ping never interleaves with a
            // response another thread is writing.
            sendResponse(response);
        }
    }

    private static long getUniqueHandle() {
        synchronized (c_instanceCounterMutex) {
            long ret = c_instanceCounter;
            c_instanceCounter = c_instanceCounter + 1;
            return ret;
        }
    }
}
