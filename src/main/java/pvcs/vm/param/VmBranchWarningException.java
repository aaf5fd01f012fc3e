/*
 * Builds the warning raised when locking a revision would create a branch at check-in. The
 * revision and archive name go both into the message and up to VmRevisionException. The two
 * constructors take these values directly or from an info object, so both argument helpers must
 * use the same order.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmBranchWarningException extends VmRevisionException
{
public VmBranchWarningException(String revision, String archiveName)
{
    super(I18n.getStr($class.getName(), "PVCS_E_BRANCHWARN",
    "Could not lock \"{1}\", revision {0} because it would create a branch when checking in this revision.",
        setArgs(revision, archiveName)), revision, archiveName);
}

    /**
     * Index 0 fills {0}, the revision, and index 1 fills {1}, the archive name. For revision "1.2"
     * and archive "a.c" the default text reads: Could not lock "a.c", revision 1.2 because it
     * would create a branch.
     */
    private static Object[] setArgs(String revision, String archiveName)
    {
        Object args[] = new Object[2];
        args[0] = revision;
        args[1] = archiveName;
        return args;
    }

    public VmBranchWarningException(PvcsExceptionInfo info)
    {
        super(I18n.getStr($class.getName(), "PVCS_E_BRANCHWARN",
        "Could not lock \"{1}\", revision {0} because it would create a branch when checking in this revision.",
        setInfoArgs(info)), info);
    }

    /**
     * Reads the same two values by literal keys, keeping the order of setArgs: revision first,
     * then archive name.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object args[] = new Object[2];
        args[0] = info.getInfo("REVISION");
        args[1] = info.getInfo("ARCHIVE_NAME");
        return args;
    }

    static final Class $class = loadClass("pvcs.vm.param.VmBranchWarningException");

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
