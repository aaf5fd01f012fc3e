/*
 * Prepares request attributes for a JSP page that lists the version labels of one versioned item.
 * displayPage resolves the entity named by the request parameter defined in
 * BrowseLabelFrameJspHelper, using the same 5.3 and non-5.3 root handling and the same attribute
 * names as BrowseLabelContentJspHelper. For a versioned item it checks access, builds a
 * VersionLabelContents listing and orders it by the col and ord parameters. Errors are stored as
 * ErrorOptions, and the superclass displayPage always runs last.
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
 * BrowseLabelJspHelper
 * 
 */
public class BrowseLabelJspHelper extends BaseJspHelper {

    /**
     * Accepted values of the col parameter: sort by label name or by the labelled revision.
     */
    public static final String VERSION_LABEL = "version_label";
    public static final String REVISION_REVISION = "revision_revision";

    /** Default constructor. */
    public BrowseLabelJspHelper() { }
    
    /**
     * Sets up the sorted version label contents of the selected entity.
     */
    public void displayPage( HttpServletRequest req, HttpServletResponse res, PvcsServlet servlet ) throws ServletException, IOException {

        try {
            SuiteServletContext suiteContext = (SuiteServletContext) VmServletContext.getVmServletContext( req );
            VmHttpSession pvcsSession = (VmHttpSession) servlet.getPvcsHttpSession( req );
            AppletServletURL servletURL = new ServletURL( req );
            PvcsProjectRoot projectRoot = suiteContext.getProjectRoot();
            
            servletURL.getPathInfo( true );

            // To get the path, use the getParameter function so that it will work
            // in a framed environment.
            String description = URLString.decodePath( req.getParameter( BrowseLabelFrameJspHelper.SELECTED_ENTITY_QUERY_VARIABLE ) );
    
            PvcsEntity entity = null;
            // A 5.3 root is converted to a Vm project root before EntityPath resolves the path;
            // otherwise the root resolves it directly.
            if ( LoginJspHelper.isIn53Root( projectRoot ) ) {
                // If it is 5.3 project root, we need to convert it to Vm's projectroot first
                // Working with Vm API.
                EntityPath entityPath = new EntityPath( description, VmTypeManager.getVmProjectRoot( projectRoot ) );
                entity = entityPath.getEntity();
    
            } else {
                entity = projectRoot.getEntityByPath( description );
            }
    
            // Non-versioned entities only get the ENTITY_TYPE marker shared with the content
            // helper, and no label listing is built.
            if ( !entity.getType().equals( VmTypeManager.VERSIONEDITEM_TYPEID ) ) {
                req.setAttribute( BrowseLabelContentJspHelper.ENTITY_TYPE, BrowseLabelContentJspHelper.PROJECT_ENTITY );
            } else {
    
                req.setAttribute( BrowseLabelContentJspHelper.SELECTED_ENTITY, entity );
    
                // The access check follows this line, so a PvcsSecurityException is thrown before
                // any contents are created or sorted.
                BinaryPredicate predicate = null;
    
                // Throws PvcsSecurityException when access to the container is denied.
                entity.getPvcsContainer().checkAccess( 131073 );
    
                // Get container contents.
                BaseContents contents = new VersionLabelContents( entity );
    
                // Without col, labels sort by name; without ord, order is "a". Any other ord value
                // picks the false variant, so col=revision_revision&ord=d gives
                // RevisionLabelPredicate(false).
                String sortOfParam = req.getParameter( "col" );
                if ( null==sortOfParam ) {
                    sortOfParam = VERSION_LABEL;
                }
    
                String sortOrderParam = req.getParameter( "ord" );
                if ( null==sortOrderParam ) {
                    sortOrderParam = "a";
                }
    
                // An unrecognized col value matches neither branch and leaves predicate null.
                if ( sortOfParam.equals( VERSION_LABEL ) ) {
                    if ( sortOrderParam.equals( "a" ) ) {
                        predicate = new VersionLabelPredicate( true );
                    } else {
                        predicate = new VersionLabelPredicate( false );
                    }
                } else if ( sortOfParam.equals( REVISION_REVISION ) ) {
                    if ( sortOrderParam.equals( "a" ) ) {
                        predicate = new RevisionLabelPredicate( true );
                    } else {
                        predicate = new RevisionLabelPredicate( false );
                    }
                }
                contents.setOrderBy( predicate );
                // Stored under the VersionLabelContents class name, which is the key the page
                // reads, even though the variable is typed as BaseContents.
                req.setAttribute( VersionLabelContents.class.getName(), contents );
            }

        } catch ( PvcsSecurityException e ) {
            // Reuses the content helper's localized no-privilege message, so both pages report
            // denied access identically.
            ErrorOptions ejhFD = new ErrorOptions();
            ejhFD.setError( BrowseLabelContentJspHelper.NO_ACCESS_MESSAGE );
            req.setAttribute( ErrorOptions.class.getName(), ejhFD );

        } catch ( Exception e ) {
            // Other exceptions, such as a path that resolves to nothing usable, are reported with
            // their own message.
            ErrorOptions ejhFD = new ErrorOptions();
            ejhFD.setError( e.getMessage() );
            req.setAttribute( ErrorOptions.class.getName(), ejhFD );
        }

        // Always reached, because both catch blocks only record the error.
        super.displayPage( req, res, servlet );
    }

}
