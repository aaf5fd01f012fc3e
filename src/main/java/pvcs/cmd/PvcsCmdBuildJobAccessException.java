package pvcs.cmd;

import pvcs.exception.PvcsException;

/**
 * Exception that means there was a privileges violation.
 */
public class PvcsCmdBuildJobAccessException extends PvcsException {
	/**
	 * Carries a caller-supplied message describing the access violation.
	 */
	public PvcsCmdBuildJobAccessException(String msg)
	{
		super(msg);
	}
}
