package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * This exception will be thrown if an user attempts to access a file or directory that
 * the user does not have the correct privileges to access.
 */
public class VmAccessViolationException extends VmArchiveException
{
/**
 * Create an instance of <code>VmAccessViolationException</code> for the
 * specified file name.
 *
 * @param fileName - the name of the file that could not be accessed.
 */
public VmAccessViolationException(String fileName)
{
  // The file name fills placeholder {0} and is also stored as the archive name, so getArchiveName
  // returns it.
  super(I18n.getStr($class.getName(), "PVCS_E_ACCESS_VIOLATION",
    "Could not access the file, \"{0}\", because you do not have the appropriate privileges.",
    fileName), fileName);
}
    public VmAccessViolationException(PvcsExceptionInfo info)
    {
        super(I18n.getStr($class.getName(), "PVCS_E_ACCESS_VIOLATION",
            "Could not access the file, \"{0}\", because you do not have the appropriate privileges.",
            setInfoArgs(info)), info);
    }

    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        // The file name is read back from ARCHIVE_NAME to fill {0}. A null info throws
        // NullPointerException.
        Object args[] = new Object[1];
        args[0] = info.getInfo(ARCHIVE_NAME);
        return args;
    }

    /**
     * The class name is looked up at class load. Its name serves as the I18n lookup scope for the
     * messages.
     */
    static final Class $class = loadClass("pvcs.vm.param.VmAccessViolationException");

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
