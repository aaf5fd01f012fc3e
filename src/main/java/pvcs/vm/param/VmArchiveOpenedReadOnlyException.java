package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * Exception thrown whenever an archive is opened read only and a modification
 * to the archive is attempted.
 */
public class VmArchiveOpenedReadOnlyException extends VmArchiveException
{
/**
 * Constructs a <code>VmArchiveOpenedReadOnlyException</code> using the
 * specified archive name.
 * @param archiveName The name of the archive that was opened read-only.
 */
public VmArchiveOpenedReadOnlyException(String archiveName)
{
  // The archive name fills placeholder {0} and is also kept as ARCHIVE_NAME.
  super(I18n.getStr($class.getName(), "PVCS_E_BAD_ARCHIVE_HANDLE",
    "The archive \"{0}\" was opened read only and cannot be modified.",
    archiveName), archiveName);
}
    public VmArchiveOpenedReadOnlyException(PvcsExceptionInfo info)
    {
        super(I18n.getStr($class.getName(), "PVCS_E_BAD_ARCHIVE_HANDLE",
            "The archive \"{0}\" was opened read only and cannot be modified.",
            setInfoArgs(info)), info);
    }

    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        // The message argument is read back from ARCHIVE_NAME. A null info throws
        // NullPointerException before the super constructor runs.
        Object args[] = new Object[1];
        args[0] = info.getInfo(ARCHIVE_NAME);
        return args;
    }

    /**
     * The class is resolved at class load and used as the scope for the message lookup.
     */
    static final Class $class = loadClass("pvcs.vm.param.VmArchiveOpenedReadOnlyException");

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
