/*
 * Draws entity ids from a file-backed id generator for a project root. For each block of 100 ids
 * it reaches, it prints the block number, ten per row over 100 rows, so that two concurrent runs
 * can be checked for shared blocks. Both command sets are fetched before the root is opened, and
 * init must receive the root's core before any id is drawn.
 */
package pvcs.test;

import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteSystem;
import pvcs.suite.io.BaseIdGen;
import pvcs.suite.io.file.EntityIdFileGen;
import pvcs.vm.VmCmdSet;

public class FileSemaphoreTest {
	public final static int			NUM_ROWS	 = 100;
	public final static int			IDS_PER_ROW  = 10;


	public static void main(String args[]) {
		if (args.length == 0) {
			System.out.println("Invoke this with the directory for a project root.");
			System.out.println("It fetches entity id's and prints the start of each block,");
			System.out.println("showing 100 rows of 10 ids per row.");
			System.out.println("Running this in 2 different processes simultaneously for the same root");
			System.out.println("should NOT result in any duplicate block id's.");
			System.exit(0);
		}

		PvcsEntity			entity   = null;
		SuiteSystem			suite	 = new SuiteSystem();
		try {
			VmCmdSet.getCmdSet();
			SuiteCmdSet.getCmdSet();
			entity = suite.openProjectRoot("Root", args[0], "Admin", "");
		} catch(Exception e) {
			e.printStackTrace();
			System.exit(1);
		}

		BaseIdGen idGen = new EntityIdFileGen();
		idGen.init(entity.getCore());

		// Skip ids until the first id of a block of 100 comes up
		String line;
		int    num = 0;
		for (int i = 0; i < NUM_ROWS; i++) {
			line = ", ";
			for (int j=0; j < IDS_PER_ROW; j++) {
				num = 0;
				// num starts at 0, so at least one id is always drawn, and a failed draw is
				// ignored and retried; an id such as 301 ends the loop and prints block 3.
				while(num % 100 != 1)
					try {
						num = (int)idGen.getNextId();
					} catch (Exception e) {
					}
				line += (num / 100) + ", ";
				try {
					Thread.sleep(1);
				} catch (Exception e) {
				}
			}
			// substring(2) drops the leading ", " the row was seeded with.
			System.out.println(line.substring(2));
		}
	}
}
