/*
 * Attaches a single VmsPromptListener to eight listener registrations on the VmCmdSet interface.
 * The constructor registers the object with the PvcsSystem singleton. init then stores the
 * connection and wires the listeners. getInterface and hasInterface delegate to that stored
 * connection, so calling either one before init throws NullPointerException.
 */
package pvcs.vm;

import pvcs.system.PvcsConnection;
import pvcs.system.PvcsInterface;
import pvcs.system.PvcsSystem;
import pvcs.system.PvcsSystemInterface;
import pvcs.vm.param.VmsPromptListener;

public class VmsListenerInit implements PvcsSystemInterface {

	protected PvcsConnection m_connection;
	static Class vmCmdSetClass;

	public VmsListenerInit() {
		PvcsSystem.getSystem().addInterface(this);
	}
	public PvcsInterface getInterface(Class aClass) {
		return m_connection.getInterface(aClass);
	}
	public boolean hasInterface(Class aClass) {
		return m_connection.hasInterface(aClass);
	}
	public Class getInterfaceClass() {
		return getClass();
	}
	public void init(PvcsConnection connection) {
		m_connection = connection;
		initVmsListeners(connection);
	}
	protected void initVmsListeners(PvcsConnection connection) {
		PvcsSystem sys = connection.getSys();
		// vmCmdSetClass is loaded on first use and then reused from the static field. If the
		// system returns null for it, the first add call throws NullPointerException.
		VmCmdSet vmCmdSet = (VmCmdSet) sys.getInterface(vmCmdSetClass == null ? (vmCmdSetClass = loadClass("pvcs.vm.VmCmdSet")) : vmCmdSetClass);
		VmsPromptListener cpl = new VmsPromptListener(sys);
    	vmCmdSet.addYesNoPromptListener(cpl);
    	vmCmdSet.addDescriptionPromptListener(cpl);
    	vmCmdSet.addChooseDevGroupPromptListener(cpl);
    	vmCmdSet.addChooseLockPromptListener(cpl);
    	vmCmdSet.addProgressListener(cpl);
    	vmCmdSet.addConfigListener(cpl);
    	vmCmdSet.addMergePromptListener(cpl);
    	vmCmdSet.addMergeListener(cpl);
    }

	/**
	 * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError, so a missing class
	 * aborts initialisation without needing a checked handler.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (java.lang.ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
