package pvcs.trackerlink;

import pvcs.exception.PvcsException;

/**
 * Exception thrown when updating the IssueLink fails.
 */
public class IssueLinkException extends PvcsException {

	/**
	 * Construct a new exception with the given message.
	 */
	public IssueLinkException(String msg) {
		super(msg);
	}
}
