/*
 * Copies one entity from a source project root into a container of a destination root, both opened
 * as Admin with an empty password. The source entity is placed in a selection set. CopyCmdOptions
 * carries the destination container plus a VmCopyCmdOptions extended option into CopyCmd. Any
 * Throwable is printed and not rethrown.
 */
package pvcs.test;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.CopyCmd;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteSystem;
import pvcs.vm.VmCopyCmdOptions;

public class CopyEntity
{
  public CopyEntity ()
  {
  }

  public static void printUsage ()
  {
    System.out.println ("Usage:  CopyEntity <source root> <source entity> " +
			"<destination root> <destination container>");
  }

  public static void main (String args[])
  {
    // The arguments are source root, source entity path, destination root and destination
    // container path. Extra arguments are ignored.
    if (args.length < 4)
    {
      printUsage();
      return;
    }

    try
    {
      // Open both roots
      SuiteSystem sys = new SuiteSystem();
      PvcsProjectRoot sourceRoot = sys.openProjectRoot("Source Root", args[0],
						       "Admin", "");
      PvcsProjectRoot destRoot   = sys.openProjectRoot("Destination Root",
						       args[2], "Admin", "");

      // Get source entity
      PvcsEntity sourceEntity = sourceRoot.getEntityByPath(args[1]);

      // Get the destination container
      PvcsEntity destEntity = destRoot.getEntityByPath(args[3]);
      // The destination path must resolve to an entity whose PvcsContainer becomes the copy
      // target.
      PvcsContainer destContainer = destEntity.getPvcsContainer();

      // Put the source object in a selection set.
      PvcsSelectionSet ss = new PvcsSelectionSet();
      ss.appendSelection(sourceEntity);

      // Instantiate the options.
      CopyCmdOptions options = new CopyCmdOptions(true);
      options.setDestination(destContainer);
      VmCopyCmdOptions vmoptions = new VmCopyCmdOptions();
      options.addExtendedOption(vmoptions);

      // The copy runs on whatever the selection set holds, here the single source entity.
      CopyCmd.getCmd(SuiteCmdSet.getCmdSet()).copy (options,ss);

      // Logout
      sourceRoot.getLocator().logout();
    }

    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
}
