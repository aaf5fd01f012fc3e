/*
 * Copies the selection set held by the VmHttpSession wrapper into the servlet HttpSession under
 * the PvcsSelectionSet class name, then lets the base class display the page. Processing passes
 * straight through to BaseJspHelper.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.PvcsServlet;

/**
 *  BrowseLabelFrameJspHelper
 * 
 */
public class BrowseLabelFrameJspHelper extends BaseJspHelper {

    /** Default constructor. */
    public BrowseLabelFrameJspHelper() { }

    //
    // Public constants
    //

    /** The URL query string variable which encodes the browse label entity. */
    public static final String SELECTED_ENTITY_QUERY_VARIABLE = "selectedEntity";

    /**
     * Names of the revision, label and promotion group browse views, plus the entityName key.
     */
    public static final String REVISION_VIEW = "browselabelcontent";
    public static final String LABEL_VIEW = "browselabel";
    public static final String PROMOTION_GROUP_VIEW = "browsepromotiongroups";
    public static final String ENTITY_NAME = "entityName";

    //
    // Public methods
    //

    /**
     * Overrides BaseJspHelper to display the page.
     */
    public void displayPage( HttpServletRequest req, HttpServletResponse res, PvcsServlet servlet ) throws IOException, ServletException {

        PvcsSelectionSet selectionSet = ((VmHttpSession) servlet.getPvcsHttpSession( req )).getSelectionSet();
        // getSession(false) does not create a session, so this step depends on one already
        // existing for the request.
        HttpSession session = req.getSession( false );

        // putValue is the older servlet API name for setAttribute; the key is the fully qualified
        // PvcsSelectionSet class name.
        session.putValue( PvcsSelectionSet.class.getName(), selectionSet );

        super.displayPage( req, res, servlet );

    }

    /**
     * Overrides BaseJspHelper to process the page.
     */    
    public void processPage( HttpServletRequest req, HttpServletResponse res, PvcsServlet servlet ) throws IOException, ServletException {
        // Adds nothing to the base processing.
        super.processPage( req, res, servlet );
    }

}
