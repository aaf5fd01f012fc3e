/*
 * Does the same listener wiring as VmsListenerInit, but with a VmsNativePromptListener created
 * without the system argument. It also registers a NativeLoginPromptListener with the SuiteSystem
 * singleton. As in that class, the constructor registers with PvcsSystem, and the delegating
 * interface lookups depend on init having stored the connection.
 */
package pvcs.vm;

import pvcs.suite.SuiteSystem;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsInterface;
import pvcs.system.PvcsSystem;
import pvcs.system.PvcsSystemInterface;
import pvcs.vm.param.VmsNativePromptListener;

public class VmsNativeListenerInit implements PvcsSystemInterface {

	protected PvcsConnection m_connection;
	static Class vmCmdSetClass;

	public VmsNativeListenerInit() {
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
		initNativeVmsListeners(connection);
	}
	protected void initNativeVmsListeners(PvcsConnection connection) {
		// The VmCmdSet class is resolved once and cached statically. loadClass turns a
		// ClassNotFoundException into NoClassDefFoundError.
		VmCmdSet vmCmdSet = (VmCmdSet) connection.getSys().getInterface(vmCmdSetClass == null ? (vmCmdSetClass = loadClass("pvcs.vm.VmCmdSet")) : vmCmdSetClass);
		VmsNativePromptListener cpl = new VmsNativePromptListener();
    	vmCmdSet.addYesNoPromptListener(cpl);
    	vmCmdSet.addDescriptionPromptListener(cpl);
    	vmCmdSet.addChooseDevGroupPromptListener(cpl);
    	vmCmdSet.addChooseLockPromptListener(cpl);
    	vmCmdSet.addProgressListener(cpl);
    	vmCmdSet.addConfigListener(cpl);
    	vmCmdSet.addMergePromptListener(cpl);
    	vmCmdSet.addMergeListener(cpl);
		// The login listener goes to the SuiteSystem singleton rather than to vmCmdSet. Each call
		// to init creates and adds a new instance.
		NativeLoginPromptListener loginListener = new NativeLoginPromptListener();
		SuiteSystem.getSuiteSystem().addPromptListener(loginListener); 
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (java.lang.ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
