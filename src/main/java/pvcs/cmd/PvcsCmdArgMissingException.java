package pvcs.cmd;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * Exception thrown in the parse method that signifies that there was a problem
 * parsing arguments (ie: this argument requires is mandatory but
 * an argument string was not found).
 */
public class PvcsCmdArgMissingException extends PvcsException {
	/**
	 * Raised when a flag that requires a value is given without one, e.g. "-r"; the message shows
	 * the flag.
	 */
	public PvcsCmdArgMissingException
		(String argName)
	{
		super(I18n.getStr(PvcsCmdArgMissingException.class.getName(),
			//key
			"CMD_MISSING_ARG",
			//default
			"Command flag: \"{0}\", requires an argument",
			argName
			)
		);
	}
}
