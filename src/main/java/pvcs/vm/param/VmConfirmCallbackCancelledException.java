/*
 * Base class for confirmations that were declined. It keeps the prompt and the response in a
 * PvcsExceptionInfo under the PROMPT and RESPONSE keys, and the getters read them back from there.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;

public class VmConfirmCallbackCancelledException extends VmException
{
	/**
	 * Possible responses are 0 no, 1 yes and 2 cancel. These are Integer objects, so compare them
	 * with equals or by intValue.
	 */
	public static final Integer RESPONSE_NO = new Integer( 0 );
    
	public static final Integer RESPONSE_YES = new Integer( 1 );
    
    public static final Integer RESPONSE_CANCEL = new Integer( 2 );

	protected VmConfirmCallbackCancelledException( String message )
	{
		super( message );
		m_info = new PvcsExceptionInfo();
	}

	protected VmConfirmCallbackCancelledException( String message, PvcsExceptionInfo info )
	{
		super( message );
		m_info = info;
	}

	/**
	 * Only this constructor records a prompt and response. The other constructors start empty or
	 * take the caller's info.
	 */
	protected VmConfirmCallbackCancelledException( String message, String prompt, Integer response )
	{
		super( message );
		m_info = new PvcsExceptionInfo();
		m_info.setInfo( "PROMPT", prompt );
		m_info.setInfo( "RESPONSE", response );
	}


	public String getPrompt()
	{
		return (String)m_info.getInfo( "PROMPT" );
	}

	/**
	 * The stored value must be an Integer, or the cast throws ClassCastException.
	 */
	public Integer getResponse()
	{
		return (Integer)m_info.getInfo( "RESPONSE" );
	}

	protected static final String PROMPT = "PROMPT";

	protected static final String RESPONSE = "RESPONSE";
    
    private PvcsExceptionInfo m_info;
}
