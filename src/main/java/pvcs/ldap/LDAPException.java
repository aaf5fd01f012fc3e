package pvcs.ldap;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * Base class for LDAP exceptions.
 * 
 */
public class LDAPException extends PvcsException {

	/** Constructor
	 * 
	 * @param msg detail message
	 */
	public LDAPException(String msg) {
		// The given detail is appended directly after the localized prefix, whose trailing spaces
		// separate the two.
		super(I18n.getStr(LDAPException.class, "LDAP_EXCEPTION_MSG1", "Failed to connect to LDAP server.  ") + msg);
	}

	/** Constructor using a generic detail message.
	 * 
	 */
	public LDAPException() {
		// Used when there is no specific cause, giving a generic hint to check the configuration.
		this(I18n.getStr(LDAPException.class, "LDAP_EXCEPTION_MSG2", "Check the LDAP configuration settings."));
	}

}
