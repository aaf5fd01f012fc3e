/*
 * Raised when a redirection specification cannot be used; the specification text appears as {0} in
 * the message.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmInvalidRedirectionSpecificationException extends VmRedirectionException
{
    public VmInvalidRedirectionSpecificationException(String redirection)
    {
        super(I18n.getStr(VmInvalidRedirectionSpecificationException.class.getName(), "PVCS_E_BAD_REDIRECT", "The redirection specification <{0}> is invalid.", redirection), redirection);
    }

    public VmInvalidRedirectionSpecificationException(PvcsExceptionInfo info)
    {
        super(I18n.getStr(VmInvalidRedirectionSpecificationException.class.getName(), "PVCS_E_BAD_REDIRECT", "The redirection specification <{0}> is invalid.", setInfoArgs(info)), info);
    }

    /**
     * Reads REDIRECTION_NAME, which must hold the specification for {0} to show it.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object args[] = new Object[1];
        args[0] = info.getInfo("REDIRECTION_NAME");
        return args;
    }
}
