/*
 * Base for command services. The caller injects the HTTP request, response handler, command
 * request, servlet and input stream through setters into protected fields, and subclasses read
 * them in runCommand. The setters only store references, so each one a subclass needs must be
 * called before runCommand. initialize does nothing here.
 */
package pvcs.servlet;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import pvcs.cmd.PvcsBean;
import pvcs.http.CancelCmdRequest;
import pvcs.http.CmdRequest;
import pvcs.http.DialogResponse;

public abstract class BaseCmdService extends PvcsBean implements CommandService
{
    protected HttpServletRequest m_request;
    protected HttpResponseHandler m_respHandler;
    protected CmdRequest m_cmdRequest;
    protected PvcsServlet m_servlet;
    protected InputStream m_istream;

    protected BaseCmdService()
    	{}

	/**
	 * Cancellation and dialog callback handling are left to each subclass.
	 */
	public abstract void setCmdCancel(CancelCmdRequest cancel);
 
    public void initialize()
    {
    }

    public void setRequest(HttpServletRequest request)
    {
        m_request = request;
    }

    public void setResponseHandler(HttpResponseHandler respHandler)
    {
        m_respHandler = respHandler;
    }

    public void setCmdRequest(CmdRequest cmdRequest)
    {
        m_cmdRequest = cmdRequest;
    }

    public void setServlet(PvcsServlet servlet)
    {
        m_servlet = servlet;
    }

    public void setInputStream(InputStream istream)
    {
        m_istream = istream;
    }
      
    public abstract void setCallbackResponse(DialogResponse response);

    public abstract boolean runCommand() throws ServletException, IOException;
}
