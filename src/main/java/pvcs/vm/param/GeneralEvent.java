package pvcs.vm.param;

	/**
	These interfaces represent all types of method calls that are delivered
	after requests for various types of additional processing from
	the server side have been received.
	The following will be supported unconditionally -- although methods
	will not necessarily be implemented:
	<li><b>CallbackEventNotify</b>
	<li><b>Warning</b>
	<li><b>Delay</b>
	<li><b>Yield</b>
	<li><b>Semaphore</b>
	<li><b>ArchiveUpdate</b>
	<li><b>IPEMessage</b>
	<li><b>UserId</b>
	<li><b>Date</b>
	<li><b>VLogin</b>
 */
	public class GeneralEvent extends VmsEvent
	{
		public static final int EVENT_NOTIFY_ID = 0;
		public static final int WARNING_ID      = 1;
		public static final int DELAY_ID        = 2;
		public static final int YIELD_ID        = 3;
		public static final int SEMAPHORE_ID    = 4;
		public static final int ARCHIVE_UPDATE_ID = 5;
		public static final int IPE_MESSAGE_ID  = 6;
		public static final int USER_ID_ID      = 7;
		public static final int DATE_ID         = 8;
		public static final int VLOGIN_ID       = 9;

		private static final String GENERAL_LISTENER_INTERFACE_NAME =
			GeneralListener.class.getName();

		private static final String[] GENERAL_LISTENER_METHOD_NAMES =
		{
			"eventNotify",
			"warning",
			"delay",
			"yield",
			"semaphore",
			"archiveUpdate",
			"ipeMessage",
			"userId",
			"date",
			"vLogin"
		};

		public GeneralEvent( Object source, int eventId, Long transactionId, Long transmissionId, Object callData )
		{
			super( source, GENERAL_LISTENER_INTERFACE_NAME, GENERAL_LISTENER_METHOD_NAMES[ eventId ], transactionId, transmissionId, callData );
		}
	}
