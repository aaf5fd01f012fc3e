/*
 * Prints the workspace tree of one user of the root named by the first argument, logging in as the
 * optional second and third arguments ("Admin" with an empty password by default). Each of the
 * user's top-level workspaces is printed with its owner in brackets. workspaceChildren then
 * recurses through logical children, adding two spaces of indent per level. The output ends with
 * whether the user can be deleted.
 */
package pvcs.test;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsUser;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.SuiteSystem;

/*
   DisplayWorkspace intends to demonstrate how the application might
   browse the user workspaces.

   This is currently limited to a single user.
 */

public class DisplayWorkspace
{
  public static void main(String[] args)
  {
    MyListener      listener = new MyListener();
    SuiteSystem     pvcsSys = new SuiteSystem();
    PvcsProjectRoot root = null;

    System.out.println("**** get root ****");

    String userId = "Admin";

    if(args.length > 1)
      userId = args[1];

    String userPw = "";

    if(args.length > 2)
      userPw = args[2];

    try
    {
      // Any of the three handlers below exits with status 1, so root is set when the code
      // continues.
      root = pvcsSys.openProjectRoot("Root", args[0], userId, userPw);
    }
    catch (PvcsLoginException pvcsLoginException)
    {
      pvcsLoginException.printStackTrace();
      System.exit(1);
    }
    catch (PvcsFileSystemAccessDeniedException
            pvcsFileSystemAccessDeniedException)
    {
      pvcsFileSystemAccessDeniedException.printStackTrace();
      System.exit(1);
    }
    catch (PvcsRootHandlerNotFoundException pvcsRootHandlerNotFoundException)
    {
      pvcsRootHandlerNotFoundException.printStackTrace();
      System.exit(1);
    }

    // Get the user object of the valid user
    PvcsUser pu = root.getLocator().getAdmin().getUser(userId);
    System.out.println("\n************ Workspaces for " + pu.getName() +
                       " ***************");

    // Get the top level workspaces that are owned by this user
    Vector tlwss = pu.getTopLevelWorkspaces();
    // Top-level entries print with no indent, so their children start at two spaces.
    String indent = "";
    Enumeration tlwse = tlwss.elements();

    PvcsEntity wsEntity;

    while(tlwse.hasMoreElements())
    {
      wsEntity = (PvcsEntity)tlwse.nextElement();
      System.out.println(wsEntity.getName() + " [" + 
                         PvcsTypeManager.getPvcsWorkspace(wsEntity).getOwner()
			 + "]");
      // Each top-level entity is converted to a PvcsWorkspace before recursing into its children.
      workspaceChildren(PvcsTypeManager.getPvcsWorkspace(wsEntity),
			indent + "  ");
    }

    // Example of a test for user deletion
    System.out.println("\nCan user " + pu.getName() + " be deleted? " +
		       pu.canBeDeleted());
  } // main

  /**
   * Walks depth first, printing each child before its own children. With indent "  ", a child
   * prints at two spaces and a grandchild at four. The recursion stops at workspaces whose
   * logical-children vector is empty.
   */
  public static void workspaceChildren(PvcsWorkspace ws, String indent)
  {
    Vector pvChildren = ws.getLogicalChildren();
    Enumeration ee = pvChildren.elements();
    PvcsEntity ch;

    while(ee.hasMoreElements())
    {
      ch = (PvcsEntity)ee.nextElement();
      System.out.println(indent + ch.getName() + " [" + 
                         PvcsTypeManager.getPvcsWorkspace(ch).getOwner() + 
                         "]");
      workspaceChildren(PvcsTypeManager.getPvcsWorkspace(ch), indent + "  ");
    }
  } // workspaceChildren
}
