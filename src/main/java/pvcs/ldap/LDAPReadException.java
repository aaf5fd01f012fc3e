/*
 * Exception for failures reading LDAP configuration. It extends PvcsException directly rather than
 * LDAPException, so its message lacks the connection-failure prefix.
 */
package pvcs.ldap;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class LDAPReadException extends PvcsException {

	/** Constructor
	 * 
	 */
	public LDAPReadException(String filename) {
		super(I18n.getStr(LDAPWriteException.class, "LDAP_READ_EXCEPTION_MSG1", "Error writing LDAP configuration information to file \"\"{0}\" \".", filename));
	}
	
	/**
	 * Used when no file name is available.
	 */
	public LDAPReadException() {
		super(I18n.getStr(LDAPWriteException.class, "LDAP_READ_EXCEPTION_MSG2", "Error reading LDAP configuration information from settings file."));
	}

}
