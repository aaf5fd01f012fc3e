package pvcs.test;

import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootAdmin;
import pvcs.suite.SuiteSystem;
import pvcs.suite.io.net.RootAdminNet;
import pvcs.system.PvcsClientInfo;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsSystem;

public class RootAdminTest {
	public static void main(String args[]) {
		try {
			MyListener listener = new MyListener();
			SuiteSystem system = new SuiteSystem();
			System.out.println("**** get root ****");
			PvcsProjectRoot root = null;
			root = system.openProjectRoot("Root", args[0], "Admin", "");

			getUsers(args[0]);
			system.closeProjectRoot(root);
		}
		catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		System.exit(1);
	}

	public static void getUsers(String rn) {
		PvcsRootAdmin ra = null;

		final PvcsSystem sys = PvcsSystem.getSystem();

		// check for remote root
		if (rn.startsWith("pvcsd://")) {
			String tmp = rn.replace('\\', '/');
			int lastSlash = tmp.lastIndexOf('/');
			sys.addInterface(new RootAdminNet());
			String serverName = tmp.substring(0, lastSlash + 1)
					+ PvcsSystem.getName();
			PvcsConnection conn = sys.getConnection(serverName);
			System.out.println("ServerName: " + serverName);
			ra = (PvcsRootAdmin)conn.getInterface(rootAdminClass == null? (rootAdminClass = loadClass("pvcs.suite.PvcsRootAdmin")): rootAdminClass);
		}
		else
			ra = (PvcsRootAdmin)sys.getInterface(rootAdminClass == null? (rootAdminClass = loadClass("pvcs.suite.PvcsRootAdmin")): rootAdminClass);

		System.out.println("RAT: going to getLoggedInUsers()");
		// Maps each root name to a table keyed by Long client id, whose values are arrays holding
		// the user name and a PvcsClientInfo.
		Hashtable users = ra.getLoggedInUsers();
		System.out.println("RAT: gotLoggedInUsers()");

		// we got the hashtable, lets report on them
		Object[] oa;
		Hashtable h;
		for (Enumeration roots = users.keys(); roots.hasMoreElements();)
		{
			oa = null;
			String rootName = (String)roots.nextElement();
			h = (Hashtable)users.get(rootName);
			System.out.println("------ Root: " + rootName);
			for (Enumeration clients = h.keys(); clients.hasMoreElements();) {
				Long scid = (Long)clients.nextElement();
				oa = (Object[])h.get(scid);
				String user = (String)oa[0];
				PvcsClientInfo ci = (PvcsClientInfo)oa[1];
				System.out.println("         " + user + " from: " + ci.getHostName() + " on SCID: " + scid);
			}
		}
	}
	/**
	 * Filled on first use and reused afterwards; a missing class surfaces as NoClassDefFoundError.
	 */
	static Class rootAdminClass;

	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		}
		catch(ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
