/*
 * Serves the edit-check-out-file page by passing both displayPage and processPage straight to
 * BaseJspHelper. Each override forwards the same request, response and servlet with no steps
 * before or after, so all behavior comes from the base class.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.PvcsServlet;

public class EditCheckOutFileJspHelper extends BaseJspHelper
{
    public void displayPage(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, PvcsServlet pvcsservlet)
      throws ServletException, IOException
    {
        super.displayPage(httpservletrequest, httpservletresponse, pvcsservlet);
    }

    public void processPage(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, PvcsServlet pvcsservlet)
      throws ServletException, IOException
    {
        super.processPage(httpservletrequest, httpservletresponse, pvcsservlet);
    }
}
