package pvcs.vm.param;

/**
 * Event fired when an archive command begins (BEGIN_COMMAND_ID) or ends
 * (END_COMMAND_ID); it is delivered to an {@link ArchiveCommandListener}.
 */
public class ArchiveCommandEvent extends VmsEvent
{
	public static final int BEGIN_COMMAND_ID = 0;
	public static final int END_COMMAND_ID   = 1;

	private static final String ARCHIVE_COMMAND_LISTENER_INTERFACE_NAME =
		ArchiveCommandListener.class.getName();

	private static final String[] ARCHIVE_COMMAND_LISTENER_METHOD_NAMES =
	{
		ArchiveCommandListener.BEGIN_COMMAND_METHOD,
		ArchiveCommandListener.END_COMMAND_METHOD
	};

	public ArchiveCommandEvent( Object source, int eventId, Long sessionId, Long connectionId, Object clientContext )
	{
		super( source, ARCHIVE_COMMAND_LISTENER_INTERFACE_NAME, ARCHIVE_COMMAND_LISTENER_METHOD_NAMES[ eventId ], sessionId, connectionId, clientContext );
	}
}
