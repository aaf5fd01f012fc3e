package pvcs.ldap;

import pvcs.i18n.I18n;

/** Exception related to an error during LDAP instantiation. */
public class LDAPInitException extends LDAPException {
	
	/** Constructor
	 */
	public LDAPInitException() {
		// The localized hint points at the host or port and follows the general connection failure
		// text.
		super(I18n.getStr(LDAPInitException.class, "LDAP_INIT_EXCEPTION_MSG", "The Host or Port values may be invalid."));
	}

}
