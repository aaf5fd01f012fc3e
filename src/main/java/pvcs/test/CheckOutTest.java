package pvcs.test;

import java.io.File;
import java.util.Enumeration;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.SuiteSystem;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.workitem.WorkPath;

/**
 * Checks out a versioned item with each of 13 option combinations and reports where the work file
 * lands. Args: root path, file target, directory target, optional mode "601" (the default) or
 * "level".
 */
public class CheckOutTest
{
  static String c_aFile = "c:\\bar.txt";
  static String c_aDir = "c:\\bletch";

  public static void main(String[] args)
  {
    boolean recursive = true;
    // args[1] and args[2] are required; fewer than three arguments throw
    // ArrayIndexOutOfBoundsException.
    c_aFile = args[1];
    c_aDir = args[2];
    int testType = 1;

    // Without a mode the 601 layout is expected. With an unknown mode testType stays 1 and
    // c_destinations stays null, so checkOut fails when it indexes it.
    if (args.length <= 3 || args[3].equals("601"))
    {
      testType = 2;
      // Index equals the option value 0-12 passed to checkOut; 4-7 point at the file target
      // itself.
      c_destinations = new String [] {
        "c:\\temp\\work\\60\\Proj0\\Fold0", // option 0
        "c:\\temp\\work\\60\\Proj0\\Fold0", // option 1
        "c:\\bwftemp\\0\\0", // option 2
        "c:\\temp\\work\\60\\Proj0\\Fold0", // option 3

        c_aFile, // option 4
        c_aFile, // option 5
        c_aFile, // option 6
        c_aFile, // option 7

        "c:\\temp\\work\\60\\Proj0\\Fold0", // option 8
        c_aDir, // option 9
        c_aDir + "\\0\\0", // 10
        c_aDir, // 11
        c_aDir + "\\Fold0" // 12
      };
    }
    else if (args.length > 3 && args[3].equals("level"))
    {
      testType = 2;
      c_destinations = new String [] {
        "\\tmp\\work\\60\\Proj\\Proj0\\Projx", // option 0
        "\\tmp\\work\\60\\Proj\\Proj0\\Projx", // option 1
        "\\tmp\\work\\60\\Proj\\0\\X", // option 2
        "\\tmp\\work\\60\\Proj\\Proj0\\Projx", // option 3

        c_aFile, // option 4
        c_aFile, // option 5
        c_aFile, // option 6
        c_aFile, // option 7

        c_aDir + "\\Proj0\\Projx", // option 8
        c_aDir, // option 9
        c_aDir + "\\0\\X", // 10
        c_aDir, // 11
        c_aDir + "\\Projx" // 12
      };
    }


    // open a root.
    SuiteSystem ss = new SuiteSystem();
    PvcsProjectRoot root = null;

    try
    {
      PvcsProjectRoot projRoot = ss.openProjectRoot("Root", args[0],
                                                    "Admin", "");
      root = projRoot;
    }
    catch (PvcsLoginException ple)
    {
      ple.printStackTrace();
      System.exit(1);
    }
    catch (PvcsFileSystemAccessDeniedException fsade)
    {
      fsade.printStackTrace();
      System.exit(1);
    }
    catch (PvcsRootHandlerNotFoundException rhnfe)
    {
      rhnfe.printStackTrace();
      System.exit(1);
    }

    // For each option, try a group.
    for (int i = 0; i < 13; ++i)
    {
      try
      {
        checkOut(root, i, testType, recursive);
      }
      catch (PvcsException pe)
      {
        pe.printStackTrace();
        System.exit(1);
      }
    }

    root.getLocator().logout();
    System.out.println("Done.");
  }

  static String [] c_destinations;

  /**
   * Checks out the first versioned item found below the entity and
   * verifies where the work file ends up.
   * @param entity - to search for a versioned item.
   * @param option - even values select the project, odd values the item;
   *                 option % 4 < 2 uses the workpath attribute;
   *                 0-3 without work item,
   *                 4-7 into a file work item (4 and 6 expect an
   *                 illegal argument),
   *                 8-12 into a directory work item.
   * @param testType - 2 checks out from the grandparent project if any,
   *                   3 expects the work file at the file work item.
   * @return true if a versioned item was found.
   * @throws PvcsException
   */
  public static boolean checkOut(PvcsEntity entity, int option, int testType, boolean recursive)
    throws PvcsException
  {
    // Unused.
    boolean terminate = option == 12;
    if (entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
    {
      PvcsEntity vi = VmTypeManager.getVmVersionedItem(entity);
      PvcsEntity proj = VmTypeManager.getVmProject(
        vi.getParent(VmTypeManager.VM_PROJECT_ATTRID));

      // use the grandparent project if there is one.
      if (testType == 2)
      {
        PvcsEntity parentProj = VmTypeManager.getVmProject(
          proj.getParent(VmTypeManager.VM_PROJECT_ATTRID));
        if (parentProj != null)
        {
          proj = parentProj;
        }
      }

      CheckOutCmdOptions copt = new CheckOutCmdOptions();
      copt.setRecursive(recursive);
      copt.setBaseProjectPath(proj.getEntityPath());

      boolean fileTarget = false;
      if (option < 4)
      {
        copt.setWorkItem(null);
      }
      else if (option < 8)
      {
        copt.setWorkItem(new WorkPath(c_aFile));
        fileTarget = true;
      }
      else 
      {
        copt.setWorkItem(new WorkPath(c_aDir));
      }

      PvcsSelectionSet set = new PvcsSelectionSet();
      if (option % 2 == 0)
      {
        set.appendSelection(proj);
      }
      else
      {
        set.appendSelection(vi);
      }

      // Options 0,1,4,5,8,9,12 use the workpath attribute; 2,3,6,7,10,11 do not.
      copt.setUseWorkpathAttribute(option % 4 < 2);

      // overwrite whatever is visible.
      copt.setAfterCheckOutOption(2);
      copt.setOverwriteWorkItem(1);

      String dest;
      if (testType == 3)
      {
        dest = c_aFile;
      }
      else
      {
        dest  = c_destinations[option];
      }

      // A file target is the work file itself; otherwise the file is expected as "test0.txt"
      // inside dest.
      File testFile = new File(dest + 
                               (fileTarget ? "" : "\\test0.txt"));
      // Removed first so a leftover file cannot make the existence check pass.
      if (testFile.exists())
      {
        testFile.delete();
      }

      try
      {
        if (fileTarget)
        {
          copt.setWorkItemTarget(true);
          VmCmdSet.getCmdSet().get(copt, set);
        }
        else
        {
          VmCmdSet.getCmdSet().get(copt, set);
        }

        // Reaching here means options 4 and 6 did not throw as expected; it is reported, not
        // fatal.
        if (option == 4 || option == 6)
        {
          System.out.println("Expected illegal argument for option " + 
                           option);
        }

        if (!testFile.exists())
        {
          System.out.println("Check out not in expected location. option " +
                             option + " mode " + testType + " to " + dest);
        }

        // remove the checked-out file.
        testFile.delete();
      }
      catch (IllegalArgumentException iae)
      {
        if (option != 4 && option != 6)
        {
          System.out.println("Got illegal argument for option " + 
                             option);
        }
      }
      return true;
    }
    else if (entity.isContainer())
    {
      PvcsContainer cont = entity.getPvcsContainer();
      // Depth-first: stops at the first child subtree that contains a versioned item.
      if (cont != null && cont.hasChildren())
      {
        Enumeration e = cont.elements();
        while (e.hasMoreElements())
        {
          PvcsEntity child = (PvcsEntity) e.nextElement();
          if (checkOut(child, option, testType, recursive))
          {
           return true;
          }
        }
      }
    }
    return false;
  }
}
