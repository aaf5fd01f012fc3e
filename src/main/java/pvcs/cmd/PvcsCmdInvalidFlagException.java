package pvcs.cmd;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 *  Exception thrown in the parse method that signifies that a flag specified
 *  did not match the command summary template
 */
public class PvcsCmdInvalidFlagException extends PvcsException {
	public PvcsCmdInvalidFlagException(String arg)
	{
		// The message text is looked up under PvcsNoCommandMethodException's name, not this
		// class's.
		super(I18n.getStr(PvcsNoCommandMethodException.class.getName(),
			//key
			"CMD_INVALID_FLAG",
			//default
			"An invalid command line flag: \"{0}\" was entered.",
			arg
			)
		);
	}

}
