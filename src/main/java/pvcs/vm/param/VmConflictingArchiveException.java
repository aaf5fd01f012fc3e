package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * Conflicting archive exception
 *
 * This exception is thrown when a new versioned item is to be created and an
 * archive of the same name already exists.
 */
public class VmConflictingArchiveException extends VmArchiveException
{
	/*** Construct a ConflictingArchiveException ***/
	public VmConflictingArchiveException(String archiveName)
	{
		super(
			I18n.getStr(
				VmConflictingArchiveException.class.getName(),
				"PVCS_E_CONFLICTING_ARCHIVE",
				"Could not create the archive \"{0}\" because an archive of that name already exists.",
				archiveName),
			archiveName);
	}
}
