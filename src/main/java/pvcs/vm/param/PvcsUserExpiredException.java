package pvcs.vm.param;

import pvcs.exception.PvcsLoginException;
import pvcs.i18n.I18n;

/**
 *  <p>
 *  This exception is thrown if it is found that a user account is expired
 */
public class PvcsUserExpiredException extends PvcsLoginException
    {
    /**
     * Cached class reference used for the message lookup.
     */
    static Class userExpiredExceptionClass;
    
    /**
     * Constructor.
     * @param account the user's account name.
     */
    public PvcsUserExpiredException(String account)
        {
        // The message is built in a static helper because super must be the first call in the
        // constructor.
        super(getMessage(account));
        }
        
    /**
     * Obtains the internationalized message.
     * @param account the user's account name.
     * @return the error message.
     */
    protected static String getMessage(String account)
        {
        String msg;
        // The account name fills the {0} placeholder in the message, e.g. "jsmith" makes "your
        // login account, jsmith, has expired".
        msg = 
            I18n.getStr(userExpiredExceptionClass == null ? (userExpiredExceptionClass = 
                classForName("pvcs.vm.param.PvcsUserExpiredException")) : userExpiredExceptionClass,
                "PVCS_E_USER_EXPIRED",
                    "You can no longer access this project because your login " +
                        "account, {0}, has expired. Please contact your Acme " +
                        "administrator for further assistance.", account);
        return msg;
        }
        
    static Class classForName(String className)
        {
        try
            {
            return Class.forName(className);
            }
        catch (ClassNotFoundException e)
            {
            // Converted to an unchecked Error so the message lookup needs no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }
