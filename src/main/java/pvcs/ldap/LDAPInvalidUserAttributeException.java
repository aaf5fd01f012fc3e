package pvcs.ldap;

import pvcs.i18n.I18n;

/** Exception related to an invalid user naming attribute */
public class LDAPInvalidUserAttributeException extends LDAPException {
	
	/** Constructor
	 */
	public LDAPInvalidUserAttributeException() {
		// The localized hint points at the naming attribute and follows the general connection
		// failure text.
		super(I18n.getStr(LDAPInvalidUserAttributeException.class, "LDAP_INVALID_USER_ATTRIBUTE_EXCEPTION_MSG", "The User Naming Attribute may be invalid."));
	}

}
