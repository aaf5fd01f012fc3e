package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * Exception for errors in the ChangeMan Builder wizard dialog processing.
 */
public class VmMbDialogException extends VmMbException {


	/**
	 * Constructor.
	 */
	public VmMbDialogException(){
		// Uses the localized default text when no specific message is given.
		super(
			I18n.getStr(
				VmMbDialogException.class, 
				"MB_DIALOG_ERROR", 
				"An error has occured in the ChangeMan Builder wizard dialog processing"
			)
		);
	}

	/**
	 * Constructor.
	 *
	 * @param msg displayable message indicating the error that occurred.
	 */
	public VmMbDialogException(String msg){
		// The message is used as given, with no lookup.
		super(msg);
	}
}
