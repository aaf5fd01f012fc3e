package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * Expecting Filename Parameter
 *
 * This exception is thrown when not enough filename parameters have
 * been given to the command.</p>
 */
public class VmExpectingFilenameException extends VmDataException
{
	/*** Construct a ExpectingFilenameException ***/
	public VmExpectingFilenameException()
	{
		// This constructor records no parameter name, so getParameterName returns null.
		super(
			I18n.getStr(
				VmExpectingFilenameException.class.getName(),
				"PVCS_E_EXPECTING_FILENAME",
				"Not enough filename or revision parameters to process."));
	}

	/*** Construct a ExpectingFilenameException ***/
	public VmExpectingFilenameException(PvcsExceptionInfo info)
	{
		super(
			I18n.getStr(
				VmExpectingFilenameException.class.getName(),
				"PVCS_E_EXPECTING_FILENAME",
				"Not enough filename or revision parameters to process.",
				setInfoArgs(info)),
			info);
	}

	/**
	 * This message has no placeholders, so an empty argument array is sufficient and the info's
	 * entries are not used in the text.
	 */
	private static Object[] setInfoArgs(PvcsExceptionInfo
		info)
	{
		Object[] args = {};
		return args;
	}
}
