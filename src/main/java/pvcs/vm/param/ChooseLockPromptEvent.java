package pvcs.vm.param;

import java.util.Vector;

import pvcs.event.PvcsPromptingCallbackEventSource;

/**
 * Event that indicates an user needs to choose an archive from a
 * list of locks.
 */
public class ChooseLockPromptEvent extends VmsCallbackEvent
{
	/**
	 * Equals the number of entries in LISTENER_METHOD_NAMES. The PROMPT_ ids below index that
	 * array.
	 */
	public static final int CHOOSE_LOCK_PROMPT_COUNT = 2;
	public static final int PROMPT_FOR_LOCK = 0;
	public static final int PROMPT_FOR_TO_LOCK = 1;

	/**
	 * Resolved once and cached in listenerClass. A missing listener interface makes class
	 * initialisation fail with NoClassDefFoundError.
	 */
	private static final String LISTENER_INTERFACE_NAME =
	    (ChooseLockPromptEvent.listenerClass == null? (ChooseLockPromptEvent.listenerClass =
           lookupClass("pvcs.vm.param.ChooseLockPromptListener"))
		 : ChooseLockPromptEvent.listenerClass).getName();

	/**
	 * Order must match the PROMPT_ constants: index 0 is promptForLock and index 1 is
	 * promptForToLock. The names must match the listener's methods.
	 */
	private static final String[] LISTENER_METHOD_NAMES =
	{
		"promptForLock",
		"promptForToLock",
	};

	private String m_msg1;
	private String m_msg2;
    private Vector m_locklst;
	private int m_category;
	private int m_eventId;
	private VmLockInfoSelector m_lockInfoSelector;

	/**
	 * Creates an event for passing information about a choose-lock callback
	 * from the VM to the client.
	 * @param source the object that induce this event
	 * @param eventId the id of the callback type
	 * @param msg1 the first line of the message for the prompt
	 * @param msg2 the second line of the message for the prompt
	 * @param locklst a list of locked archives
	 * @param category the category of the lock
	 * @param sessionId identifies the PDB session generating the event
	 * @param requestId identifies the PVCS command request
	 */
   	public ChooseLockPromptEvent(
		PvcsPromptingCallbackEventSource source,
		int eventId, String msg1, String msg2, Vector locklst,
		int category,
	    Long sessionId, Long requestId, Object data)
	{
		// An eventId outside 0..1 throws ArrayIndexOutOfBoundsException before any field is set.
		super(source,
			LISTENER_INTERFACE_NAME,
			LISTENER_METHOD_NAMES[eventId],
			sessionId,
			requestId,
			data);

		m_msg1 = msg1;
		m_msg2 = msg2;
		m_locklst = locklst;
		m_category = category;
		m_eventId = eventId;
	}

	/**
	 * Gets the first line of the prompt's message.
	 * @return the first line of the prompt's message.
	 */
	public String getMsg1()
	{
		return m_msg1;
	}

	/**
	 * Gets the second line of the prompt's message.
	 * @return the second line of the prompt's message.
	 */
    public String getMsg2()
	{
		return m_msg2;
	}

	/**
	 * Gets the list of locked archives for which a prompt was requested.
	 * @return the list of locked archives for which a prompt was requested.
	 */
	public Vector getLocklst()
	{
		return m_locklst;
	}

	/**
	 * Gets the category of the locked archive.
	 * @return the category of the locked archive.
	 */
	public int getCategory()
	{
		return m_category;
	}

	/**
	 * Gets the id of the callback type.
	 * @return the id of the callback type.
	 */
	public int getEventId()
	{
		return m_eventId;
	}

	/**
	 * Gets the current preset response.
	 * @return the current preset response, or null if no such response has
	 * been specified.
	 */
	public VmLockInfoSelector getLockInfoSelector()
	{
		return m_lockInfoSelector;
	}

	/**
	 * Sets the preset response.
	 * @param value the preset response.
	 */
	public void setLockInfoSelector(VmLockInfoSelector value)
	{
		// Lets the listener store its answer on the event. The value stays null until a listener
		// sets it.
		m_lockInfoSelector = value;
	}

	static Class lookupClass(String className)
    {
        Class c = null;

        try
        {
            c = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Rethrown as an Error because a checked exception cannot escape a static field
            // initialiser.
            throw new NoClassDefFoundError(e.getMessage());
        }

        return c;
    }

    static Class listenerClass;
}
