/*
 * Signals insufficient privileges: the no-argument constructor looks up PVCS_CMD_PRIVILEGE_TEST
 * through I18n using this class's cached name, while the String constructor passes its message
 * straight to PvcsException with no lookup.
 */
package pvcs.cmd;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * Thrown when the user has insufficient privileges.
 *
 */
public class PvcsPrivilegeTestException extends PvcsException
{
    /**
     * Construct the <code>PvcsPrivilegeTestException</code>.
     */
    public PvcsPrivilegeTestException()
    {
		super(I18n.getStr((privilegeTestClass == null ? 
	    	(privilegeTestClass = classForName("pvcs.cmd.PvcsPrivilegeTestException")) :
	    		privilegeTestClass).getName(),"PVCS_CMD_PRIVILEGE_TEST","User has insufficient privileges."));
    }
    public PvcsPrivilegeTestException(String message)
    {
		super(message);
    }
    static Class privilegeTestClass;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError so the lookup can sit inside the
     * super(...) call, where no try block is allowed.
     */
    static Class classForName(String className)
    {
		try {
		    return Class.forName(className);
		} catch (ClassNotFoundException notFound) {
		    throw new NoClassDefFoundError(notFound.getMessage());
		}
    }
}
