/*
 * Prints the entity tree of the root opened from args[0], one line per entity with its type name,
 * indenting each level by four more spaces. With includeRevInfo set, versioned and revision items
 * also print their detail strings between rule lines. After printing it logs out, closes every
 * connection the system holds and exits 0. Any Throwable prints a trace and exits 1.
 */
package pvcs.test;

import java.util.Enumeration;

import pvcs.event.PvcsCallbackResetListener;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteSystem;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsSystem;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmTypeManager;

public class RootTest {
	/**
	 * Read once at class load; only a case-insensitive "true" enables it, and an absent property
	 * gives false.
	 */
	public static boolean includeRevs = System.getProperty("includeRevInfo", "false").equalsIgnoreCase("true");

	public static void main(String args[]) {
		try {
			MyListener listener = new MyListener();
			SuiteSystem system = new SuiteSystem();
			System.out.println("**** get root ****");
			PvcsProjectRoot root = null;
			try {
				// Both command sets are obtained before the root is opened; the returned objects
				// are not kept.
				VmCmdSet.getCmdSet();
				SuiteCmdSet.getCmdSet();
				root = system.openProjectRoot("Root", args[0], "Admin", "");
			} catch (PvcsLoginException le) {
				le.printStackTrace();
				System.exit(1);
			} catch (PvcsFileSystemAccessDeniedException fe) {
				fe.printStackTrace();
				System.exit(1);
			} catch (PvcsRootHandlerNotFoundException he) {
				he.printStackTrace();
				System.exit(1);
			}
			final PvcsSystem sys = root.getType().getTypeMgr().getConnection().getSys();
			sys.addListener(PvcsCallbackResetListener.class.getName(), listener);
			print(root, "");

			root.getLocator().logout();

			// close all connections
			for (Enumeration cons = sys.getConnections().elements(); cons.hasMoreElements();) {
				PvcsConnection con = (PvcsConnection)cons.nextElement();
				sys.closeConnection(con.getId());
			}
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}

	/**
	 * Recurses depth-first: for a root with child p holding item f, tab grows from "" to four and
	 * then eight spaces. An entity that is both a versioned and a revision item prints both
	 * blocks.
	 */
	public static void print(PvcsEntity e, String tab) {
		System.out.println(tab + e.getName() + " [" + e.getType().getName() + "]");
		if (includeRevs && e.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
			PvcsEntity vi = VmTypeManager.getVmVersionedItem(e);
			System.out.println(tab + "___________________");
			System.out.println(vi.toDetailString());
			System.out.println(tab + "___________________");
		}
		if (includeRevs && e.isA(VmTypeManager.REVISIONITEM_ATTRID)) {
			PvcsEntity ri = VmTypeManager.getVmRevisionItem(e);
			System.out.println(tab + "___________________");
			System.out.println(ri.toDetailString());
			System.out.println(tab + "___________________");
		}
		if (e.isContainer()) {
			PvcsContainer container = e.getPvcsContainer();
			if (container != null)
				if (container.hasChildren()) {
					String tab2 = tab + "    ";
					Enumeration children = container.elements();
					while (children.hasMoreElements()) {
						PvcsEntity pe = (PvcsEntity)children.nextElement();
						print(pe, tab2);
					}
				}
		}
	}
}
