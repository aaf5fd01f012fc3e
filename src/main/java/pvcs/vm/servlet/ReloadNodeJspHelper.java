/*
 * Helper whose display step simply defers to BaseJspHelper and whose processPage is empty, so
 * submitting it does nothing and writes nothing to the response here.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.PvcsServlet;

public class ReloadNodeJspHelper extends BaseJspHelper {
    public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
	throws ServletException, IOException{
	
	super.displayPage(request, response, servlet);
    }

    public void processPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
      throws ServletException, IOException {
    }
}
