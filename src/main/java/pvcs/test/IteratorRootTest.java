/*
 * Opens a project root at the path given as the first argument, logging in as Admin with an empty
 * password, and prints its entities forward and then backward. Any of the three open failures
 * prints a stack trace and exits with status 1. The printing pass walks a single EntityIterator
 * built over the root followed by a recursive iterator over the root's container, then logs out.
 */
package pvcs.test;

import java.util.Vector;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.EntityIterator;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.RecursiveContainerIterator;
import pvcs.suite.SuiteSystem;

public class IteratorRootTest
{

    public static void main(String args[])
    {
	MyListener listener = new MyListener();
	SuiteSystem suiteSystem = new SuiteSystem();
	
	System.out.println("**** get root ****");

	PvcsProjectRoot root = null;
	
	try
	{
	    root = suiteSystem.openProjectRoot("Root", args[0],"Admin","" );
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

	print(root);

	// Logout happens only after both passes of print have finished with the root.
	root.getLocator().logout();
    }

    public static void print(PvcsProjectRoot pvcsRoot)
    {
	PvcsContainer pvcsContainer = pvcsRoot.getPvcsContainer();

	// The root is added by hand so that it is printed first, ahead of its contents.
	Vector v = new Vector();
	v.addElement(pvcsRoot);
	v.addElement(new RecursiveContainerIterator(pvcsContainer)); // Note that it _doesn't_ start at the root

	EntityIterator iter = new EntityIterator(v);

	while (iter.hasMoreElements())
	{
	    PvcsEntity entity = (PvcsEntity) iter.nextElement();
	    System.out.println(entity.getName() + " [" + entity.getType().getName() + "]" );
	}

	System.out.println("\n------- in reverse order ----------");

	// The same iterator is reused, sitting at its end after the forward loop; retreat comes before
	// get so each step reads the element before the current position.
	while (!iter.atBegin())
	{
	    iter.retreat();
	    PvcsEntity entity = iter.get();
	    System.out.println(entity.getName() + " [" + entity.getType().getName() + "]" );
	}

    }


}
