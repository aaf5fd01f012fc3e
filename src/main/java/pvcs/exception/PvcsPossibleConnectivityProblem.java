/*
 * Signals that a lost connection may have caused a failure, with a localized message from this
 * class, a message key and a short default text.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * An exception that gets thrown when a connectivity problem may be to blame.
 */
public class PvcsPossibleConnectivityProblem extends PvcsException
{
    /**
     * PvcsPossibleConnectivityProblem constructor
     */
    public PvcsPossibleConnectivityProblem()
    {
        super(I18n.getStr(pvcsPossibleConnectivityProblemClass == null
                                    ? (pvcsPossibleConnectivityProblemClass = classForName("pvcs.exception.PvcsPossibleConnectivityProblem"))
                                    : pvcsPossibleConnectivityProblemClass
                            , "POSSIBLE_CONNECTIVITY_PROBLEM"
                            , "Possible connection loss"));
    }

    /**
     * Shared by all instances and assigned when it is first needed.
     */
    static Class pvcsPossibleConnectivityProblemClass;

    /**
     * A class literal helper
     */
    static Class classForName(String s)
    {
        try
        {
            // Resolves the class by its fully qualified name through the caller's class loader.
            return Class.forName(s);
        } catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
