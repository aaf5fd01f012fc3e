package pvcs.vm.param;

import pvcs.event.PvcsEventListener;

	/**
	This interface represents the following methods:
	<li><b>getEventTriggerParms</b>
	<p>event notification method used for attaching a variable length
	argument value to the event initiation command. The following are
	some of the usage arguments:
	<pre>
			<b>__EventUserID__</b>
			<b>__EventName__</b>
			<b>__EventArchive__</b>
			<b>__EventServerWorkfile__</b>
			<b>__EventClientWorkfile__</b>
			<b>__EventLock__</b>
			<b>__EventChgDesc__</b>
			<b>__EventRevision__</b>
			<b>__EventVersion__</b>
			<b>__EventGroup__</b>
			<b>__EventJournalFile__</b>
			<b>__EventJournalEntry__</b>
			<b>__EventDate__</b>
			<b>__EventTime__</b>
			<b>__EventFQPWorkfile__</b>
	</pre>
	<hr>
	The implementation of this method returns any arguments
	associated with previously set event strings.
	This interface is implemented by {@link EventTriggerData}.<br>
 */
	public interface EventTriggerListener extends PvcsEventListener
	{
		final public static String EVENT_TRIGGER_LISTENER_METHOD =
			"getEventTriggerParms";
/**
 * The method added to the interface to support event trigger request
 * (get argument).
 */
		public int getEventTriggerParms( EventTriggerEvent event, int argId );
	}
