package pvcs.http;

/**
 *
 * A cancel request is always complete; the default constructor leaves the handle null.
 */
public class CancelCmdRequest
	extends CmdRequest
{
	public static final String CMDNAME = "cancel";
	
	public CancelCmdRequest()
	{
		this(null);
	}
	
	public CancelCmdRequest(AppletCmdHandle cmdHandle)
	{
		// Null is accepted; the default constructor passes it so the reader can fill the handle
		// from the stream.
		setHandle(cmdHandle);
		m_isComplete = true;
	}

	public String getCommandName()
	{
		return CMDNAME;
	}

	public String toString()
	{
		return "CancelCmdRequest(" + super.toString() + ")";
	}
}
