package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * Corrupt journal exception
 *
 * This exception is thrown when a journal contains a format error.
 */
public class VmCorruptJournalException extends VmJournalException
{
	/*** Construct a CorruptJournalException ***/
	public VmCorruptJournalException(String journalName)
	{
		// The journal name both fills the message placeholder and is handed to the base class.
		super(
			I18n.getStr(
				VmCorruptJournalException.class.getName(),
				"PVCS_E_BAD_JOURNAL_FILE",
				"The journal \"{0}\" contains a format error.",
				journalName),
			journalName);
	}

	/*** Construct a CorruptJournalException ***/
	public VmCorruptJournalException(PvcsExceptionInfo info)
	{
		super(
			I18n.getStr(
				VmCorruptJournalException.class.getName(),
				"PVCS_E_BAD_JOURNAL_FILE",
				"The journal \"{0}\" contains a format error.",
				setInfoArgs(info)),
			info);
	}

	/**
	 * Builds the argument array for the message's "{0}" placeholder. The info must carry a
	 * "JOURNAL_NAME" entry, or the placeholder is filled from whatever getInfo returns for a
	 * missing key.
	 */
	private static Object[] setInfoArgs(PvcsExceptionInfo
		info)
	{
		Object[] args = {info.getInfo("JOURNAL_NAME")};
		return args;
	}
}
