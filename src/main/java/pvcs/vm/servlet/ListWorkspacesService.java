/*
 * Answers a client request to list workspaces: either the top-level workspaces of the root login
 * user or the logical children of one named workspace. runCommand looks up the user and their
 * initial workspace, picks the parent, turns its children into item responses with buildChildList,
 * and streams them through writeResponse. The parent, default workspace and user id are kept in
 * fields so both helpers can set the private and default flags. runCommand reads m_root and
 * m_listRequest, so setServlet and setCmdRequest must be called before it.
 */
package pvcs.vm.servlet;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.servlet.ServletException;

import pvcs.http.CancelCmdResponse;
import pvcs.http.CmdRequest;
import pvcs.http.CompleteCmdResponse;
import pvcs.http.ListWorkspaceItemResponse;
import pvcs.http.ListWorkspacesCmdRequest;
import pvcs.http.ListWorkspacesCmdResponse;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.PvcsAdmin;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsUser;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.PvcsWorkspaceNotFoundException;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.util.IndiusArray;

public class ListWorkspacesService extends VmBaseCmdService
{
    /**
     * Parent whose children are listed; null means the top level, and writeResponse then reports
     * the base public workspace name.
     */
    protected PvcsWorkspace m_workspace;
    /**
     * The user's initial workspace, or null when the user has none; every listed workspace is
     * compared with it to set the default flag.
     */
    protected PvcsWorkspace m_defaultWorkspace;
    protected ListWorkspacesCmdRequest m_listRequest;
    protected PvcsProjectRoot m_root;
    /**
     * Id of the root login user; a child with a different owner is marked private.
     */
    protected String m_userId;


    public void setCmdRequest( CmdRequest cmdRequest )
    {
        m_cmdRequest  = cmdRequest;
        // Only list-workspaces requests may reach this service; any other request type throws
        // ClassCastException here.
        m_listRequest = ( ListWorkspacesCmdRequest ) cmdRequest;
    }


    public void setServlet( PvcsServlet servlet )
    {
        m_servlet = servlet;
        // The servlet must be a SuiteServlet; its project root is kept for runCommand.
        m_root    = ( ( SuiteServlet ) servlet ).getRoot();
    }


    public void initialize()
    {
        super.initialize();
    }


    protected void commandComplete()
    {
        checkIfCommandComplete();
    }


    public boolean runCommand() throws ServletException, IOException
    {
        if( m_servlet.getDebug() )
        {
            System.out.println( "ListWorkspacesService runCommand()" );
        }

        boolean success = true;

        IndiusArray array = null;
        Vector      vector;

        try
        {
            VmHttpSession  appSession = ( VmHttpSession ) m_servlet.getPvcsHttpSession( m_request );
            PvcsAdmin      admin      = m_root.getLocator().getAdmin();

            // The listing is made for the root locator's login user, not for a user named in the
            // request.
            m_userId = m_root.getLocator().getRootLogin().getUserId();

            PvcsUser user = admin.getUser( m_userId );

            try
            {
                // A missing initial workspace is signalled by an exception; mapping it to null
                // lets the listing continue with no default flag set.
                m_defaultWorkspace = user.getInitWorkspace();

            }
            catch( PvcsWorkspaceNotFoundException e )
            {
                m_defaultWorkspace = null;
            }

            String path = m_listRequest.getWorkspacePath();
            vector = null;

            // Null, empty, the base public path and "/@/RootWorkspace" all mean the top level, so
            // the user's top-level workspaces are listed.
            if( ( path == null ) || path.equals( PvcsWorkspace.BASE_PUBLIC_WORKSPACE ) ||
                ( path.equals( "/@/RootWorkspace" ) ) || ( path.equals( "" ) ) )
            {
                m_workspace = null;
                vector      = user.getTopLevelWorkspaces();
            }
            else
            {
                m_workspace = m_root.getLocator().getAdmin().getWorkspace( path );

                vector = m_workspace.getLogicalChildren();
            }

            // An empty child vector gives null, which writeResponse reports as a parent with no
            // children.
            array = buildChildList( vector );
            writeResponse( array );
        }
        catch( Exception e )
        {
            // writeResponse catches its own errors, so an exception reaching here was raised
            // before any response was written; the method then returns false.
            System.out.println( "" + new Date() + "Exception: " + e );
            e.printStackTrace( System.out );
            success = false;
        }
        finally
        {
            // Runs on both success and failure, so the completion check always happens.
            commandComplete();
        }

        return success;
    }


    /**
     * Builds one item per workspace, each holding its name and its private, default and
     * has-children flags. It returns null rather than an empty array when there are no workspaces;
     * for example, two children owned by another user give two items, both private.
     */
    protected IndiusArray buildChildList( Vector vector )
    {
        IndiusArray array;

        if( vector.size() > 0 )
        {
            array = new IndiusArray( vector.size() );

            for( int ndx = 0; ndx < vector.size(); ndx++ )
            {
                PvcsWorkspace child = ( PvcsWorkspace ) vector.elementAt( ndx );

                boolean      isPrivate;
                boolean      isDefault;
                boolean      hasChildren;

                isPrivate   = !child.getOwner().equals( m_userId );
                isDefault   = ( m_defaultWorkspace == null ) ? false : child.equals( m_defaultWorkspace );
                // Fetches each child's own children only to test whether that list is non-empty.
                hasChildren = ( child.getLogicalChildren().size() > 0 );

                array.addElement( new ListWorkspaceItemResponse( child.getName(), isPrivate, isDefault, hasChildren ) );
            }
        }
        else
        {
            array = null;
        }

        return array;
    }


    /**
     * Sends a header for the parent, then one response per item, and always a completion response
     * last; if an error occurs, a cancel response is sent before the completion.
     */
    public void writeResponse( Vector items )
    {
        try
        {
            // Depends on buildChildList returning null, not an empty array, when there are no
            // children.
            boolean        hasChildren = ( items != null );
            boolean        isDefault;
            String         name;

            if( m_workspace == null )
            {
                // At the top level, the base public workspace counts as the default exactly when
                // the user has no initial workspace.
                isDefault = ( m_defaultWorkspace == null );
                name      = PvcsWorkspace.BASE_PUBLIC_WORKSPACE;
            }
            else
            {
                isDefault = ( m_defaultWorkspace == null ) ? false : m_workspace.equals( m_defaultWorkspace );
                name      = m_workspace.getLogicalFullName();
            }

            ListWorkspacesCmdResponse resp = new ListWorkspacesCmdResponse( m_listRequest.getHandle(), name, hasChildren, isDefault );

            m_respHandler.setStatusOk( 1 );
            m_respHandler.sendResponse( resp );

            if( items != null )
            {
                for( int ndx = 0; ndx < items.size(); ndx++ )
                {
                    ListWorkspaceItemResponse nextResp = ( ListWorkspaceItemResponse ) items.elementAt( ndx );

                    m_respHandler.sendResponse( nextResp );
                }
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();

            try
            {
                // A failure while sending the cancel is ignored, so the completion response in
                // finally is still attempted.
                m_respHandler.sendResponse( new CancelCmdResponse( e.getMessage() ) );

            }
            catch( Exception ee )
            {
            }
        }
        finally
        {
            try
            {
                m_respHandler.sendResponse( new CompleteCmdResponse() );

            }
            catch( Exception e )
            {
            }
        }
    }
}
