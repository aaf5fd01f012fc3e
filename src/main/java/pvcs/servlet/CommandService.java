package pvcs.servlet;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import pvcs.http.CancelCmdRequest;
import pvcs.http.CmdRequest;
import pvcs.http.DialogResponse;

/**
 * The servlet calls the setters to supply request, handler, servlet and stream, then calls
 * initialize and runCommand. Implementations read those values in runCommand.
 */
public interface CommandService
{
    /////////////////////////////////////////////////////////////////////////
    /**
     * Initializes the command service.
	 */    
	public void initialize();
	
    /////////////////////////////////////////////////////////////////////////
    /**
     * The HTTP request object. 
     * 
	 * @param request The request object from the post method call.
	 */    
	public void setRequest(HttpServletRequest request);
	
    /////////////////////////////////////////////////////////////////////////
    /**
     * The response handler object.
     * 
	 * @param respHandler The response handler object.
	 */
	public void setResponseHandler(HttpResponseHandler respHandler);
	
    /////////////////////////////////////////////////////////////////////////
    public void setCmdRequest(CmdRequest cmdRequest);
	
    /////////////////////////////////////////////////////////////////////////
    /**
     * Stores the reference to the servlet that instantiated this object.
     * 
     * @param servlet The requesting PvcsServlet.
     */
	public void setServlet(PvcsServlet servlet);
	
    /////////////////////////////////////////////////////////////////////////
    /**
     * Sets an InputStream associated with this request that
     * servlets can use to read the incoming data.
     * 
     * @param istream The servlet input stream.
     */
	public void setInputStream(InputStream istream);
	
    /////////////////////////////////////////////////////////////////////////
    public void setCallbackResponse(DialogResponse response);
	
    /////////////////////////////////////////////////////////////////////////
    public void setCmdCancel(CancelCmdRequest cancel);

    /////////////////////////////////////////////////////////////////////////
    /**
     * The incoming request data is processed by this method.
     * 
	 * @return boolean The command result.
	 * @throws ServletException If a problem happened.
	 * @throws IOException If a problem happened.
	 */    
	public boolean runCommand() throws ServletException, IOException;
}
