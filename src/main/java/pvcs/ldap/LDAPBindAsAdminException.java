package pvcs.ldap;

import pvcs.i18n.I18n;

/** Exception related to binding as admin */
public class LDAPBindAsAdminException extends LDAPException {
	
	/** Constructor
	 */
	public LDAPBindAsAdminException() {
		// The message is looked up by key with the English text as fallback, and the base class
		// prefixes a general connection failure message.
		super(I18n.getStr(LDAPBindAsAdminException.class, "LDAP_BIND_AS_ADMIN_EXCEPTION_MSG", "The User Distinguished Name or password may be invalid."));
	}

}
