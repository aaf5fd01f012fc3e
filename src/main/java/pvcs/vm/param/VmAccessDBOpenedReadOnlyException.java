package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * Exception thrown whenever an access control database is opened read only and a
 * modification to the access control database is attempted.
 */
public class VmAccessDBOpenedReadOnlyException extends VmAccessDBException
{
/**
 * Constructs a <code>VmAccessDBOpenedReadOnlyException</code> using the
 * specified access control database.
 * @param accessDB - the name of the access control database that was opened.
 */
public VmAccessDBOpenedReadOnlyException(String accessDB)
{
  // The database name is passed as the message argument and is also stored under ACCESS_DB.
  super(I18n.getStr($class.getName(), "PVCS_E_BAD_DATABASE_HANDLE",
    "The access control database was opened read only and cannot be modified.",
    accessDB), accessDB);
}
    public VmAccessDBOpenedReadOnlyException(PvcsExceptionInfo info)
    {
        super(I18n.getStr($class.getName(), "PVCS_E_BAD_DATABASE_HANDLE",
            "The access control database was opened read only and cannot be modified.",
            setInfoArgs(info)), info);
    }

    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        // The database name from info fills the message argument. The info object must not be
        // null, or this throws NullPointerException before the super constructor runs.
        Object args[] = new Object[1];
        args[0] = info.getInfo(ACCESS_DB);
        return args;
    }

    static final Class $class = loadClass("pvcs.vm.param.VmAccessDBOpenedReadOnlyException");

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
