package pvcs.cmd;

import pvcs.exception.PvcsException;

/**
 * Exception thrown in the parse method that signifies that there was a
 * bad value for an argument.
 * Used by subclasses.
 */
public class PvcsCmdBadArgException extends PvcsException
{
	/**
	 * Carries a caller-supplied message; the base parser never throws it itself.
	 */
	public PvcsCmdBadArgException(String msg)
	{
		super(msg);
	}
}
