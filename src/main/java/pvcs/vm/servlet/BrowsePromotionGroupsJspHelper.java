/*
 * Prepares the promotion group list for a selected versioned item. displayPage resolves the
 * selectedEntity parameter to an entity as the label helpers do, checks container access, and
 * builds PromotionGroupsContents. The contents are sorted by group or by revision according to col
 * and ord and stored under that class name. Non-versioned entities get only the project-entity
 * marker, failures become an ErrorOptions attribute, and the base displayPage then renders.
 */
package pvcs.vm.servlet;

import com.objectspace.jgl.BinaryPredicate;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.exception.PvcsSecurityException;
import pvcs.html.AppletServletURL;
import pvcs.html.ServletURL;
import pvcs.html.URLString;
import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.ErrorOptions;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.servlet.LoginJspHelper;
import pvcs.suite.servlet.SuiteServletContext;
import pvcs.vm.VmTypeManager;

/**
 *
 * BrowsePromotionGroupsJspHelper
 * 
 */
public class BrowsePromotionGroupsJspHelper extends BaseJspHelper {

    /**
     * PROMOTION_GROUPS is the default col value; REVISION_REVISION has the same text as the
     * constant used on the revision page.
     */
    public static String PROMOTION_GROUPS = "promotion_groups";
    public static String REVISION_REVISION = "revision_revision";

    /** Default constructor. */
    public BrowsePromotionGroupsJspHelper() { }
    
    /**
     * Sets up the sorted promotion group contents of the selected entity.
     */
    public void displayPage( HttpServletRequest req, HttpServletResponse res, PvcsServlet servlet ) throws ServletException, IOException {

        try {
            SuiteServletContext suiteContext = (SuiteServletContext) VmServletContext.getVmServletContext( req );
            VmHttpSession pvcsSession = (VmHttpSession) servlet.getPvcsHttpSession( req );
            AppletServletURL servletURL = new ServletURL( req );
            // Unlike the sibling helpers there is no cast here, so getProjectRoot's declared type
            // must already be assignable to PvcsProjectRoot.
            PvcsProjectRoot projectRoot = suiteContext.getProjectRoot();
            
            servletURL.getPathInfo( true );

            // To get the path, use the getParameter function so that it will work
            // in a framed environment.
            String description = URLString.decodePath( req.getParameter( BrowseLabelFrameJspHelper.SELECTED_ENTITY_QUERY_VARIABLE ) );
    
            PvcsEntity entity = null;
            // Either branch yields the entity for the decoded path; any exception from the lookup
            // is caught by the general handler.
            if ( LoginJspHelper.isIn53Root( projectRoot ) ) {
                // If it is 5.3 project root, we need to convert it to Vm's projectroot first
                // Working with Vm API.
                EntityPath entityPath = new EntityPath( description, VmTypeManager.getVmProjectRoot( projectRoot ) );
                entity = entityPath.getEntity();
    
            } else {
                entity = projectRoot.getEntityByPath( description );
            }
    
            // Reuses BrowseLabelContentJspHelper's attribute names for the project-entity marker
            // and the selected entity.
            if ( !entity.getType().equals( VmTypeManager.VERSIONEDITEM_TYPEID ) ) {
                req.setAttribute( BrowseLabelContentJspHelper.ENTITY_TYPE, BrowseLabelContentJspHelper.PROJECT_ENTITY );
            } else {
    
                req.setAttribute( BrowseLabelContentJspHelper.SELECTED_ENTITY, entity );
    
                // Remains null when col matches neither PROMOTION_GROUPS nor REVISION_REVISION,
                // and that null is passed to setOrderBy.
                BinaryPredicate predicate = null;
    
                // Throws PvcsSecurityException when access to the container is denied.
                entity.getPvcsContainer().checkAccess( 131073 );
    
                // Get container contents.
                BaseContents contents = new PromotionGroupsContents( entity );
    
                // Reached only after the access check, so a denial leaves no contents attribute. A
                // bare request yields PromotionGroupPredicate(true), and col=revision_revision
                // with ord=d yields RevisionPromotionGroupPredicate(false).
                String sortOfParam = req.getParameter("col");
                if ( null==sortOfParam ) {
                    sortOfParam = PROMOTION_GROUPS;
                }
    
                String sortOrderParam = req.getParameter("ord");
                if ( null==sortOrderParam ) {
                    sortOrderParam = "a";
                }
    
                if ( sortOfParam.equals( PROMOTION_GROUPS ) ) {
                    if ( sortOrderParam.equals( "a" ) ) {
                        predicate = new PromotionGroupPredicate( true );
                    } else {
                        predicate = new PromotionGroupPredicate( false );
                    }
                } else if ( sortOfParam.equals( REVISION_REVISION ) ) {
                    if ( sortOrderParam.equals( "a" ) ) {
                        predicate = new RevisionPromotionGroupPredicate( true );
                    } else {
                        predicate = new RevisionPromotionGroupPredicate( false );
                    }
                }
                contents.setOrderBy( predicate );
                // Keyed by PromotionGroupsContents' class name, even though the variable is typed
                // BaseContents.
                req.setAttribute( PromotionGroupsContents.class.getName(), contents );
            }

        } catch ( PvcsSecurityException e ) {
            // Access denial shows the shared localized message and must be caught before the
            // general Exception handler.
            ErrorOptions ejhFD = new ErrorOptions();
            ejhFD.setError( BrowseLabelContentJspHelper.NO_ACCESS_MESSAGE );
            req.setAttribute( ErrorOptions.class.getName(), ejhFD );

        } catch ( Exception e ) {
            // Other failures carry e.getMessage(), which may be null.
            ErrorOptions ejhFD = new ErrorOptions();
            ejhFD.setError( e.getMessage() );
            req.setAttribute( ErrorOptions.class.getName(), ejhFD );
        }

        // Runs after success or after either handler, so rendering uses whatever attributes were
        // set.
        super.displayPage( req, res, servlet );
    }

    /**
     * Processing adds nothing to the base class.
     */
    public void processPage( HttpServletRequest req, HttpServletResponse res, PvcsServlet servlet ) throws ServletException, IOException {
        super.processPage( req, res, servlet );
    }

}
