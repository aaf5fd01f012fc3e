package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * An exception that indicates we were unable to obtain a proper license.
 */
public class PvcsLicensingException extends PvcsLoginException
{
    /**
     * PvcsLicensingException constructor
     */
    public PvcsLicensingException()
    {
        // A generic message that names no user, for when the account is not known.
        super(I18n.getStr(class$pvcs$exception$PvcsLicensingException == null
                                    ? (class$pvcs$exception$PvcsLicensingException = class$("pvcs.exception.PvcsLicensingException"))
                                    : class$pvcs$exception$PvcsLicensingException
                                , "PVCS_FAILED_LICENSING"
                                , "Access to this project has been denied because your login account was unable to obtain a license. Please contact your Acme administrator for further assistance."));
    }

    /**
     * PvcsLicensingException constructor
     *
     * @param strUserName the login account that could not obtain a license
     */
    public PvcsLicensingException(String strUserName, String strProject)
    {
        // A null user name is replaced by an empty string, so the message shows a blank in place
        // of the word "null".
        super(I18n.getStr(class$pvcs$exception$PvcsLicensingException == null
                                    ? (class$pvcs$exception$PvcsLicensingException = class$("pvcs.exception.PvcsLicensingException"))
                                    : class$pvcs$exception$PvcsLicensingException
                                , "PVCS_FAILED_LICENSING_USER"
                                , "Access to this project has been denied because your login account, {0}, was unable to obtain a license. Please contact your Acme administrator for further assistance."
                                , strUserName == null ? "" : strUserName));
    }

    /**
     * PvcsLicensingException constructor
     *
     * @param strResource the location/resource where the exception occurred
     */
    public PvcsLicensingException(String strResource)
    {
        // The given string is used as the message without any lookup.
        super(strResource);
    }

    /**
     * Caches this class's Class object after first use; it is shared by all constructors.
     */
    static Class class$pvcs$exception$PvcsLicensingException; /* synthetic field */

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
