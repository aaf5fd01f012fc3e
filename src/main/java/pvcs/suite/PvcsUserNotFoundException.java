package pvcs.suite;

import pvcs.exception.PvcsLoginException;
import pvcs.i18n.I18n;

/**
 * PvcsUserNotFoundException is thrown when a PvcsUser cannot be
 * found.
 *
 */
public class PvcsUserNotFoundException extends PvcsLoginException
{
    static Class    pvcsUserNotFoundClass;
/**
 * Create a PvcsUserNotFoundException for a login account.
 *
 * @param account the login account name, may be null
 */
public PvcsUserNotFoundException(String account)
{
    // A null account is shown as an empty string in the message.
    super(I18n.getStr(pvcsUserNotFoundClass ==
							null ? pvcsUserNotFoundClass = classForName("pvcs.suite.PvcsUserNotFoundException") :
							pvcsUserNotFoundClass,
								"USER_NOTFOUND",
							        "You cannot access this project because your login account, {0}, is invalid. Please try to login again or contact your Examplesoft administrator for further assistance.", account == null ? "" : account));
}
    static Class classForName(String str)
    {
        try
        {
        	return Class.forName(str);        
        }
        catch(ClassNotFoundException cnfe)
        {
        	throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
