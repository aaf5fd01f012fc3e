/*
 * Reports an archive that could not be found, formatting its name into the {0} placeholder of the
 * PVCS_E_ARCHIVE_NOT_FOUND message. The name comes either as a string, which is also passed to the
 * parent, or from an info object under ARCHIVE_NAME, in which case the info itself goes to the
 * parent.
 */
package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * The archive you specified could not be found at the specified
 * location.
 */
public class VmNoSuchArchiveException extends VmArchiveException {

	public VmNoSuchArchiveException(String archive){
		super(
			I18n.getStr(
				VmNoSuchArchiveException.class.getName(),
				"PVCS_E_ARCHIVE_NOT_FOUND",
				"The archive,  \"{0}\" could not be found at the specified location. Either this archive no longer exists or you cannot currently access this location. Please try the action again. Contact your Serena administrator for further assistance.",
				archive
			),
			archive
		);
	}

   public VmNoSuchArchiveException(pvcs.exception.PvcsExceptionInfo info){
		super(
			I18n.getStr(
				VmNoSuchArchiveException.class.getName(),
				"PVCS_E_ARCHIVE_NOT_FOUND",
				"The archive,  \"{0}\" could not be found at the specified location. Either this archive no longer exists or you cannot currently access this location. Please try the action again. Contact your Serena administrator for further assistance.",
				setInfoArgs(info)
			),
			info
		);
	}
   
  	/**
  	 * Returns a one-element array holding the info's ARCHIVE_NAME value.
  	 */
  	private static Object[] setInfoArgs (pvcs.exception.PvcsExceptionInfo info){
		Object [] args = new Object[1];
		args[0] = info.getInfo ("ARCHIVE_NAME");
		return args;
	}   

}
