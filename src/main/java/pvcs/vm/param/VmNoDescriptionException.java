/*
 * Signals that items were checked in without a change description, using the
 * NO_CHANGE_DESCRIPTION_ERROR message, which takes no arguments.
 */
package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * Description not provided exception.
 */
public class VmNoDescriptionException extends VmException {

	public VmNoDescriptionException(){
		super(
			I18n.getStr(
				VmNoDescriptionException.class, 
				"NO_CHANGE_DESCRIPTION_ERROR", 
				"Please type in a description for the item(s) being checked in."
			)
		);
	}

}
