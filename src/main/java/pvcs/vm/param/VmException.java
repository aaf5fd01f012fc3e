/*
 * Base of the vm exceptions, passing its message to PvcsException. Besides a caller-supplied
 * message, it offers two fixed internal-error messages looked up through I18n.getStr. One is a
 * package-private no-argument form, and the other is a public form that puts an int into the {0}
 * placeholder.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * <P>This is the base class for vm exceptions.</P>
 */
public class VmException extends PvcsException
{
    public VmException(String message)
    {
        super(message);
    }

    /*** Construct a VmException ***/
    VmException()
    {
        // Package-private, so only classes in pvcs.vm.param can raise the generic internal error
        // this way.
        super(I18n.getStr(VmException.class.getName(), "PVCS_E_INTERNAL",
                "You have encountered an internal processing error.\n" +
                "Please restart ChangeMan Version Manager and try the " +
                "operation again. " +
                "If you continue to have problems, contact your Serena " +
                "administrator for further assistance."
                ));
    }

    /*** Construct a VmException ***/
    public VmException(int argValue)
    {
        // The int is boxed into a one-element Object array, so argValue 42 becomes new Integer(42)
        // as the argument for {0}.
        super(I18n.getStr(VmException.class.getName(), "PVCS_E_INTERNAL_ARG",
                "You have encountered an internal processing error: " +
                "{0}.\n" +
                "Please restart ChangeMan Version Manager and try the " +
                "operation again. " +
                "If you continue to have problems, contact your Serena " +
                "administrator for further assistance.",
                new Object[]{new Integer(argValue)}));
    }
}
