package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * Empty archive exception
 *
 * This exception is thrown when an action was requested on an archive that
 * contained no revisions.
 */
public class VmEmptyArchiveException extends VmArchiveException
{
   /*** Construct a EmptyArchiveException ***/
	public VmEmptyArchiveException(String archiveName)
	{
		// The archive name fills the message placeholder and is also handed to the base class.
		super(
			I18n.getStr(
				VmEmptyArchiveException.class.getName(),
				"PVCS_E_ARCHIVE_EMPTY",
				"Could not complete action because the archive \"{0}\" " +
				"contains no revisions.",
				archiveName),
			archiveName);
	}

	/*** Construct a EmptyArchiveException ***/
	public VmEmptyArchiveException(PvcsExceptionInfo info)
	{
		super(
			I18n.getStr(
				VmEmptyArchiveException.class.getName(),
				"PVCS_E_ARCHIVE_EMPTY",
				"Could not complete action because the archive \"{0}\" " +
				"contains no revisions.",
				setInfoArgs(info)),
			info);
	}

	/**
	 * Fills "{0}" from the "ARCHIVE_NAME" entry. This key must match whatever key populated the
	 * info.
	 */
	private static Object[] setInfoArgs(PvcsExceptionInfo
		info)
	{
		Object[] args = {info.getInfo("ARCHIVE_NAME")};
		return args;
	}
}
