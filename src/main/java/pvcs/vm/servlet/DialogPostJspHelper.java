/*
 * Handles a dialog post by storing the request's entity selection in the session and recording a
 * forward_url attribute that points back at the same servlet path. That URL carries the jsp,
 * viewmode and IS_UNIX parameters. It then forwards to the process JSP named by the
 * pvcs.servlet.processJspURL request attribute. displayPage does nothing and both option hooks
 * return null, so processPage is the only method that does work.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsServlet;

public class DialogPostJspHelper extends VmDialogJspHelper
{
    protected PvcsOptions instanceOptions()
    {
        return null;
    }

    protected CommandParameters getDefaultCommandParameters(HttpServletRequest httpservletrequest, PvcsServlet pvcsservlet)
      throws PvcsException
    {
        return null;
    }

    public void displayPage(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, PvcsServlet pvcsservlet)
      throws ServletException, IOException
    {
    }

    public void processPage(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, PvcsServlet pvcsservlet)
      throws ServletException, IOException
    {
        try
        {
            VmHttpSession vmhttpsession = (VmHttpSession)pvcsservlet.getPvcsHttpSession(httpservletrequest);
            // The old selection is cleared first, so if getEntitySelectionSet throws, the session
            // holds no selection rather than a stale one.
            vmhttpsession.setSelectionSet(null);
            PvcsSelectionSet pvcsselectionset = getEntitySelectionSet(httpservletrequest, pvcsservlet);
            vmhttpsession.setSelectionSet(pvcsselectionset);
            // Builds the return URL with values appended as they arrive, without encoding; a
            // missing jsp or viewmode parameter appends the text null. Example: servlet path /vm
            // with jsp=a, viewmode=b and no IS_UNIX gives /vm?jsp=a&viewmode=b&IS_UNIX=false.
            StringBuffer stringbuffer = new StringBuffer(httpservletrequest.getServletPath());
            stringbuffer.append("?");
            stringbuffer.append("jsp");
            stringbuffer.append("=");
            stringbuffer.append(httpservletrequest.getParameter("jsp"));
            stringbuffer.append("&");
            stringbuffer.append("viewmode");
            stringbuffer.append("=");
            stringbuffer.append(httpservletrequest.getParameter("viewmode"));
            String isUnix = httpservletrequest.getParameter("IS_UNIX");
            // Only the exact value true keeps the flag; any other value, or no parameter at all,
            // writes false.
            if(isUnix != null && isUnix.equals("true"))
                stringbuffer.append("&IS_UNIX=true");
            else
                stringbuffer.append("&IS_UNIX=false");
            httpservletrequest.setAttribute("forward_url", stringbuffer.toString());
        }
        catch(PvcsException pvcsexception)
        {
            pvcsexception.printStackTrace();
            // On a selection failure the trace is printed, an error page is shown and nothing is
            // forwarded.
            showError(httpservletrequest, httpservletresponse, pvcsservlet, pvcsexception);
            return;
        }
        // This step runs only after the selection was stored, and any failure here, not just a
        // PvcsException, is printed and shown as an error page.
        try
        {
            ServletContext servletcontext = pvcsservlet.getServletConfig().getServletContext();
            String processJspURI = getJspURI(httpservletrequest, (String)httpservletrequest.getAttribute("pvcs.servlet.processJspURL"));
            forwardIt(httpservletrequest, httpservletresponse, servletcontext, processJspURI);
        }
        catch(Throwable throwable)
        {
            throwable.printStackTrace();
            showError(httpservletrequest, httpservletresponse, pvcsservlet, throwable);
            return;
        }
    }
}
