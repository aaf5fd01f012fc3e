package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.html.URLString;
import pvcs.html.URLUTF8Codec;
import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.PvcsServlet;

/**
 * Servlet processor class for "ReportViewer".
 */
public class ReportViewerJspHelper extends BaseJspHelper
{
    public static final String REPORT_FILE = "REPORT_FILE";

	/** 
     * Handles an "ReportViewer" servlet request. 
     * 
     * @param request 	The servlet request
     * @param response 	The servlet response
     * @param servlet	The PvcsServlet being serviced
     */
    public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
    	throws ServletException, IOException
    {
    	//
    	// Get the 'File' parameter; if absent, fall back to the 'StaticHtmlFile' parameter
    	//
    	String reportFile = URLUTF8Codec.decode(request.getParameter("File"));    	
        // "File" wins over "StaticHtmlFile". Only one of the two attributes is set.
        if (reportFile != null)
            request.setAttribute("File",URLString.decodePath(reportFile));
        else
        	request.setAttribute("StaticHtmlFile",URLString.decodePath(URLUTF8Codec.decode(request.getParameter("StaticHtmlFile"))));
       	
		super.displayPage(request, response, servlet);
    }
	
	/** 
     * No specific implementation is needed for processing the results.
     * 
     * @param request 	The servlet request
     * @param response 	The servlet response
     * @param servlet	The PvcsServlet being serviced
     *
     */
    public void processPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
    	throws ServletException, IOException
    {
    	
    }
}
