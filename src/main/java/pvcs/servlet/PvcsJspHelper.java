package pvcs.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Interface used to define methods used by helper classes for JSPs.
 */
public interface PvcsJspHelper {

    /** This is a HttpServletRequest parameter name used to choose
        from a voice of choices the URL to forward to. */
    public static final String FORWARD_URL = "forward_url";

    /** Generates the HTML dynamically at runtime using servlet services.
     *  @param servletRequest  the servlet request object.
     *  @param servletResponse the servlet response object
     *  @param pvcsServlet     for servlet services
     *  @throws ServletException if an input or output error is detected
     *                           when the servlet handles the request.
     *  @throws IOException      if the request for the GET could not be handled.
     */
    public void displayPage(HttpServletRequest servletRequest,
        HttpServletResponse servletResponse, PvcsServlet pvcsServlet) throws
        ServletException, IOException;

    /** Performs any processing necessary to return the necessary data for
        display.
     *  @param servletRequest  the servlet request object.
     *  @param servletResponse the servlet response object
     *  @param pvcsServlet     for servlet services
     *  @throws ServletException if an input or output error is detected
     *                          when the servlet handles the request.
     *  @throws  IOException   if the request for the GET could not be handled.
     */
    public void processPage(HttpServletRequest servletRequest,
        HttpServletResponse servletResponse, PvcsServlet pvcsServlet) throws
        ServletException, IOException;

}
