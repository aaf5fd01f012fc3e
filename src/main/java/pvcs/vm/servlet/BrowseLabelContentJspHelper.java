/*
 * Prepares request attributes for a JSP page that lists the revisions of one versioned item.
 * displayPage resolves the entity named by the selectedEntity request parameter, either through an
 * EntityPath over the Vm project root or directly through the project root. For versioned items
 * only, it builds a revision listing filtered to revision entities and ordered by the col and ord
 * parameters, then wraps it in a ContentManager. Results or an error message go into request
 * attributes, and the superclass displayPage runs last in every case, so the page renders with
 * whatever was set.
 */
package pvcs.vm.servlet;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.exception.PvcsSecurityException;
import pvcs.html.AppletServletURL;
import pvcs.html.ServletURL;
import pvcs.html.URLString;
import pvcs.i18n.I18n;
import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.ErrorOptions;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.CachedContainerContents;
import pvcs.suite.EntityTypeFilterPredicate;
import pvcs.suite.PageIteratorBean;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.servlet.ContentManager;
import pvcs.suite.servlet.LoginJspHelper;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.suite.servlet.SuiteServletContext;
import pvcs.vm.GreaterRevision;
import pvcs.vm.LesserRevision;
import pvcs.vm.RevisionAuthorPredicate;
import pvcs.vm.RevisionDescriptionPredicate;
import pvcs.vm.RevisionLockerPredicate;
import pvcs.vm.VmTypeManager;

public class BrowseLabelContentJspHelper extends BaseJspHelper {

    // Using column name for the variable names.  This way, the column names are only
    // in one place.
    public final static String REVISION_REVISION = "revision_revision";
    /**
     * These values double as the accepted values of the col request parameter, so a link that
     * sorts by a column passes one of these strings.
     */
    public final static String REVISION_AUTHOR = "revision_author";
    public final static String REVISION_DATE_MODIFIED = "revision_date_modified";
    public final static String REVISION_LOCKED_BY = "revision_locked_by";
    public final static String REVISION_DESCRIPTION = "revision_description";

    /**
     * Attribute name and value that tell the page the selected entity is not a versioned item, so
     * no revision listing is built.
     */
    public final static String ENTITY_TYPE = "entityType";
    public final static String PROJECT_ENTITY = "projectEntity";
    public final static String SELECTED_ENTITY = "selectedEntity";

    /**
     * Localized text shown when checkAccess throws PvcsSecurityException; BrowseLabelJspHelper
     * reuses it.
     */
    public final static String NO_ACCESS_MESSAGE = I18n.getStr( "pvcs.vm.servlet.BrowseLabelContentJspHelper", "BROWSE_LABEL_NO_ACCESS_PRIVILEGE_ERROR", "You do not have the appropriate privileges." );

