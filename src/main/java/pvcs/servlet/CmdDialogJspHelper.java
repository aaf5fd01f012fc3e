/*
 * Combines dialog page handling with the command-service contract. The setters store the response
 * handler, command request, servlet and input stream in protected fields. Initialization, request
 * binding, callbacks, cancellation and command execution are left to subclasses, which must
 * receive these values before runCommand uses them.
 */
package pvcs.servlet;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CancelCmdRequest;
import pvcs.http.CmdRequest;
import pvcs.http.DialogResponse;

public abstract class CmdDialogJspHelper extends BaseDialogJspHelper implements CommandService
{
    protected HttpResponseHandler m_respHandler;
    /**
     * Holds the command request, not the HTTP request; setCmdRequest fills it.
     */
    protected AppletParameterCmdRequest m_request;
    protected PvcsServlet m_servlet;
    protected InputStream m_istream;

    /////////////////////////////////////////////////////////////////////////
    protected CmdDialogJspHelper()
        {}

    /////////////////////////////////////////////////////////////////////////
    public abstract void initialize();

    /////////////////////////////////////////////////////////////////////////
    public abstract void setRequest(HttpServletRequest request);

    /////////////////////////////////////////////////////////////////////////
    public void setResponseHandler(HttpResponseHandler respHandler)
        {
            m_respHandler = respHandler;
        }

    /////////////////////////////////////////////////////////////////////////
    public void setCmdRequest(CmdRequest cmdRequest)
        {
            // The cast throws ClassCastException for any command request that is not an
            // AppletParameterCmdRequest, so only that subtype is accepted. A null is stored as is.
            m_request = (AppletParameterCmdRequest)cmdRequest;
        }

    /////////////////////////////////////////////////////////////////////////
    public void setServlet(PvcsServlet servlet)
        {
            m_servlet = servlet;
        }

    /////////////////////////////////////////////////////////////////////////
    public void setInputStream(InputStream istream)
        {
            m_istream = istream;
        }

    /////////////////////////////////////////////////////////////////////////
	public abstract void setCallbackResponse(DialogResponse response);

    /////////////////////////////////////////////////////////////////////////
    public abstract void setCmdCancel(CancelCmdRequest cancel);

    /////////////////////////////////////////////////////////////////////////
    public abstract boolean runCommand() throws ServletException, IOException;
}
