/*
 * Builds the exception raised when no access control database name was given. Its message comes
 * from I18n.getStr, called with a fixed key and default text. Neither constructor records a
 * database name; the second keeps the caller's info object for the inherited getters.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmAccessDBNotSpecifiedException extends VmAccessDBException
{
    public VmAccessDBNotSpecifiedException()
    {
        super(I18n.getStr($class.getName(), "PVCS_E_NO_ACCESS_DB",
            "The access control database was not specified."));
    }

    public VmAccessDBNotSpecifiedException(PvcsExceptionInfo info)
    {
        super(I18n.getStr($class.getName(), "PVCS_E_NO_ACCESS_DB",
            "The access control database was not specified.", setInfoArgs(info)), info);
    }

    /**
     * Returns an empty argument array whatever the info holds, since the default text has no
     * placeholders to fill.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object args[] = new Object[0];
        return args;
    }

    static final Class $class = loadClass("pvcs.vm.param.VmAccessDBNotSpecifiedException");

    static Class loadClass(String s)
    {
        Class class1;
        try
        {
            class1 = Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return class1;
    }
}
