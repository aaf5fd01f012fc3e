/*
 * Command-line check of entity deletion on an existing project root named by the arguments. After
 * checking that a project name differing only by case is refused, zombieCheck collects every
 * entity with zombieScan and removes each container's first child, handling descendants before
 * their ancestors. Each removed child must be tagged deleted, and a second removal of it must fail
 * with PvcsLockedByOtherException. Removing its first grandchild must fail with
 * PvcsDeletedEntityException. The static counters are shared by all removals, including the one in
 * checkCaseNames, and unexpected exceptions print an error and exit with status 1.
 */
package pvcs.test;

import java.util.Vector;

import pvcs.i18n.MsgProcessor;
import pvcs.i18n.PvcsLogger;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsDeletedEntityException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.SuiteSystem;
import pvcs.vm.VmProject;
import pvcs.vm.io.services.ItemContainer;

public class CheckZombie {

    /**
     * Shared tallies: successful removals, grandchild removals refused as deleted, and repeated
     * removals refused as expected.
     */
    protected static int c_childrenDeleted = 0;
    protected static int c_grandChildrenDeleted = 0;
    protected static int c_alreadyDeleted = 0;
    /**
     * Used only for its newProject helper.
     */
    protected static Validate c_validate = new Validate();

  public static void main(String[] args)
  {
    // With no arguments only usage is shown and the exit status is 0; otherwise args[0] and, when
    // given, args[1] replace the defaults below.
    if (args.length == 0)
    {
      System.out.println("Parameter 1 should be the root path.");
      System.out.println("Parameter 2 should be the existing root name.");
      System.exit(0);
    }

    String rootPath = "\\copernicus\\bwf\\roots\\53";
    String rootName = "53";

    if (args.length > 0)
    {
      rootPath = args[0];
    }

    if (args.length > 1)
    {
      rootName = args[1];
    }

    try
    {
      SuiteSystem ss = new SuiteSystem();
      PvcsProjectRoot root = null;

      try
      {
        root = ss.openProjectRoot(rootName, rootPath,
                                  "Admin", "");
      }
      catch (Throwable pe)
      {
        pe.printStackTrace();
        System.exit(1);
      }
      // checkCaseNames removes its own project before zombieCheck scans, so the scan does not list
      // it.
      checkCaseNames(root);
      zombieCheck(root);
      root.getLocator().logout();
    }
    catch (Throwable e)
    {
        System.out.println("\n\nTEST FAILED");
        PvcsLogger.getErrorLog().showWithStack(e, MsgProcessor.ERROR);

        System.exit(1);
    }
  }

  static void checkCaseNames(PvcsEntity aRootLevel)
  {
    try
    {
      // Project TEST is created at the top level; creating test, which differs only by case, must
      // then be refused, and success exits with status 1.
      VmProject project = c_validate.newProject("TEST", aRootLevel.getPvcsContainer(), ".", ".", null);
      try
      {
        c_validate.newProject("test", aRootLevel.getPvcsContainer(), ".", ".", null);
        System.out.println("ERROR.  failed case insensitivity test.");
        System.exit(1);
      }
      catch (PvcsNonUniqueNameException nune)
      {
        // expected: the names differ only by case.
      }
      catch (Throwable ue)
      {
        System.out.println("ERROR.  unexpected exception " + ue);
        ue.printStackTrace();
        System.exit(1);
      }
      // Removing the test project also goes through the double-removal check and adds to the
      // counters.
      CheckZombie.removeChild(aRootLevel.getPvcsContainer(), project);
    }
    catch (Throwable ue)
    {
      System.out.println("ERROR.  unexpected exception " + ue);
      ue.printStackTrace();
      System.exit(1);
    }
  }

  public static void zombieCheck(PvcsEntity aRootLevel)
  {
    // zombieScan lists each parent before its children, so walking the list backwards handles
    // every entity before any of its ancestors.
    Vector allEntities = zombieScan(aRootLevel, null);
    for (int i = allEntities.size() - 1; i >= 0; --i)
    {
      makeZombie((PvcsEntity) allEntities.elementAt(i));
    }

    System.out.println(c_childrenDeleted + " children deleted");
    System.out.println(c_grandChildrenDeleted + " grandchildren of deleted children raised PvcsDeletedEntityException");
    System.out.println(c_alreadyDeleted + " previously deleted entities detected");
  }

