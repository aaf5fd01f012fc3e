/*
 * Runnable that opens root "Root" at m_args[0] as user m_args[1] with an empty password. getRoot
 * returns null until run succeeds, and any failure exits the process.
 */
package pvcs.test;

import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteSystem;

class Runner implements Runnable {

	public Runner(String args[]) {
		m_args = args;
	}

	public PvcsProjectRoot getRoot() {
		return m_root;
	}

	PvcsProjectRoot m_root;
	String m_args[];

	public void run() {
		try {
			m_root = SuiteSystem.getSuiteSystem().openProjectRoot("Root", m_args[0], m_args[1], "");
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
}
