/*
 * Routes a request to a JSP using URLs taken from request attributes set earlier. displayPage
 * prefixes the display URL with the session's image alias and forwards through the servlet
 * context. processPage prefixes the process URL with the servlet path. It then takes the JSP name
 * after the ?jsp= marker and hands display to the helper the factory returns for that name,
 * instead of forwarding. Small helpers read boolean and integer request parameters with fallbacks.
 */
package pvcs.servlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsBean;
import pvcs.exception.PvcsRuntimeException;

public abstract class BaseJspHelper extends PvcsBean implements PvcsJspHelper
{

    /////////////////////////////////////////////////////////////////////////
	public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
        throws ServletException, IOException
	{
        ServletContext ctx = servlet.getServletConfig().getServletContext();
        String displayJspURL = (String)request.getAttribute("pvcs.servlet.displayJspURL");
        // This needs a PvcsHttpSession stored in the HTTP session, because getJspURI reads the
        // image alias from it.
        String displayJspURI = getJspURI(request, displayJspURL);
        forwardIt(request, response, ctx, displayJspURI);
	}

    /////////////////////////////////////////////////////////////////////////
	public void processPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
        throws ServletException, IOException
	{
        ServletContext ctx = servlet.getServletConfig().getServletContext();
        String processJspURL = (String)request.getAttribute("pvcs.servlet.processJspURL");
        String processJspURI = getServletURI(request, processJspURL);
		forwardItInternal(request, response, ctx, servlet, processJspURI);
	}

    /////////////////////////////////////////////////////////////////////////
    protected void forwardIt(HttpServletRequest request, HttpServletResponse response, ServletContext ctx, String uri)
        throws ServletException, IOException
    {
        // Forward to the jsp.
        RequestDispatcher dispatcher = ctx.getRequestDispatcher(uri);
        dispatcher.forward(request, response);
    }

    /////////////////////////////////////////////////////////////////////////
    protected void forwardItInternal(HttpServletRequest request, HttpServletResponse response, ServletContext ctx, PvcsServlet servlet, String uri)
        throws ServletException, IOException
    {
        int i = uri.indexOf(RESOURCE_PROCESS_TAG);

        if (i != -1)
        {
            // Everything after the first marker is the JSP file name, so "/pvcs?jsp=about.jsp"
            // yields "about.jsp".
            String jspFileName = uri.substring(i + RESOURCE_PROCESS_TAG.length(), uri.length());
            PvcsHelperFactory factory = PvcsHelperFactory.getFactory(request);
            PvcsJspHelper helper = factory.getJspHelper(request, jspFileName);

            helper.displayPage(request, response, servlet);
        }
        else
        {
            // A process URL without the marker is treated as a configuration error and raised as
            // an unchecked exception.
            throw new PvcsRuntimeException("pvcsinet.properties file does not" +
                                           " contain format of " +
                                           RESOURCE_PROCESS_TAG + "????");
        }
    }

    /////////////////////////////////////////////////////////////////////////
    protected boolean getBooleanParameter(HttpServletRequest request, String name, boolean defValue)
    {
        String value = request.getParameter(name);
        boolean isTrue = false;

        if (value != null)
        {
            // Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1" give
            // false rather than the default. The default applies only when the parameter is
            // absent.
            isTrue = Boolean.valueOf(value).booleanValue();
        }
        else
        {
            isTrue = defValue;
        }

        return isTrue;
    }

    /////////////////////////////////////////////////////////////////////////
    protected int getIntParameter(HttpServletRequest request, String name)
    {
        String value = request.getParameter(name);
        int parameter = -1;

        try
        {
            // Returns -1 when the parameter is absent or is not a decimal integer: "12" gives 12
            // but "12a" gives -1. A real -1 therefore looks the same as a failure.
            parameter = Integer.parseInt(value);
        }
        catch (NullPointerException e)
        {}
        catch (NumberFormatException e)
        {}

        return parameter;
    }

    /////////////////////////////////////////////////////////////////////////
    protected String getServletURI(HttpServletRequest request, String jspURI)
    {
        StringBuffer uriBuffer = new StringBuffer();

        // Get the base servlet uri string.
        String uri = (String)request.getAttribute("servletpath");

        // Contruct the jsp file's full name.
        uriBuffer.append(uri);
        // Plain concatenation with no separator, so servletpath "/pvcs" plus "?jsp=x.jsp" gives
        // "/pvcs?jsp=x.jsp". A missing servletpath attribute appends the text "null".
        uriBuffer.append(jspURI);

        return uriBuffer.toString();
    }

    /////////////////////////////////////////////////////////////////////////
    protected String getJspURI(HttpServletRequest request, String jspURL)
    {
        StringBuffer uriBuffer = new StringBuffer();
        PvcsHttpSession httpSession = (PvcsHttpSession)request.getSession().getValue(PvcsHttpSession.class.getName());
        String imageAlias = httpSession.getPvcsServletContext().getImageAlias();

        // Contruct the jsp file's full name.
        uriBuffer.append(imageAlias);
        // A slash always goes between the alias and the URL, so alias "/img" plus "about.jsp"
        // gives "/img/about.jsp".
        uriBuffer.append("/");
        uriBuffer.append(jspURL);

        return uriBuffer.toString();
    }

    private static final String RESOURCE_PROCESS_TAG = "?jsp=";
}
