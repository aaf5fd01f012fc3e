/*
 * Signals a malformed semaphore string on unlock. The string fills the message and is the sole
 * stored keyword.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class FsInvalidUnlockException extends FsApiException {

	public static final String NAME = "invalidUnlock";

	public FsInvalidUnlockException(String semaphoreString) {
		super(NAME
				,FsInvalidUnlockException.class
				,I18n.getStr(FsInvalidUnlockException.class
				              ,NAME
				              ,"Invalid semaphore string \"{0}\"."
				              ,semaphoreString)
				 ,semaphoreString);
	}
}
