/*
 * Builds a login exception whose message is fetched through I18n by message id, with built-in
 * English text as the fallback.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsLoginException;
import pvcs.i18n.I18n;

/**
 *  <p>
 *  This exception is thrown if it is found at runtime that no login
 *  source is available.
 */
public class PvcsNoLoginSourceException extends PvcsLoginException
	{
    static Class loginSourceExceptionClass;

	public PvcsNoLoginSourceException()
        {
        // The Class used for the lookup is resolved on the first construction and kept in the
        // static field for later ones.
        super(I18n.getStr(loginSourceExceptionClass == null ? (loginSourceExceptionClass = 
            classForName("pvcs.vm.param.PvcsNoLoginSourceException")) : loginSourceExceptionClass, 
                "PVCS_E_NO_LOGIN_SOURCE", 
                "You cannot access this project because no valid login source is available. " +
                "Please contact your Acme administrator for further assistance."));
        }
    
    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError, so callers need no checked
     * exception handling.
     */
    static Class classForName(String className)
        {
        try
            {
            return Class.forName(className);
            }
        catch (ClassNotFoundException e)
            {
            throw new NoClassDefFoundError(e.getMessage());
            }
        }
	}