  public static void makeZombie(PvcsEntity e)
  {
    PvcsContainer parent;
    PvcsContainer child=null;

    PvcsEntity grandChild = null;

    if (e.isContainer())
    {
      parent = e.getPvcsContainer();
      // Only the first child is removed; empty containers and item containers are skipped.
      if (parent.hasChildren() &&
          !(parent instanceof ItemContainer))
      {
        PvcsEntityArray entities = parent.getChildren();
        // The grandchild is captured before removal, while its parent is still live.
        PvcsEntity child2 = entities.firstElement();
        if (child2.isContainer())
        {
          child =  child2.getPvcsContainer();
          if (child.hasChildren() &&
              !(child instanceof ItemContainer))
          {
            PvcsEntityArray children2 = child.getChildren();
            grandChild = children2.firstElement();
          }
        }

      try
      {
        // A child already tagged deleted before removal is reported but still removed.
        if (child2.isDeleted())
        {
          System.out.println("ERROR - deleted child");
        }

        removeChild(parent, child2);
      }
      catch (Throwable ue)
      {
        System.out.println("ERROR. " + ue);
        ue.printStackTrace();
        System.exit(1);
      }
      if (!child2.isDeleted())
      {
          System.out.println("ERROR - child not tagged as deleted");
      }

      // Passing true makes removeChild rethrow, so the expected PvcsDeletedEntityException reaches
      // the catch below. Any other exception exits; if the removal succeeds, nothing is reported
      // here.
      if (grandChild != null)
      {
        try
        {
          // removing a grandchild of the deleted child must fail.
          CheckZombie.removeChild(child, grandChild, true);
        }
        catch (PvcsDeletedEntityException pe)
        {
          c_grandChildrenDeleted++;
        }
        catch (Throwable ue)
        {
          System.out.println("ERROR. " + ue);
          ue.printStackTrace();
          System.exit(1);
        }
      }
      }
    }
  }

  private static void removeChild(PvcsContainer parent, PvcsEntity child) throws Throwable
  {
      CheckZombie.removeChild(parent, child, false);
  }

  private static void removeChild(PvcsContainer parent, PvcsEntity child, boolean ignoreExc) throws Throwable
  {
      // The first removal is committed in its own transaction; the count is raised before
      // saveChanges.
      PvcsTransactionIo trans = parent.getTransaction();
      trans.beginTransaction();
      try
      {
          parent.removeChild(child);
          System.out.println("removed " + child.getName());
          c_childrenDeleted++;
          trans.saveChanges();
      }
      catch (Throwable ue)
      {
          // With the flag set, the failure goes back to the caller and the second attempt below is
          // skipped; otherwise the program exits.
          if (ignoreExc)
          {
              throw ue;
          }

          System.out.println("ERROR. " + ue);
          ue.printStackTrace();
          System.exit(1);
      }
      finally
      {
        trans.endTransaction();
      }

      // now try again - removing the deleted child must fail.
      trans = parent.getTransaction();
      trans.beginTransaction();
      try
      {
          // A second removal of the same child is expected to fail with
          // PvcsLockedByOtherException; success only prints an error and the run goes on.
          parent.removeChild(child);
          System.out.println("ERROR.  Shouldn't be able to remove a zombie.");
      }
      catch (PvcsLockedByOtherException pne)
      {
        c_alreadyDeleted++;
        // all is well.
      }
      catch (Throwable ue)
      {
        System.out.println("ERROR.  caught " + ue);
        ue.printStackTrace();
        System.exit(1);
      }
      finally
      {
        trans.endTransaction();
      }
  }


  protected static Vector zombieScan(PvcsEntity e, 
				       Vector entities
				       )
  {
    // Accumulator: a null list starts a new Vector, and each recursive call adds to the same one,
    // giving a pre-order list with the start entity first.
    Vector result = entities;
    if (result == null)
    {
      result = new Vector();
    }

    result.addElement(e);

    if (e.isContainer())
    {
      PvcsContainer c = e.getPvcsContainer();
      PvcsEntityArray children = c.getChildren();
      for (int i = 0; i < children.size(); ++i)
      {
	zombieScan(children.elementAt(i),
	      result);
      }
    }

    return result;
  }

}
