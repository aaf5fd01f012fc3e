package pvcs.ldap;

import pvcs.i18n.I18n;

/** Exception related to setting an option. */
public class LDAPSetOptionException extends LDAPException {
	
	/** Constructor
	 */
	public LDAPSetOptionException() {
		// The localized hint about protocol version follows the general connection failure text.
		super(I18n.getStr(LDAPSetOptionException.class, "LDAP_SET_OPTION_EXCEPTION_MSG", "The LDAP Server may not be LDAP_VERSION3 compliant."));
	}

}
