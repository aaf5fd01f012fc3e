package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * An exception that indicates a resource is locked.
 */
public class PvcsResourceLockedException extends PvcsException
{
    /**
     * Constructs a PvcsResourceLockedException with a generic location
     *
     * @param strSource the location of the locked resource
     */
    public PvcsResourceLockedException(String strSource)
    {
        // The location text becomes the message unchanged.
        super(strSource);
    }

    /**
     * Constructs a PvcsResourceLockedException for the specified session.
     */
    public PvcsResourceLockedException(Long lgSession)
    {
        // The session id is shown in angle brackets, e.g. <42>.
        super(I18n.getStr((pvcsResourceLockedExceptionClass == null
                                ? (pvcsResourceLockedExceptionClass = classForName("pvcs.exception.PvcsResourceLockedException"))
                                : pvcsResourceLockedExceptionClass).getName()
                            , "MSG_RESOURCE_ALREADY_LOCKED"
                            , "The resource is locked by session <{0}>."
                            , new Object[] { lgSession }));
    }

    /**
     * Caches this class's Class object after first use.
     */
    static Class pvcsResourceLockedExceptionClass;

    /**
     * A class literal helper
     */
    static Class classForName(String s)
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
