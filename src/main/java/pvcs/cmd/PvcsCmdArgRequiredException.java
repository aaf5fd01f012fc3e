package pvcs.cmd;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * Exception thrown in the parse method that signifies that there was a problem
 * parsing arguments ( ie: this argument requires an argument string
 * but one was not found).
 */
public class PvcsCmdArgRequiredException extends PvcsException
{
	/**
	 * Default form with a generic message; the other form lets validateArgs name the missing
	 * argument.
	 */
	public PvcsCmdArgRequiredException()
	{
		super(I18n.getStr(PvcsCmdArgRequiredException.class,
			//key
			"CMD_ARG_REQUIRED",
			//default
			"A required command argument is missing."));
	}

	public PvcsCmdArgRequiredException(String msg)
	{
		super(msg);
	}
}
