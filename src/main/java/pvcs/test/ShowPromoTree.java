/*
 * Loads configuration from vcs.cfg, reads the suffix/value list stored under item 55, and turns
 * each suffix and its value into a PromotionModelPair to build a PromotionModel. It prints the
 * model's tree top-down from its top node, then prints the chain of parents for each node from
 * getDevNodes. Both printers recurse and share the static level counter as their indentation
 * depth, so each must leave it as it found it.
 */
package pvcs.test;

import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.ConfigItemSuffixValueList;
import pvcs.vm.param.ConfigItemValue;
import pvcs.vm.param.PromotionModel;
import pvcs.vm.param.PromotionModelNode;
import pvcs.vm.param.PromotionModelPair;

public class ShowPromoTree {

	
	public static void main(String [] args) {
		try {
			pvcs.vm.vms.Configuration.loadStatic(new ConfigInfo[] {new ConfigInfo("vcs.cfg", false)});
			int PROMO_MODEL = 55;
			ConfigItemValue civ = pvcs.vm.vms.Configuration.getValueStatic(PROMO_MODEL, false);
			System.out.println(civ.toString());
			// The same item is fetched again and cast; if it is not a suffix value list, the
			// ClassCastException ends main through the catch below.
			ConfigItemSuffixValueList cisvl = (ConfigItemSuffixValueList)pvcs.vm.vms.Configuration.getValueStatic(PROMO_MODEL, false);
			java.util.Enumeration suffixes = cisvl.getSuffixes();
			java.util.Vector suffAndVal = new java.util.Vector();
			while (suffixes.hasMoreElements()) {
				String suff = (String)suffixes.nextElement();
				String val = (String)cisvl.getValue(suff);
				suffAndVal.addElement(new PromotionModelPair(suff, val));
			}
			PromotionModel pm = new PromotionModel(suffAndVal);
			PromotionModelNode pmn = pm.getTopNode();
			System.out.println("\n\nShow Sub Nodes:\n");
			showSubNodes(pmn);
			java.util.Vector devnodes = pm.getDevNodes();
			if (devnodes != null) {
				System.out.println("\n\nShow 'Dev' Parents:\n");
				for (int i = 0; i < devnodes.size(); i++) {
					showParents((PromotionModelNode)devnodes.elementAt(i));
				}
			}
			
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Indent depth in spaces, shared by showSubNodes and showParents; each call returns it to the
	 * value it had on entry.
	 */
	private static int level = 0;
	private static void showSubNodes(PromotionModelNode pmn) {
		try {
			if (pmn != null) {
				for (int i = 0; i < level; i++) {
					System.out.print(" ");
				}
				System.out.println(pmn.getNodeName());
				java.util.Enumeration subNodes = pmn.getSubNodes();
				while (subNodes.hasMoreElements()) {
					PromotionModelNode pmn1 = (PromotionModelNode)subNodes.nextElement();
					// The increment and decrement bracket the recursive call so siblings print at
					// the same depth; a grandchild of the top node gets two leading spaces.
					level++; showSubNodes(pmn1); level--;
				}
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private static void showParents(PromotionModelNode pmn) {
		try {
			if (pmn != null) {
				for (int i = 0; i < level; i++) {
					System.out.print(" ");
				}
				System.out.println(pmn.getNodeName());
				PromotionModelNode pmn1 = pmn.getParentNode();
				// Recursion stops once getParentNode yields null; each ancestor prints one space
				// further in than the node below it.
				level++; showParents(pmn1); level--;
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
