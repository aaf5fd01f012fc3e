/*
 * Builds the error raised when the project journal file cannot be written, with one path as the
 * only message argument. The path comes either as a string or from an info object under
 * JOURNAL_NAME, and the constructor then hands that string or info to the parent.
 */
package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * Exception thrown when insufficient priveleges or no file path exists.
 */
public class VmJournalPathAccessException extends VmJournalException {

	/**
	 * Constructor.
	 */
	public VmJournalPathAccessException(String path){
		super(
			I18n.getStr(
				VmJournalPathAccessException.class.getName(),
				"PVCS_E_JOURNAL_PATH_NOT_FOUND",
				"ChangeMan Version Manager could not write to the project journal file: \"{0}\".  The journal file path does not exist or does not have write permission. Contact your Serena administrator for further assistance.",
				setArgs(path)
			),
			path
		);
	}

    public VmJournalPathAccessException(pvcs.exception.PvcsExceptionInfo info)
	{
		super(
			I18n.getStr(
				VmJournalPathAccessException.class.getName(),
				"PVCS_E_JOURNAL_PATH_NOT_FOUND",
				"ChangeMan Version Manager could not write to the project journal file: \"{0}\".  The journal file path does not exist or does not have write permission. Contact your Serena administrator for further assistance.",
				setInfoArgs(info)
			),
			info
		);
	}


	/**
	 * Wraps the single path in a one-element array so it fills the {0} placeholder of the message.
	 */
	private static Object[] setArgs (String path){
		Object [] args = new Object[1];
		args[0] = path;
		return args;
	}

	/**
	 * Pulls the journal path from the info under JOURNAL_NAME, so both constructors format the
	 * same {0} placeholder.
	 */
	private static Object[] setInfoArgs (pvcs.exception.PvcsExceptionInfo info){
		Object [] args = new Object[1];
		args[0] = info.getInfo ("JOURNAL_NAME");
		return args;
	}




}
