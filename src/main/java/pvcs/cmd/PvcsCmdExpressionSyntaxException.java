/*
 * Exception type that hands its message straight to PvcsException.
 */
package pvcs.cmd;

import pvcs.exception.PvcsException;

public class PvcsCmdExpressionSyntaxException extends PvcsException {

	public PvcsCmdExpressionSyntaxException(String msg)
	{
		super(msg);
	}
}
