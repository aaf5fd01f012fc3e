package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * Corrupt archive exception
 *
 * This exception is thrown when an archive cannot be read because its contents
 * are damaged or not in the archive format.
 */
public class VmCorruptArchiveException extends VmArchiveException
{
	/*** Construct a CorruptArchiveException ***/
	public VmCorruptArchiveException(String archiveName)
	{
		super(
			I18n.getStr(
				VmCorruptArchiveException.class.getName(),
				"PVCS_E_CORRUPT_ARCHIVE",
				"The archive \"{0}\" is corrupt and cannot be read.",
				archiveName),
			archiveName);
	}

	/*** Construct a CorruptArchiveException ***/
	public VmCorruptArchiveException(PvcsExceptionInfo info)
	{
		super(
			I18n.getStr(
				VmCorruptArchiveException.class.getName(),
				"PVCS_E_CORRUPT_ARCHIVE",
				"The archive \"{0}\" is corrupt and cannot be read.",
				setInfoArgs(info)),
			info);
	}

	private static Object[] setInfoArgs(PvcsExceptionInfo info)
	{
		Object[] args = {info.getInfo(ARCHIVE_NAME)};
		return args;
	}
}
