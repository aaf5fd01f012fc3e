/*
 * Builds the exception raised when the project work directory cannot be written to. The directory
 * name is formatted into the message and also stored in an info object under ARCHIVE_WORK_NAME.
 * One constructor starts from the name, the other from an info object that should already hold it
 * under that key. Either way, the same value fills placeholder {0}.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmArchiveWorkDirAccessException extends VmException
{
     protected static final String ARCHIVE_WORK_NAME = "ARCHIVE_WORK_NAME";

   private PvcsExceptionInfo m_info = null;

/**
 * Create a new <code>VmArchiveWorkDirAccessException</code> object
 *
 */
public VmArchiveWorkDirAccessException(String workName)
{
  super(I18n.getStr($class.getName(), "PVCS_E_ARCHIVEWORK_DIR_NOT_FOUND",
            "ChangeMan Version Manager could not write to the project \"ArchiveWork\" "
            + "directory: \"{0}\".  The \"ArchiveWork\" directory does not "
            + "exist or does not have write permission. "
            + "Contact your Examplesoft administrator for further assistance.",
            setArgs(workName)));
  // The info object can only be built after super returns, because no instance field may be
  // touched before the superclass call.
  m_info = new PvcsExceptionInfo();
  m_info.setInfo(ARCHIVE_WORK_NAME, workName);
}

/**
 * Create a new <code>VmArchiveWorkDirAccessException</code> object
 *
 */
public VmArchiveWorkDirAccessException(PvcsExceptionInfo info)
{
  super(I18n.getStr($class.getName(), "PVCS_E_ARCHIVEWORK_DIR_NOT_FOUND",
            "ChangeMan Version Manager could not write to the project \"ArchiveWork\" "
            + "directory: \"{0}\".  The \"ArchiveWork\" directory does not "
            + "exist or does not have write permission. "
            + "Contact your Examplesoft administrator for further assistance.",
            setInfoArgs(info)));
  // The caller's info object is kept as given; its ARCHIVE_WORK_NAME entry is what filled {0}
  // above.
  m_info = info;
}

    /**
     * Wraps the work name as the single argument for {0}. It is static because it runs inside the
     * super call, before the instance exists.
     */
    private static Object[] setArgs(String workName)
    {
        Object args[] = new Object[1];
        args[0] = workName;
        return args;
    }

    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object args[] = new Object[1];
        args[0] = info.getInfo(ARCHIVE_WORK_NAME);
        return args;
    }

    /**
     * Set when the class is initialized, before any constructor runs, so the super calls can use
     * the class name.
     */
    static final Class $class = loadClass("pvcs.vm.param.VmArchiveWorkDirAccessException");

    /**
     * Loads the named class by Class.forName and turns a ClassNotFoundException into a
     * NoClassDefFoundError carrying the same message.
     */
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
