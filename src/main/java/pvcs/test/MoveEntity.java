/*
 * Moves one entity between roots, opening the roots named by args[0] and args[2] as Admin. It
 * resolves args[1] to the entity to move and args[3] to an entity whose container is the
 * destination. It then calls move on the suite command set and logs out of both roots. Fewer than
 * four arguments prints usage, and any failure is printed from the Throwable catch.
 */
package pvcs.test;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteSystem;

public class MoveEntity {
	public static void printUsage() {
		System.out.println("Usage:  MoveEntity <source root> <source entity> <destination root> <destination container>");
	}
	
	public static void main(String[] args) {
		if(args.length < 4) {
			printUsage();
			return;
		}

		try {
			SuiteSystem     suiteSystem = new SuiteSystem();
			PvcsProjectRoot firstRoot = suiteSystem.openProjectRoot("Source Root", args[0],"Admin","" );
			PvcsProjectRoot secondRoot = suiteSystem.openProjectRoot("Destination Root", args[2],"Admin","" );
			PvcsEntity      entityToMove = firstRoot.getEntityByPath(args[1]);
			PvcsEntity      dstContainer = secondRoot.getEntityByPath(args[3]);
			PvcsContainer   realCont = dstContainer.getPvcsContainer();
			
			PvcsSelectionSet   selections = new PvcsSelectionSet();
			selections.appendSelection(entityToMove);
			
			SuiteCmdSet cmdSet = SuiteCmdSet.getCmdSet();
			cmdSet.move(selections, realCont);

			firstRoot.getLocator().logout();
			secondRoot.getLocator().logout();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
