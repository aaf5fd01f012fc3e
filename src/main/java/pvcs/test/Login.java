/*
 * Opens a project root as Admin and closes it again. The root name comes from args[0] and the path
 * from args[1] when given, otherwise Root and \pvcs\pvcsproj. The three open failures exit with
 * status 1, and any other exception is printed with its message and stack trace.
 */
package pvcs.test;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.SuiteSystem;

public class Login
{

    public static void main(String args[])
    {
	try
	{
	    PvcsProjectRoot root = null;
	    SuiteSystem suiteSystem = new SuiteSystem();
	    String rootName = "Root";

	    System.out.println("**** get root ****");

	    // A null argument is treated the same as a missing one.
	    if (args.length > 0 && args[0] != null)
		rootName = args[0];

	    String rootPath;
	    if (args.length > 1 && args[1] != null)
		rootPath = args[1];
	    else
		rootPath = "\\pvcs\\pvcsproj";

	    try
	    {
		root = suiteSystem.openProjectRoot(rootName, rootPath,"Admin","" );
	    }
	    catch (PvcsLoginException pE)
	    {
		pE.printStackTrace();
		System.exit(1);
	    }
	    catch (PvcsFileSystemAccessDeniedException pE)
	    {
		pE.printStackTrace();
		System.exit(1);
	    }
	    catch (PvcsRootHandlerNotFoundException pE)
	    {
		pE.printStackTrace();
		System.exit(1);
	    }

	    suiteSystem.closeProjectRoot(root);
	}
	catch(Exception e)
	{
	    System.out.println("Big Bad exception: ");
	    System.out.println(e.getMessage());
	    e.printStackTrace();
	}
    }
}
