/*
 * Thread that opens a root through the shared SuiteSystem, counts the entities in its tree, and
 * reports whether the count matches c_total. The first counting thread to see c_total at zero sets
 * it as the baseline.
 */
package pvcs.test;

import java.util.Enumeration;

import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteSystem;

class RootTestCount extends Thread {
	public String m_rootName, m_rootDir;
	
	public static int c_total = 0;
	static int c_counter = 0;

	RootTestCount(String rroot, String rname) {
		m_rootName = rname;
		m_rootDir = rroot;
	}
	
	public void run() {
		SuiteSystem system = SuiteSystem.getSuiteSystem();
		PvcsProjectRoot root = null;
		try {
			root = system.openProjectRoot(m_rootName, m_rootDir, "Admin", "");
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
		countItems(root);
		root.getLocator().logout();
	}

	/**
	 * Counts this entity plus all its descendants, plus val: a root with two leaf children gives 1
	 * + 1 + 1 = 3.
	 */
	public int count(PvcsEntity e, int val) {
		int newval = val+1;
		if (e.isContainer()) {
			PvcsContainer container = e.getPvcsContainer();
				if (container.hasChildren()) {
					Enumeration children = container.elements();
					while (children.hasMoreElements()) {
						PvcsEntity pe = (PvcsEntity)children.nextElement();
						newval += count(pe, 0);
					}
				}
		}
		return newval;
	}
	/**
	 * Synchronized on the class, so the c_counter updates and printed lines of different threads
	 * do not interleave.
	 */
	static synchronized void report(int k) {
		c_counter++;
		String s = "";
		if (k==c_total)
			System.out.println("happy camper " + c_counter + " counted " + k);
		else
			System.out.println("**** ERROR **** Expected " + c_total + ".  Counted " + k);
	}
	public void countItems(PvcsEntity e) {
		int j=count(e,0);
		if (c_total==0)
			c_total=j;
		report(j);
	}
}
