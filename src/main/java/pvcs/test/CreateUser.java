/*
 * Creates a user on the root named by the first argument, with the id from the second and an
 * optional password from the third. It then reads the user back, changes the password and deletes
 * the user. Each write runs between beginTransaction and saveChanges on the root's transaction
 * object, with endTransaction in a finally block. Every handler calls System.exit, so later steps
 * run only when earlier ones succeed. Failures opening the root exit with 1, all other failures
 * with 0.
 */
package pvcs.test;

import java.io.IOException;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.PvcsAdmin;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsMemberExistsException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.PvcsUser;
import pvcs.suite.SuiteSystem;

/**
	Create a user using PvcsAdmin.createUser().
*/

public class CreateUser
{

    public static void main(String args[])
    {
        // usage() exits the JVM, so args[0] and args[1] below are always present.
        if (args.length < 2) usage();

        String rootPath = args[0];
        String userId = args[1];
        String userPassword = null;
        // Without a third argument the password passed to createUser is null.
        if (args.length > 2)
            userPassword = args[2];

	PvcsProjectRoot root = null;
	SuiteSystem s = new SuiteSystem ();
	try 
	{
	    root = s.openProjectRoot ("RootProject", rootPath, "Admin", "");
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

	// Every exception handler above exits, so this check only covers openProjectRoot returning
	// null.
	if (root == null)
	{
	    System.out.println ("Failed getting root " + rootPath);
	    System.exit(0);
	}

        PvcsUser user = null;
        PvcsLocator locator = root.getLocator ();
        // The same transaction object is reused for the create, password change and delete blocks,
        // each opened and ended separately.
        PvcsTransactionIo ti = root.getTransaction ();

        try
        {

            ti.beginTransaction ();
            PvcsAdmin admin = locator.getAdmin ();
            // The user is created through the locator's admin object inside the open transaction,
            // and saveChanges persists it.
            user = admin.createUser (userId, userPassword);
            ti.saveChanges ();
        } 
        catch (PvcsIdCreationException e)
        {
	    System.out.println ("**** createUser failed. ****");
            e.printStackTrace ();
            System.exit(0);
        } 
        catch (PvcsTypeNotFoundException e)
        {
	    System.out.println ("**** createUser PvcsTypeNotFoundException. ****");
            System.exit(0);
        } 
        catch (PvcsLockedByOtherException e)
        {
	    System.out.println ("**** createUser PvcsLockedByOtherException. ****");
            System.exit(0);
        } 
        catch (PvcsBadChildTypeException e)
        {
	    System.out.println ("**** createUser PvcsBadChildTypeException. ****");
            System.exit(0);
        } 
        catch (PvcsMemberExistsException e)
        {
            System.out.println ("**** User " + userId
                                + " already exists. ****");
            System.exit(0);
        } 
        catch (PvcsEntityCreationException e)
        {
            System.out.println ("**** User " + userId
                                + " entity creation problem. ****" + e.getMessage());
            System.exit(0);
        } 
        catch (PvcsIoException e)
        {
	    System.out.println ("**** createUser PvcsIoException. ****");
            System.exit(0);
        } 
        catch (IOException e) 
        {
	    System.out.println ("**** createUser IOException. ****");
            System.exit(0);
        }
        finally
        {
            // Because each handler exits the JVM first, this finally runs in practice only after a
            // successful save.
            ti.endTransaction ();
        }

	System.out.println ("**** Creating User ****");
	if (user == null)
	{
	    System.out.println (" Failed creating user");
	    System.exit(0);
	}
	System.out.println ("Created user " + user.getName () + " password: "
            + user.getUserPassword ());

	System.out.println ("**** Getting User ****");
	// Looks the user up again by id through a fresh getAdmin call, to confirm the saved user can
	// be found.
	PvcsUser user1 = locator.getAdmin ().getUser (userId);
	if (user1 == null)
	{
	    System.out.println (" Failed getting user");
	    System.exit(0);
	}
	System.out.println ("Got user: " + user1.getName () + " password: "
            + user1.getUserPassword ());

	System.out.println ("**** Changing User Password ****");
        try
        {
            ti.beginTransaction ();
            // The new password is the fixed string "dodo". The change is written only by the
            // saveChanges call that follows.
            user1.setUserPassword ("dodo");
            ti.saveChanges ();
        } 
        catch (Exception e)
        {
	    System.out.println ("**** change password Exception. ****");
            e.printStackTrace ();
            System.exit(0);
        }
        finally
        {
            ti.endTransaction ();
        }
        // Reads the password through the attribute helper under PASSWORDID instead of
        // getUserPassword, showing the stored attribute after the change.
        System.out.println (
            "User password after change: " + 
            user1.getPvcsAttributeHelper ().
                getAttribute (PvcsTypeManager.PASSWORDID));

        // delete the user
        try
        {
            ti.beginTransaction ();
            // Deletion is by id, not by the PvcsUser object, and runs in its own transaction.
            locator.getAdmin ().deleteMember (userId);
            ti.saveChanges ();
        } 
        catch (Exception e)
        {
	    System.out.println ("**** deleteMember Exception. ****");
            e.printStackTrace ();
            System.exit(0);
        }
        finally
        {
            ti.endTransaction ();
        }
	System.out.println ("**** User deleted ****");

	// Reached only if every earlier step succeeded.
	s.closeProjectRoot (root);
    }

    public static void usage()
    {
        System.out.println ("usage:");
        System.out.println ("java CreateUser <rootPath> <userId> <userPassword>");
        System.out.println ("<userPassword> is optional");
        System.exit(0);
    }
}
