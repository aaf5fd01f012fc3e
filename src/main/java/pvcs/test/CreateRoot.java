/*
 * Creates a project root at the path given as second argument, with the root type chosen by the
 * first. "6.0" selects root type "file" and "5.3" selects "file53", and both attach a
 * VmCmdOptionsRoot extended option. An existing or locked root prints a message and exits with
 * status 0. Other exceptions are printed, after which the program exits because root is still
 * null. On success the new root is closed again.
 */
package pvcs.test;

import pvcs.suite.CmdOptionsRoot;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootExistsException;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.SuiteSystem;
import pvcs.vm.VmCmdOptionsRoot;

/**
	Create a project root using SuiteSystem.createProjectRoot().
*/

public class CreateRoot 
{

    public static void main(String args[])
    {
        // usage() ends the JVM, so the array reads below never see fewer than two arguments.
        if (args.length < 2) usage();

        System.out.println (args[0]);
        System.out.println (args[1]);

	PvcsTransactionIo ti = null;
	PvcsProjectRoot root = null;
	SuiteSystem s = new SuiteSystem ();
	try 
	{
	    CmdOptionsRoot options = null;

	    // The match is exact, so a value such as "6" falls through to usage().
	    if (args[0].equals ("6.0"))
	    {
		options = new CmdOptionsRoot
		    ("RootProject", args[1], "Admin", "");

		options.setRootType ("file");
		VmCmdOptionsRoot options2 = new VmCmdOptionsRoot ();
		options.addExtendedOption (options2);
		root = s.createProjectRoot (options);
	    }
	    else if (args[0].equals ("5.3"))
	    {
		options = new CmdOptionsRoot
		    ("RootProject", args[1], "Admin", "");

		options.setRootType ("file53");
		VmCmdOptionsRoot options2 = new VmCmdOptionsRoot ();
		options.addExtendedOption (options2);
		root = s.createProjectRoot (options);
	    }
	    else
		usage ();
	}

	catch (PvcsRootExistsException x)
	{
	    System.out.println ("Root: " + args[1] + " already exists");
	    System.exit(0);
	}
	catch (PvcsLockedByOtherException x)
	{
	    System.out.println ("Root: " + args[1] + " locked by another user");
	    System.exit(0);
	}
        catch (Exception e)
        {
            System.out.println ("Big Bad exception: ");
            System.out.println (e.getMessage());
            e.printStackTrace();
        } 

	finally
	{
	    if (ti != null)
		ti.endTransaction ();
	}

	// root is non-null only when createProjectRoot returned normally.
	if (root != null)
	{
	    System.out.println ("Got Root!");
	    s.closeProjectRoot (root);
	}
        else
            System.exit(0);
	    
    }

    public static void usage()
    {
        System.out.println ("usage:\n");
        System.out.println ("java CreateRoot <root type> <rootPath>\n");
        System.out.println ("where");
        System.out.println ("\t<root type> = 6.0 \n");
        System.out.println ("or");
        System.out.println ("\t<root type> = 5.3 \n");
        System.exit(0);
    }
}
