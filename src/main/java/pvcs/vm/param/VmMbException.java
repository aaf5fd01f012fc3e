package pvcs.vm.param;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * Parent class of exceptions for errors in the ChangeMan Builder
 * integration processing.
 */
public class VmMbException extends PvcsException {

	/**
	 * Constructor.
	 */
	public VmMbException(){
		// The general localized message, used when a subclass or caller gives no specific text.
		super(
			I18n.getStr(
				VmMbException.class, 
				"MB_GENERAL_ERROR", 
				"An error has occured in the ChangeMan Builder integration processing"
			)
		);
	}

	/**
	 * Constructor.
	 *
	 * @param msg the message used for this exception.
	 */
	public VmMbException(String msg){
		// The message is passed straight to PvcsException.
		super(msg);
	}
}
