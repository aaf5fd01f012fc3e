package pvcs.ldap;

import pvcs.i18n.I18n;

/** Exception related to binding as SSL */
public class LDAPSSLException extends LDAPException {
	
	/** Constructor
	 */
	public LDAPSSLException() {
		// The localized hint about SSL support follows the general connection failure text.
		super(I18n.getStr(LDAPSSLException.class, "LDAP_SSL_EXCEPTION_MSG", "The specified Host may not be configured to support SSL."));
	}

}
