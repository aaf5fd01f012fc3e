/*
 * Migrates one entity into another root. Given four arguments, it opens the source and destination
 * roots as Admin and resolves the source entity and the destination entity's container by path. It
 * then runs Migrate53Cmd with a selection set holding the source entity and copy options aimed at
 * that container. Fewer than four arguments prints usage and returns.
 */
package pvcs.test;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteSystem;
import pvcs.vm.Migrate53Cmd;
import pvcs.vm.VmCmdSet;

public class Migrate53Entity {
	public static void printUsage() {
		System.out.println("Usage:  Migrate53Entity <source root> <source entity> <destination root> <destination container>");
	}
	
	public static void main(String[] args) {
		if(args.length < 4) {
			printUsage();
			return;
		}

		try {
			SuiteSystem     suiteSystem = new SuiteSystem();
			PvcsProjectRoot srcRoot = suiteSystem.openProjectRoot("Source Root", args[0],"Admin","" );
			// These checks only print a message and execution goes on, so a null result makes a
			// later call throw, which the Throwable catch then prints.
			if(srcRoot == null)
				System.out.println("Failed to find source root.");

			PvcsProjectRoot destRoot = suiteSystem.openProjectRoot("Destination Root", args[2],"Admin","" );
			if(destRoot == null)
				System.out.println("Failed to find destination root.");

			PvcsEntity srcEntity = srcRoot.getEntityByPath(args[1]);
			if(srcEntity == null)
				System.out.println("Failed to find source entity.");
			
			PvcsEntity destEntity = destRoot.getEntityByPath(args[3]);
			// args[3] names an entity whose container becomes the destination.
			PvcsContainer destCont = destEntity.getPvcsContainer();
			if(destCont == null)
				System.out.println("Failed to find destination container.");
			
			PvcsSelectionSet selections = new PvcsSelectionSet();
			selections.appendSelection(srcEntity);
		
			CopyCmdOptions options = new CopyCmdOptions(true);
			options.setDestination(destCont);
	
			Migrate53Cmd migrate53Cmd = Migrate53Cmd.getCmd(VmCmdSet.getCmdSet());
			migrate53Cmd.migrate(options, selections);

			srcRoot.getLocator().logout();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
