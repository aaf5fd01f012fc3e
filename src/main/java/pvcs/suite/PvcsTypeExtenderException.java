package pvcs.suite;

import pvcs.exception.PvcsException;

/**
 * Checked exception carrying only a detail message.
 */
public class PvcsTypeExtenderException extends PvcsException {

	/**
	 * Construct a PvcsTypeExtenderException with the given detail message.
	 * @param s java.lang.String - additional message info
	 */
	public PvcsTypeExtenderException(String s) {
		super(s);
	}
}
