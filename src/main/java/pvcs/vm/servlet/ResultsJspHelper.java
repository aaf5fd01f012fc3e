package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.PvcsServlet;

/**
 * Servlet processor class for "Results". 
 */
public class ResultsJspHelper extends BaseJspHelper
{
   
    /** 
     * Handles an "Results" servlet request. 
     * 
     * @param request 	The servlet request
     * @param response 	The servlet response
     * @param servlet	The PvcsServlet being serviced
     */
    public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
    	throws ServletException, IOException
    {
		// Only delegates to the base class. The override adds no behaviour.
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
