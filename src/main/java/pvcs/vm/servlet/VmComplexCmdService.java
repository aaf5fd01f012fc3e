/*
 * Base for multi-step commands that take a connection from the servlet's type manager, open a
 * block on it at initialize, and end that block once the request is complete or a cancel response
 * was sent. sendAndCheckIfCommandComplete sends a completion response before running that cleanup.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import pvcs.http.CmdResponse;
import pvcs.http.CompleteCmdResponse;
import pvcs.servlet.PvcsHttpSession;
import pvcs.system.PvcsConnection;

public abstract class VmComplexCmdService extends VmBaseCmdService {

    // Connection held in a block from initialize until the command is complete or cancelled
    protected PvcsConnection m_connection;

    protected VmComplexCmdService() {
    }

    public void initialize() {
        super.initialize();

        // The null check stops a repeated initialize from opening a second block on the connection
        // already held.
        if (m_connection == null) {
            m_connection = ((VmServlet) m_servlet).getRoot().getType().getTypeMgr().getConnection();
            m_connection.beginBlock();
        }
    }

    public void checkIfCommandComplete() {
        checkIfCommandComplete(null);
    }

    public void checkIfCommandComplete(PvcsHttpSession httpSession) {
        if (m_cmdRequest.isComplete() || m_cancelResponseSent) {
            if (m_connection != null) {
                m_connection.endBlock();
            }
            // Clearing the field stops a later check from ending the block twice, and lets a later
            // initialize fetch a new connection.
            m_connection = null;
        }

        super.checkIfCommandComplete(httpSession);
    }

    public void sendAndCheckIfCommandComplete() throws IOException {
        CmdResponse response = new CompleteCmdResponse();
        boolean complete = m_cmdRequest.isComplete() || m_cancelResponseSent;

        if (m_respHandler.getDoingBatch()) {
            response.setComplete(complete);
        }

        PvcsHttpSession httpSession = null;
        // The session is looked up only when complete; otherwise the superclass check gets null,
        // as with the no-argument overload.
        if (complete) {
            httpSession = m_servlet.getPvcsHttpSession(m_request);
        }

        m_respHandler.sendResponse(response);
        checkIfCommandComplete(httpSession);
    }
}
