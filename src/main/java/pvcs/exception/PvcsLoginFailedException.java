package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * An exception that indicates a failed login.
 */
public class PvcsLoginFailedException extends PvcsLoginException
{
    /**
     * Represents some problem with the config
     */
    public static final int CONFIG_PROBLEM = 101;

    /**
     * Represents a problem with user and entity case (character case in user/entity name is different)
     */
    public static final int USER_ENTITY_PROBLEM = 102;

    /**
     * PvcsLoginFailedException constructor
     *
     * @param strCurrentUser the user that we tried to login under
     */
    public PvcsLoginFailedException(String strCurrentUser)
    {
        // Reason 0 picks the invalid-account message, naming the user when one is given.
        super(getReason(0, strCurrentUser, null));
    }

    /**
     * PvcsLoginFailedException constructor
     *
     * @param nReason indicates the reason for the login exception
     */
    public PvcsLoginFailedException(int nReason)
    {
        // Only the config reason gives a useful message here; reason 0 gives the no-user text, and
        // the user-case reason shows null names.
        super(getReason(nReason, null, null));
    }

    /**
     * PvcsLoginFailedException constructor
     *
     * @param nReason indicates the reason for the login exception
     * @param strCurrentUser the user that we tried to login under
     * @param strNewUser the new user ID
     */
    public PvcsLoginFailedException(int nReason, String strCurrentUser, String strNewUser)
    {
        // The message is resolved before construction, so an unknown reason leaves the message
        // null.
        super(getReason(nReason, strCurrentUser, strNewUser));
    }

    /**
     * Builds the message for the given reason; unknown reasons give null
     */
    protected static String getReason(int nReason, String strCurrentUser, String strNewUser)
    {
        // The reason codes are 0, CONFIG_PROBLEM (101) and USER_ENTITY_PROBLEM (102); any other
        // value falls through to null.
        switch(nReason)
        {
        // This case ignores both user names.
        case CONFIG_PROBLEM:
            return I18n.getStr(class$pvcs$exception$PvcsLoginFailedException == null
                                        ? (class$pvcs$exception$PvcsLoginFailedException = class$("pvcs.exception.PvcsLoginFailedException"))
                                        : class$pvcs$exception$PvcsLoginFailedException
                                    , "PVCS_LOGIN_ACTION_FAILED_CONFIG"
                                    , "Access to this project has been denied because of a configuration problem. Please contact your Acme administrator for further assistance.");

        // {0} is the current user and {1} is the new user, e.g. "bob/Bob (current/new)".
        case USER_ENTITY_PROBLEM:
            return I18n.getStr(class$pvcs$exception$PvcsLoginFailedException == null
                                        ? (class$pvcs$exception$PvcsLoginFailedException = class$("pvcs.exception.PvcsLoginFailedException"))
                                        : class$pvcs$exception$PvcsLoginFailedException
                                    , "PVCS_LOGIN_ACTION_FAILED_USER_ENTITY"
                                    , "Access to this project has been denied because of a user ID case problem for user ID: {0}/{1} (current/new). Please contact Acme technical support to report this problem."
                                    , new Object[]{ strCurrentUser, strNewUser });

        // Reason 0 is the default used by the user-only constructor.
        case 0:
            // A null or empty user chooses the message that names no account, so an empty name
            // never appears in the text.
            if (null != strCurrentUser && 0 != strCurrentUser.length())
                return I18n.getStr(class$pvcs$exception$PvcsLoginFailedException == null
                                            ? (class$pvcs$exception$PvcsLoginFailedException = class$("pvcs.exception.PvcsLoginFailedException"))
                                            : class$pvcs$exception$PvcsLoginFailedException
                                        , "PVCS_LOGIN_ACTION_FAILED"
                                        , "Access to this project has been denied because your login account, {0}, is invalid. Please contact your Acme administrator for further assistance."
                                        ,  strCurrentUser);
            else
                return I18n.getStr(class$pvcs$exception$PvcsLoginFailedException == null
                                            ? (class$pvcs$exception$PvcsLoginFailedException = class$("pvcs.exception.PvcsLoginFailedException"))
                                            : class$pvcs$exception$PvcsLoginFailedException
                                        , "PVCS_LOGIN_ACTION_FAILED_NOUSER"
                                        , "Access to this project has been denied because your login account is invalid. Please contact your Acme administrator for further assistance.");

        // An unrecognised reason gives a null message instead of throwing.
        default:
            return null;
        }
    }

    /**
     * Caches this class's Class object; it is shared by every branch of getReason.
     */
    static Class class$pvcs$exception$PvcsLoginFailedException; /* synthetic field */

    /**
     * A class literal helper
     */
    static Class class$(String s)
    {
        // A failed lookup becomes an error rather than a checked exception.
        try
        {
            return Class.forName(s);
        } catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
