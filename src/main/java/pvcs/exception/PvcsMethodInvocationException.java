package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * An exception that occurs when there's a problem invoking a method.
 */
public class PvcsMethodInvocationException extends PvcsException
{
    /**
     * Constructs a PvcsMethodInvocationException
     *
     * @param strMethod the method that was being invoked when the exception occurred
     * @param strReason the reason for the method invocation exception
     *
     */
    public PvcsMethodInvocationException(String strMethod, String strReason)
    {
        // The bundle is named by a literal string, so renaming this class would not update the
        // lookup; e.g. Error invoking method "save": timeout.
        super(I18n.getStr("pvcs.exception.PvcsMethodInvocationException", "METHOD_INVOCATION", "Error invoking method \"{0}\": {1}", new Object[] {strMethod, strReason}));
    }
}
