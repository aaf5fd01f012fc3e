/*
 * Carries a prompt asking a ChooseDevGroupPromptListener to pick a development group, passing two
 * message lines and a group list. The constructor maps the event id to a listener method name and
 * hands it, with the listener interface name, to VmsCallbackEvent. The listener class is resolved
 * through lookupClass and cached in the static listenerClass field.
 */
package pvcs.vm.param;

import java.util.Vector;

import pvcs.event.PvcsPromptingCallbackEventSource;

public class ChooseDevGroupPromptEvent extends VmsCallbackEvent
{
	public static final int CHOOSE_DEV_GROUP_PROMPT_COUNT = 1;
	public static final int PROMPT_FOR_DEV_GROUP = 0;

	/**
	 * Resolved during class initialization. If listenerClass is still null, lookupClass loads the
	 * listener interface and stores it, and only its name is kept.
	 */
	private static final String LISTENER_INTERFACE_NAME =
	    (ChooseDevGroupPromptEvent.listenerClass == null? (ChooseDevGroupPromptEvent.listenerClass =
           lookupClass("pvcs.vm.param.ChooseDevGroupPromptListener"))
		 : ChooseDevGroupPromptEvent.listenerClass).getName();

	private static final String[] LISTENER_METHOD_NAMES =
	{
		"promptForDevGroup",
	};

	private String m_msg1;
	private String m_msg2;
	private Vector m_grouplst;
	private int m_eventId;

	public ChooseDevGroupPromptEvent(
		PvcsPromptingCallbackEventSource source,
		int eventId, String msg1, String msg2, Vector grouplst,
		Long sessionId, Long requestId, Object data)
	{
		// eventId indexes LISTENER_METHOD_NAMES, which has one entry, so only PROMPT_FOR_DEV_GROUP
		// (0) is accepted. Any other id throws ArrayIndexOutOfBoundsException before the fields
		// are set.
		super(
			source,
			LISTENER_INTERFACE_NAME,
			LISTENER_METHOD_NAMES[eventId],
			sessionId,
			requestId,
			data);
		m_msg1 = msg1;
		m_msg2 = msg2;
		m_grouplst = grouplst;
		m_eventId = eventId;
	}

	public String getMsg1()
	{
		return m_msg1;
	}

	public String getMsg2()
	{
		return m_msg2;
	}

	public Vector getGrouplst()
	{
		return m_grouplst;
	}

    public int getEventId()
	{
		return m_eventId;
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
            // A missing listener class becomes an Error. Because it occurs during static
            // initialization, the event class itself cannot be initialized.
            throw new NoClassDefFoundError(e.getMessage());
        }

        return c;
    }

    static Class listenerClass;
}
