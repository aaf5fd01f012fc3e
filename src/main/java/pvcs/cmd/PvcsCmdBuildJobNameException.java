/*
 * Exception type whose message is passed unchanged to PvcsException.
 */
package pvcs.cmd;

import pvcs.exception.PvcsException;

public class PvcsCmdBuildJobNameException extends PvcsException {
	public PvcsCmdBuildJobNameException(String msg)
	{
		super(msg);
	}
}
