/*
 * IOException subclass for communication errors, built from a message or from another exception,
 * whose message it reuses.
 */
package pvcs.io;

import java.io.IOException;

public class CommException extends IOException
{
	private Throwable m_wrappedException;
	
	public CommException(Exception wrappedException)
	{
		super(wrappedException.getMessage());
		m_wrappedException = wrappedException;
	}
	public CommException(String message)
	{
		super(message);
	}
}
