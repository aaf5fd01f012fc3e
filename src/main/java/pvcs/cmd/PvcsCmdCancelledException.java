package pvcs.cmd;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * Exception thrown in the parse method of a command signifying that
 * the cmd was cancelled. It is thrown when the -h option is processed.
 */
public class PvcsCmdCancelledException extends PvcsException
{
	/**
	 * Used by the -h path to stop a command after printing usage, not to signal an error.
	 */
	public PvcsCmdCancelledException()
	{
		super(I18n.getStr(PvcsCmdCancelledException.class.getName(), "PVCS_CMD_CANCELLED", "Command cancelled."));
	}

	public PvcsCmdCancelledException (String msg)
	{
		super(msg);
	}
}
