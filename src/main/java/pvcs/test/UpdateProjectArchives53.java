/*
 * Opens the project root whose path is the first argument, logging in as Admin with an empty
 * password, and resolves the second argument as a project path within it. It registers a
 * callback-reset listener on the root's connection, runs updateProjectArchives53 on that project
 * and then logs out.
 */
package pvcs.test;

import java.io.IOException;

import pvcs.event.PvcsCallbackResetListener;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.i18n.PvcsLogger;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.SuiteSystem;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;

public class UpdateProjectArchives53 
{
    static public void main( String[] args ) 
    {
      	MyListener l = new MyListener();

  		SuiteSystem system = new SuiteSystem();

		// open a root
        System.out.println( "**** get root ****" );

	    PvcsProjectRoot root = null;
        String fullPath = null;
	    try
	    {
            // Event log output goes to standard output so progress of the update is visible on the
            // console.
            PvcsLogger.getEventLog().setDestination( "STDOUT" );

		    // open project root
		    root = system.openProjectRoot( "Root", args[0], "Admin", "" );

            fullPath = args[1];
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
        catch( IOException e )
        {
            e.printStackTrace();
            System.exit( 1 );
        }

        // root is non-null here because every failure to open it exits the process.
        root.getType().getTypeMgr().getConnection().getSys()
            .addListener( PvcsCallbackResetListener.class.getName(), l );

        try
        {
            VmProject project = VmTypeManager.getVmProject( root.getEntityByPath( fullPath ) );

            VmCmdSet cmdSet = VmCmdSet.getCmdSet();
            cmdSet.updateProjectArchives53( project );
        }
        catch( Exception e )
        {
            // Lookup or update failures are only printed, so the logout below still runs.
            System.out.println( e );
            e.printStackTrace();
        }

        root.getLocator().logout();
    }
}
