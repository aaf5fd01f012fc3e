package pvcs.vm.param;

import java.util.Hashtable;

import pvcs.event.PvcsPromptingCallbackEventSource;

	/**
	This class represents the following methods of the {@link EventTriggerListener}
	interface:
	<li><b>getEventTriggerParms</b>
	<p>used to retrieve the
	descriptor strings.
 */
	public class EventTriggerEvent extends VmsCallbackEvent
	{
		/** must be equal to the number of the eventTrigger method **/
		public static final int EVENT_TRIGGER_EVENT_COUNT             = 1;
		public static final int GET_EVENT_TRIGGER_PARMS               =  0;

		private static final String LISTENER_INTERFACE_NAME =
			EventTriggerListener.class.getName();

		private static final String[] LISTENER_METHOD_NAMES =
		{
			"getEventTriggerParms"
		};

		private Hashtable m_listenerEventData;
		private int       m_eventId;

		public EventTriggerEvent( PvcsPromptingCallbackEventSource source, int eventId, Hashtable listenerEventData, Long transactionId, Long transmissionId, Object callData )
		{
			super( source, LISTENER_INTERFACE_NAME, LISTENER_METHOD_NAMES[ eventId ], transactionId, transmissionId, callData );
			m_listenerEventData = listenerEventData;
			m_eventId           = eventId;
		}
	/*
	Provides access to the listener data.
	 */
		public Hashtable getListenerEventData()
		{
			return m_listenerEventData;
		}

		public int getEventId()
		{
			return m_eventId;
		}
	}
