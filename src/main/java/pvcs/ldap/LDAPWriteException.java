/*
 * Checked PvcsException for errors writing LDAP settings; its message comes from I18n, with the
 * file path filled into the text when one is given.
 */
package pvcs.ldap;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class LDAPWriteException extends PvcsException
{
	public LDAPWriteException(String filePath)
	{
		super(I18n.getStr(LDAPWriteException.class, "LDAP_WRITE_EXCEPTION_MSG_1", "Error writing LDAP configuration information to file \"\"{0}\" \".", filePath));
	}
	
	public LDAPWriteException()
	{
		super(I18n.getStr(LDAPWriteException.class, "LDAP_READ_EXCEPTION_MSG_2", "Error writing LDAP configuration information to settings file."));
	}

}
