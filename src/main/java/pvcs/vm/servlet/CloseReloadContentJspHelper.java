package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.PvcsServlet;

/**
  *  JSP helper for the close-and-reload-content page; it only displays the page and has no form to process.
  */
public class CloseReloadContentJspHelper extends BaseJspHelper {
    
    /**
     *  Display the JSP page
     *
     */
    public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet) throws ServletException, IOException {
        // Only delegates. Kept so the helper's display behaviour can be changed in one place.
        super.displayPage( request, response, servlet );
    }

    /**
     *  Nothing to process for this page.
     *
     */
    public void processPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet) throws ServletException, IOException {
    }
    
}
