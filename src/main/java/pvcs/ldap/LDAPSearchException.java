package pvcs.ldap;

import pvcs.i18n.I18n;

/** Exception related to finding a user context */
public class LDAPSearchException extends LDAPException {
	
	/** Constructor
	 */
	public LDAPSearchException() {
		// The localized hint about user context follows the general connection failure text.
		super(I18n.getStr(LDAPSearchException.class, "LDAP_SEARCH_EXCEPTION_MSG", "The Base User Context or User Naming Attribute may be invalid."));
	}

}
