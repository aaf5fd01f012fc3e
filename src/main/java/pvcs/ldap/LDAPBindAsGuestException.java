/*
 * Signals a failed anonymous LDAP bind; its localized text is appended to the base LDAP failure
 * message.
 */
package pvcs.ldap;

import pvcs.i18n.I18n;

/** Exception related to binding anonymously */
public class LDAPBindAsGuestException extends LDAPException {
	
	/** Constructor
	 */
	public LDAPBindAsGuestException() {
		super(I18n.getStr(LDAPBindAsGuestException.class, "LDAP_BIND_AS_GUEST_EXCEPTION_MSG", "Binding anonymously may not be supported for the specified LDAP host."));
	}

}
