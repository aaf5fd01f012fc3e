/*
 * Creates workspaces on the root named by the first argument, logging in as the optional second
 * and third arguments ("Admin" with an empty password by default). It creates a member workspace
 * "Workspace XXX" for that user, then "SubWorkspace XX" under it by naming the parent path, then
 * looks the nested path up to confirm it. Two public workspaces follow, the second placed under
 * the first. Creation failures print a stack trace and exit with status 0.
 */
package pvcs.test;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.PvcsAdmin;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.PvcsWorkspaceNotFoundException;
import pvcs.suite.SuiteSystem;

public class CreateWorkspace
{
  public static void main (String args[])
  {
    MyListener		listener = new MyListener();
    SuiteSystem		pvcsSys = new SuiteSystem();
    PvcsProjectRoot	root = null;

    System.out.println ("**** get root ****");
    String userId = "Admin";
    // The login user also becomes the owner of the member workspaces created below.
    if (args.length > 1)
      userId = args[1];

    String userPw = "";
    if (args.length > 2)
      userPw = args[2];
    
    try
    {
      root =  pvcsSys.openProjectRoot ("Root", args[0], userId, userPw);
    }
    catch (PvcsLoginException pvcsLoginException)
    {
      pvcsLoginException.printStackTrace();
      System.exit(1);	
    }
    catch (PvcsFileSystemAccessDeniedException pvcsFileSystemAccessDeniedException)
    {
      pvcsFileSystemAccessDeniedException.printStackTrace();
      System.exit(1);
    }
    catch (PvcsRootHandlerNotFoundException pvcsRootHandlerNotFoundException)
    {
      pvcsRootHandlerNotFoundException.printStackTrace();
      System.exit(1);
    }

    PvcsAdmin admin = root.getLocator().getAdmin ();

    PvcsWorkspace ws = null;
    try
    {
      // A null parent path makes this a top-level workspace of the user.
      ws = admin.createMemberWorkspace (userId, "Workspace XXX",
					  null);
    }
    catch (Exception ex)
    {
      System.out.println ("failed creating workspace");
      ex.printStackTrace();
      System.exit(0);
    }
    if (ws != null)
    {
      PvcsWorkspace wsSub = null;
      try
      {
	// The parent is addressed as owner id, a slash, then the workspace name; with the default user
	// that is "Admin/Workspace XXX".
	wsSub = admin.createMemberWorkspace (userId, "SubWorkspace XX",
			    userId + "/Workspace XXX");
      }
      catch (Exception ex)
      {
	System.out.println ("failed creating subWorkspace");
	ex.printStackTrace();
	System.exit(0);
      }

      if (wsSub != null)
      {
        try
        {
	  // The lookup path adds the sub-workspace name, e.g. "Admin/Workspace XXX/SubWorkspace XX". A
	  // not-found result is ignored silently.
	  PvcsWorkspace wsCheck =
	    admin.getWorkspace (userId + "/Workspace XXX/SubWorkspace XX");
	  System.out.println
	    ("getWorkspace gives: " + wsCheck.getName());
        }
        catch (PvcsWorkspaceNotFoundException nfex)
        {
        }
      }
    }

    try
    {
      // Public workspaces take no owner id. The first has a null parent, and the second is placed
      // under it through the path "Public/PXXX".
      admin.createPublicWorkspace ("PXXX",
					  null);
      admin.createPublicWorkspace ("PYY",
					  "Public/PXXX");
    }
    catch (Exception ex)
    {
      System.out.println ("failed creating workspace");
      ex.printStackTrace();
      System.exit(0);
    }

    pvcsSys.closeProjectRoot (root);
  } // main
}
