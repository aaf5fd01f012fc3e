/*
 * Login exception signalling that the project root is not open; the caller supplies the whole
 * message.
 */
package pvcs.suite;

public class PvcsRootNotOpenException extends pvcs.exception.PvcsLoginException {

public PvcsRootNotOpenException(String message) {
	super(message);
}

}