    public void displayPage( HttpServletRequest request,
                             HttpServletResponse response,
                             PvcsServlet servlet ) throws ServletException, IOException {

        try {
            SuiteServletContext suiteContext = ( SuiteServletContext )VmServletContext.getVmServletContext( request );
            VmHttpSession pvcsSession = ( VmHttpSession )servlet.getPvcsHttpSession( request );
            AppletServletURL servletURL = new ServletURL( request );
            PvcsProjectRoot projectRoot = suiteContext.getProjectRoot();
            
            servletURL.getPathInfo(true);

            // To get the path, use the getParameter function so that it will work
            // in a framed environment.
            String description = URLString.decodePath( request.getParameter( SELECTED_ENTITY ) );
    
            PvcsEntity entity = null;
            // A 5.3 project root is wrapped as a Vm project root before the path is resolved;
            // otherwise the path is looked up directly.
            if ( LoginJspHelper.isIn53Root( projectRoot ) ) {
                // If it is 5.3 project root, we need to convert it to Vm's projectroot first
                // Working with Vm API.
                EntityPath entityPath = new EntityPath( description, VmTypeManager.getVmProjectRoot( projectRoot ) );
                entity = entityPath.getEntity();
    
            } else {
                entity = projectRoot.getEntityByPath( description );
            }
    
            // Any entity whose type is not VERSIONEDITEM_TYPEID only gets the ENTITY_TYPE marker,
            // and none of the listing attributes below are set.
            if ( !entity.getType().equals( VmTypeManager.VERSIONEDITEM_TYPEID ) ) {
                request.setAttribute( ENTITY_TYPE, PROJECT_ENTITY );
            } else {
    
                request.setAttribute( SELECTED_ENTITY, entity );
    
                CachedContainerContents contents = new RevisionContents( entity );
    
                // The filter keeps only children of type REVISIONITEM_TYPEID out of the revision
                // contents.
                Vector validTypes = new Vector( 1 );
                validTypes.addElement( VmTypeManager.REVISIONITEM_TYPEID );
    
                EntityTypeFilterPredicate filter = new EntityTypeFilterPredicate( validTypes );
                contents.setFilter( filter );
    
                // Missing col defaults to sorting by revision, and missing ord to "a"; any ord
                // other than "a" selects the false or descending variant, so
                // col=revision_author&ord=d yields RevisionAuthorPredicate(false).
                String sortOfParam = request.getParameter( "col" );
                if ( null==sortOfParam ) {
                    sortOfParam = REVISION_REVISION;
                }
    
                String sortOrderParam = request.getParameter( "ord" );
                if ( null==sortOrderParam ) {
                    sortOrderParam = "a";
                }
    
                // A col value matching none of the branches, such as REVISION_DATE_MODIFIED,
                // leaves predicate null when it reaches setOrderBy.
                PvcsEntityBinaryPredicate predicate = null;
                if ( sortOfParam.equals( REVISION_REVISION ) ) {
                    if ( sortOrderParam.equals( "a" ) ) {
                        predicate = new GreaterRevision();
                    } else {
                        predicate = new LesserRevision();
                    }
                } else if ( sortOfParam.equals( REVISION_AUTHOR ) ) {
                    if ( sortOrderParam.equals( "a" ) ) {
                        predicate = new RevisionAuthorPredicate( true );
                    } else {
                        predicate = new RevisionAuthorPredicate( false );
                    }
                } else if ( sortOfParam.equals( REVISION_LOCKED_BY ) ) {
                    if ( sortOrderParam.equals( "a" ) ) {
                        predicate = new RevisionLockerPredicate( true );
                    } else {
                        predicate = new RevisionLockerPredicate( false );
                    }
                } else if ( sortOfParam.equals( REVISION_DESCRIPTION ) ) {
                    if ( sortOrderParam.equals( "a" ) ) {
                        predicate = new RevisionDescriptionPredicate( true );
                    } else {
                        predicate = new RevisionDescriptionPredicate( false );
                    }
                }
    
                // Throws PvcsSecurityException when access to the container is denied.
                entity.getPvcsContainer().checkAccess( 131073 );
    
                // This runs after the access check, so a denied user gets no ordering, bean or
                // listing attributes, only the error set in the security catch.
                contents.setOrderBy( predicate );
                // The servlet is cast to VmServlet for its date format; a ClassCastException here
                // would land in the generic catch below.
                VersionedFileBean fileBean = new VersionedFileBean( entity, servletURL.getServletPath(), LoginJspHelper.isIn53Root( entity ), ((VmServlet)servlet).getDateFormat() );
                ContentManager cm = new ContentManager( fileBean, ( SuiteServlet )servlet );
                // The iterator is built over the filtered contents with 1 and their current child
                // count as its bounds.
                new PageIteratorBean( cm, contents, 1, contents.getChildCount() );
                contents.setFilter( filter );
    
                // The JSP looks these objects up by the fully qualified class names used as keys.
                request.setAttribute( CachedContainerContents.class.getName(), contents );
                request.setAttribute( ContentManager.class.getName(), cm );
            }

        } catch ( PvcsSecurityException e ) {
            ErrorOptions ejhFD = new ErrorOptions();
            ejhFD.setError( NO_ACCESS_MESSAGE );
            request.setAttribute( ErrorOptions.class.getName(), ejhFD );

        } catch ( Exception e ) {
            // Any other failure, including a bad path or cast, stores the exception's own message,
            // which may be null.
            ErrorOptions ejhFD = new ErrorOptions();
            ejhFD.setError( e.getMessage() );
            request.setAttribute( ErrorOptions.class.getName(), ejhFD );
        }

        // Runs whether or not an exception was caught, since both catch blocks only record an
        // error.
        super.displayPage( request, response, servlet );

    }

}
