package pvcs.cmd;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * Exception thrown in the parse method of a command signifying that there was
 * a problem reading a command argument file, or an at file.
 */
public class PvcsCmdCantReadArgFile extends PvcsException
{
	public PvcsCmdCantReadArgFile (String fileName, Exception e)
	{
	// The message includes the file name and the underlying exception's message.
	super(I18n.getStr(PvcsCmdCantReadArgFile.class.getName(),
		//key
		"CMD_CANT_READ_ARG_FILE",
		//default
		"Error reading command argument file: \"{0}\", \"{1}\"",
		new Object [] { fileName, e.getMessage() }));
	}
}
