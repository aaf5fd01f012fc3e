/*
 * An unchecked Error that signals a user cancellation, built either from given text or from a
 * localized default message looked up through I18n.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class PvcsUserCancelledRuntimeException
    extends java.lang.Error
{
    /**
     * Holds this class after the first lookup, so later no-argument constructions skip
     * Class.forName.
     */
    static Class cachedClass;



    /**
    * Constructor.
    *
    * @param s is the text of the exception
    */
    public PvcsUserCancelledRuntimeException(String s) 
    {
        super(s);
        return;
    }


    /**
    * Constructor with the localized "cancelled by user" text.
    */
    public PvcsUserCancelledRuntimeException() 
    {
        super(I18n.getStr(cachedClass != null ? cachedClass : (cachedClass = classForName("pvcs.exception.PvcsUserCancelledRuntimeException")),"PVCS_E_CANCELLED_BY_USER",
            "Operation cancelled by user."));
        return;
    }


    static Class classForName(String s) 
    {
        try 
        {
            return Class.forName(s);
        } 
        catch (java.lang.ClassNotFoundException e) 
        {
            // Rethrown as an unchecked error, so callers need no checked-exception handling for
            // the lookup.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }



}
