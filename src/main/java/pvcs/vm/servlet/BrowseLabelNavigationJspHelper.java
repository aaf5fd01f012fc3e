/*
 * Both overrides pass display and processing straight to BaseJspHelper and add no steps of their
 * own.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.PvcsServlet;

public class BrowseLabelNavigationJspHelper extends BaseJspHelper {

    /** Default constructor. */
    public BrowseLabelNavigationJspHelper() { }

    public void displayPage( HttpServletRequest req, HttpServletResponse res, PvcsServlet servlet ) throws ServletException, IOException {
        super.displayPage( req, res, servlet );
    }

    /**
     * Processing likewise goes straight to the base class.
     */
    public void processPage( HttpServletRequest req, HttpServletResponse res, PvcsServlet servlet ) throws ServletException, IOException {
        super.processPage( req, res, servlet );
    }

}
