/*
 * Event asking a MergePromptListener how to handle a merge. It is built like MergeEvent but raised
 * with the method name "mergePrompt", and it reads revision and lock state from the checkout
 * options it holds.
 */
package pvcs.vm.param;

import pvcs.event.PvcsPromptingCallbackEventSource;

public class MergePromptEvent extends VmsCallbackEvent {


	/**
	 * Computed during class initialization; mergePromptListenerClass, declared later without an
	 * initializer, keeps the Class stored here.
	 */
	private static final String MERGE_PROMPT_LISTENER_INTERFACE_NAME =
		MergePromptEvent.mergePromptListenerClass == null ? ( MergePromptEvent.mergePromptListenerClass = loadClass("pvcs.vm.param.MergePromptListener")).getName()
									: MergePromptEvent.mergePromptListenerClass.getName();

	private CheckOutCmdOptions m_options;

	public MergePromptEvent(
		PvcsPromptingCallbackEventSource source,
		Long id,
		Long timeStamp,
		Object data,
		CheckOutCmdOptions options)
	{
		super(
			source,
			MERGE_PROMPT_LISTENER_INTERFACE_NAME,
			"mergePrompt",
			id,
			timeStamp,
			data);
		m_options = options;
	}

	public CheckOutCmdOptions getOptions() {
		return m_options;
	}

	public String getRevision() {
		// Options must be non-null here and in getIsLock, because both call straight into
		// m_options.
		return m_options.getInternalRevision();
	}

	public boolean getIsLock() {
		// after-checkout option 1 means the revision is locked
		return (m_options.getAfterCheckOutOption() == 1);
	}


	static Class mergePromptListenerClass;
	
	
	

	
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			NoClassDefFoundError error = new NoClassDefFoundError(e.getMessage());
			
			throw error;
		}
	}


}
