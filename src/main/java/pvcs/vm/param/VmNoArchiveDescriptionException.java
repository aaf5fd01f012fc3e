/*
 * Signals that items were added without an archive description, using the
 * NO_ARCHIVE_DESCRIPTION_ERROR message, which takes no arguments.
 */
package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * Required parameter archive description is not supplied.
 */
public class VmNoArchiveDescriptionException extends VmException {

	public VmNoArchiveDescriptionException(){
		super(
			I18n.getStr(
				VmNoArchiveDescriptionException.class, 
				"NO_ARCHIVE_DESCRIPTION_ERROR", 
				"Please type in a description for the item(s) being added."
			)
		);
	}

}
