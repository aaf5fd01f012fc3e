/*
 * Opens the project root whose path is the first argument, then makes five passes over its tree,
 * each pass applying one revision selection flavor. In each pass, test sets labels "bar" and
 * "foo", promotion group "qa" and that flavor on every non-item entity, then recurses into its
 * children. For each versioned item it prints the default revision that results. The static
 * c_first flag is shared across all passes, and a reset listener is registered on the system
 * before the passes run.
 */
package pvcs.test;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.event.PvcsCallbackResetListener;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.SuiteSystem;
import pvcs.system.PvcsSystem;
import pvcs.vm.RevisionSelectionCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.VmNoSuchRevisionException;

/**
 * Applies each revision selection flavor to a project root and prints the
 * resulting default revisions.
 */

public class RevSel {
	/**
	 * Because this flag is static and never reset, the tip, label and promotion group lines print
	 * for only the first versioned item reached in the whole run, not once per pass.
	 */
	static boolean c_first = true;
	public static void main(String args[]) {
		MyListener listener = new MyListener();
		SuiteSystem system = new SuiteSystem();
		System.out.println("**** get root ****");
		PvcsProjectRoot root = null;
		try {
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
		// Each failed open exits the process, so root is non-null when this line runs.
		final PvcsSystem sys = root.getType().getTypeMgr().getConnection().getSys();
		sys.addListener(PvcsCallbackResetListener.class.getName(), listener);

		// Pass j selects one flavor in test's switch: 0 is CONFIG, 1 PARENT, 2 TIP, 3 LABELS and 4
		// PROMO_GROUP.
		for (int j=0; j<5; j++)
			test(root, j);

		root.getLocator().logout();
	}

	public static void test(PvcsEntity e, int j) {
		// Versioned items get no options set on them, and the recursion stops at them.
		if (e.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
			VmVersionedItem vmItem = VmTypeManager.getVmVersionedItem(e);
			if (c_first) {
				System.out.println("item " + e.getName());
				System.out.println(" tip   " + vmItem.getTip());
				System.out.println(" foo   " + vmItem.getRevByLabel("foo"));
				System.out.println(" qa    " + vmItem.getRevByPromoGroup("qa"));
				c_first = false;
			}
			try{
				System.out.println(" def   " + vmItem.getDefaultRevision());
			} catch (VmNoSuchRevisionException nr) {
				System.out.println(" def   " + "NONE_FOUND");
			}
			return;
		}
		// Labels and promotion group are set whatever the flavor is; a j outside 0 to 4 keeps the
		// CONFIG flavor passed to the constructor.
		RevisionSelectionCmdOptions rso = new RevisionSelectionCmdOptions(e, RevisionSelectionCmdOptions.CONFIG);
		Vector labels = new Vector();
		labels.addElement("bar");
		labels.addElement("foo");
		rso.setLabels(labels);
		rso.setPromoGroup("qa");
		switch (j) {
		case 0:
			rso.setFlavor(RevisionSelectionCmdOptions.CONFIG);
			break;
		case 1:
			rso.setFlavor(RevisionSelectionCmdOptions.PARENT);
			break;
		case 2:
			rso.setFlavor(RevisionSelectionCmdOptions.TIP);
			break;
		case 3:
			rso.setFlavor(RevisionSelectionCmdOptions.LABELS);
			break;
		case 4:
			rso.setFlavor(RevisionSelectionCmdOptions.PROMO_GROUP);
			break;
		}
		try {
			System.out.println("setting options = " + j + " for " + e.getName());
			VmCmdSet.getCmdSet().setRevisionSelectionProperties(rso);
		}
		catch (Exception ex) {
			System.out.println("exception " + ex);
			System.exit(1);
		}
		// Children are visited only after this entity's options have been applied.
		if (e.isContainer()) {
			PvcsContainer container = e.getPvcsContainer();
			if (container != null)
				if (container.hasChildren()) {
					Enumeration children = container.elements();
					while (children.hasMoreElements()) {
						PvcsEntity pe = (PvcsEntity)children.nextElement();
						test(pe, j);
					}
				}
		}
	}
}
