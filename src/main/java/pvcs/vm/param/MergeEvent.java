/*
 * Callback event for a merge, raised under the MergeListener interface name with the method name
 * "merge". It wraps checkout options, and its getters read the revision and lock state from them.
 */
package pvcs.vm.param;

import pvcs.event.PvcsPromptingCallbackEventSource;

public class MergeEvent extends VmsCallbackEvent
{


	/**
	 * Resolved once during class initialization; mergeListenerClass, declared later with no
	 * initializer, keeps the Class cached here rather than being reset.
	 */
	private static final String MERGE_LISTENER_INTERFACE_NAME = MergeEvent.mergeListenerClass == null ? ((MergeEvent.mergeListenerClass = loadClass("pvcs.vm.param.MergeListener"))).getName() : MergeEvent.mergeListenerClass.getName();

	private CheckOutCmdOptions m_options;

	public MergeEvent(PvcsPromptingCallbackEventSource source,
					  Long id,
					  Long timeStamp,
					  Object data,
					  CheckOutCmdOptions options)
	{
		super(source,
			  MERGE_LISTENER_INTERFACE_NAME,
			  "merge",
			  id,
			  timeStamp,
			  data);
		m_options = options;
	}

	public CheckOutCmdOptions getOptions()
	{
		return m_options;
	}

	public String getRevision()
	{
		// Needs non-null options, here and in getIsLock, since both dereference m_options
		// directly.
		return m_options.getInternalRevision();
	}

	public boolean getIsLock()
	{
		// after-checkout option 1 means the revision is locked
		return (m_options.getAfterCheckOutOption() == 1);
	}


static Class mergeListenerClass;







static Class loadClass(String className)
{
	try {
		// A ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError, so the
		// static field initializer can call this without a try block.
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		NoClassDefFoundError error = new NoClassDefFoundError(e.getMessage());
		throw error;
	}
}
}
