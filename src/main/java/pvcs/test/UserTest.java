/*
 * Runs a fixed sequence of user and workspace administration commands against a project root
 * opened as Admin at the path given in args[0]. It creates a user, confirms it through the root's
 * admin object, changes its password and looks users up. It then creates, sets, clears and deletes
 * a public workspace, creates and deletes a private workspace owned by the new user, and finally
 * deletes that user. One CmdOptionsUser and two CmdOptionsWorkspace objects carry state from step
 * to step, so the order of steps matters. Each wrapped command that throws prints a stack trace
 * and exits with status 1.
 */
package pvcs.test;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.PvcsAdmin;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.PvcsWorkspaceNotFoundException;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteSystem;

public class UserTest
{
    static public void main( String[] args )
    {
      	MyListener l = new MyListener();

  		SuiteSystem system = new SuiteSystem();

		// open a root
        System.out.println( "**** get root ****" );

	    PvcsProjectRoot root = null;
	    // Every catch below exits, so the code after this block only runs once openProjectRoot has
	    // returned.
	    try
	    {
		    // open project root
		    root = system.openProjectRoot( "Root", args[0], "Admin", "" );
	    }
	    catch( PvcsLoginException e )
	    {
		    e.printStackTrace();
		    System.exit( 1 );
	    }
	    catch( PvcsFileSystemAccessDeniedException e )
	    {
		    e.printStackTrace();
		    System.exit( 1 );
	    }
	    catch( PvcsRootHandlerNotFoundException e )
	    {
		    e.printStackTrace();
		    System.exit( 1 );
	    }

        // The admin object checks the results of the command set on its own, by fetching the user
        // and the workspaces directly.
        PvcsAdmin admin = root.getLocator().getAdmin();

        // This id is used again later to build the path of the private workspace and to find the
        // user after deletion.
        String userId = "new user";
        String password = "password";
        PvcsEntity user = null;

        // try to create a user
        CmdOptionsUser opts = new CmdOptionsUser( root, args[0], userId, password );
        // A single command set object runs every step, and the same opts instance is passed to
        // addUser, setUserPassword, getUser and deleteUser.
        SuiteCmdSet cmd = SuiteCmdSet.getCmdSet();
        try
        {
            cmd.addUser( opts );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
            System.exit( 1 );
        }

        // try to get the user that was just created
        user = admin.getUser( userId );
        // A null user ends the run here, before any later step can touch a user that was not
        // created.
        if ( user == null )
        {
            System.out.println( "Creation of user failed" );
            System.exit( 0 );
        }
        else
        {
            System.out.println( "Created user with userId = " + user.getName() +
            " and password = " + user.getPvcsAttributeHelper().getAttribute( PvcsTypeManager.PASSWORDID ) );
        }

        // modify the user's password
        opts.setPassword( "changedPassword" );
        try
        {
            // The new password is read from opts. The print that follows reads the attribute from
            // the user entity fetched earlier, so it shows whether that entity reflects the
            // change.
            cmd.setUserPassword( opts );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
            System.exit( 1 );
        }
        System.out.println( "After changing password user with userId = " + user.getName() +
              " and password = " + user.getPvcsAttributeHelper().getAttribute( PvcsTypeManager.PASSWORDID ) );
        
        // get the current user
        opts.setUserId( null );
        // With the user id cleared, getUser looks up the current user instead of the new one.
        PvcsEntity u = cmd.getUser( opts );
        System.out.println( "trying to get current user and got " + u.getName() );
        // The id is restored here, so the later deleteUser call removes the new user and not the
        // current one.
        opts.setUserId( userId );
        PvcsEntity foundUser = cmd.getUser( opts );
        System.out.println( "using getUser cmd we got " + foundUser.getName() );


        // now create some workspaces

        PvcsWorkspace workspace = null;
        String wsName = "pubWork";

		// A null parent name is passed when the workspace is created.
		CmdOptionsWorkspace wsOpts = new CmdOptionsWorkspace( root, wsName, null );
        try
        {
            workspace = cmd.createPublicWorkspace( wsOpts );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
            System.exit( 1 );
        }
        // setWorkspace and deleteWorkspace act on the workspace held in the options, so the
        // created handle is stored there first.
        wsOpts.setWorkspace( workspace );
		System.out.println( "Created public workspace " + workspace.getName() );

		// set the current workspace
        try
        {
            cmd.setWorkspace( wsOpts );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
            System.exit( 1 );
        }

        // get the current workspace
        PvcsWorkspace currentWorkspace = cmd.getCurrentWorkspace( wsOpts );
        System.out.println( "set current workspace to " + currentWorkspace.getName() );

        // With the name cleared, the next setWorkspace call tests whether the current workspace
        // falls back to the base public workspace, which is reported as null.
        wsOpts.setName( null );
        try
        {
            cmd.setWorkspace( wsOpts );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
            System.exit( 1 );
        }

        // get the current workspace again
        currentWorkspace = cmd.getCurrentWorkspace( wsOpts );
        if ( currentWorkspace == null )
        {
            System.out.println( "current workspace is null = base public workspace" );
        }
        else
        {
            System.out.println ( "set current workspace to " + currentWorkspace.getName() + " instead to base public workspace" );
        }

        // delete the workspace
        wsOpts.setWorkspace( workspace );
        try
        {
            cmd.deleteWorkspace( wsOpts );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
            System.exit( 1 );
        }

        // try to get the workspace
        try
        {
            // Public workspaces are looked up under MEMBER_PREFIX plus "Public/" plus the name.
            // PvcsWorkspaceNotFoundException is the expected result after deletion.
            admin.getWorkspace( PvcsAdmin.MEMBER_PREFIX + "Public/" + wsName );
            System.out.println( "Public workspace not deleted" );
        }
        catch ( PvcsWorkspaceNotFoundException ex )
        {
            System.out.println( "Public Workspace deleted" );
        }

        // get the current workspace again
        currentWorkspace = cmd.getCurrentWorkspace( wsOpts );
        if ( currentWorkspace == null )
        {
            System.out.println( "current workspace is null = base public workspace" );
        }
        else
        {
            System.out.println ( "current workspace is " + currentWorkspace.getName() );
        }

        // ***********************
        // now create a user workspace

        wsName = "userWork";
		CmdOptionsWorkspace userWsOpts = new CmdOptionsWorkspace( root, wsName, null );
        // The owner is the new user, so this workspace is looked up later under that user's id
        // rather than under "Public/".
        userWsOpts.setOwnerId( userId );
        try
        {
            workspace = cmd.createPrivateWorkspace( userWsOpts );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
            System.exit( 1 );
        }
		System.out.println( "Created user workspace " + workspace.getName() );
        userWsOpts.setWorkspace( workspace );

        try
        {
            cmd.deleteWorkspace( userWsOpts );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
            System.exit( 1 );
        }

        // try to get the a deleted workspace
        try
        {
            admin.getWorkspace( PvcsAdmin.MEMBER_PREFIX + userId + "/" + wsName );
            System.out.println( "User workspace not deleted" );
        }
        catch ( PvcsWorkspaceNotFoundException ex )
        {
            System.out.println( "User Workspace deleted" );
        }

        // delete the user
        System.out.println( "Deleting user with userId = " + foundUser.getName() +
            " and password = " + foundUser.getPvcsAttributeHelper().getAttribute( PvcsTypeManager.PASSWORDID ) );
        try
        {
            // opts still holds the new user's id, which was restored after the current-user
            // lookup.
            cmd.deleteUser( opts );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
            System.exit( 1 );
        }

        // try to get the deleted user
        user = admin.getUser( userId );
        // After deleteUser, a null lookup result is what counts as success.
        if ( user == null )
        {
            System.out.println( "Deletion of user succeded" );
        }
        else
        {
            System.out.println( "Deletion of user failed" );
        }
    }
}
