/*
 * Response to a cancel, holding a reason string; it reports response type 4 and a null command
 * name.
 */
package pvcs.http;

public class CancelCmdResponse
	extends CmdResponse
{
    public CancelCmdResponse(String reason)
    {
        super();
        
        m_reason = reason;
    }

	public int getResponseType()
	{
		return 4;
	}

	public String getCommandName()
	{
		return null;
	}

    public String getReason()
    {
        return m_reason;
    }
    
	public String toString()
	{
		return super.toString() + "\n"
               + "reason: " + m_reason + "\n";
	}

    /**
     * Assigned in the constructor; there is no setter.
     */
    String m_reason;
}
