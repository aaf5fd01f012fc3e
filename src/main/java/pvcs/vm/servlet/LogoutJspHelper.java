package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.PvcsServlet;

/**
    The logout jsp page helper class.
*/
public class LogoutJspHelper extends BaseJspHelper
{
    /**
        Displays the JSP page for this helper.
        See the base class for details.
    */
    public void displayPage( HttpServletRequest req, HttpServletResponse resp, PvcsServlet servlet ) throws ServletException, IOException
    {
        //  Display the JSP page for this helper.
        super.displayPage( req, resp, servlet );
    }


    /**
        Processes the page; nothing to do for logout.
    */
    public void processPage( HttpServletRequest req, HttpServletResponse resp, PvcsServlet servlet ) throws ServletException, IOException
    {
    }
}
