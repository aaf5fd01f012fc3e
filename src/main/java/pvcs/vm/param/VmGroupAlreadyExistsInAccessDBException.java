/*
 * Raised when an access list group name is already taken in an access control database. The first
 * constructor builds both the message arguments and a PvcsExceptionInfo from the database and
 * group. The second rebuilds the same message from an info object carrying those keys.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmGroupAlreadyExistsInAccessDBException extends VmAccessDBException
{
    /**
     * Static, so the class holds only one slot. Each call of setInfo replaces it with a fresh
     * object, which is then handed to the superclass.
     */
    private static PvcsExceptionInfo m_info;

    public VmGroupAlreadyExistsInAccessDBException(String accessDb, String group)
    {
        super(I18n.getStr(VmGroupAlreadyExistsInAccessDBException.class.getName(), "PVCS_E_ACCESS_GROUP_EXISTS", "You have entered the name of an access list group, {1}, that already exists.\nEnter a unique name for the access list group.", setArgs(accessDb, group)), setInfo(accessDb, group));
    }

    /**
     * Order matters: the default text's {1} placeholder lines up with args[1], the group. The
     * database name sits at index 0 and is not shown in that text.
     */
    private static Object[] setArgs(String accessDb, String group)
    {
        Object args[] = new Object[2];
        args[0] = accessDb;
        args[1] = group;
        return args;
    }

    private static PvcsExceptionInfo setInfo(String accessDb, String group)
    {
        m_info = new PvcsExceptionInfo();
        m_info.setInfo("ACCESS_DB", accessDb);
        m_info.setInfo("GROUP", group);
        return m_info;
    }

    public VmGroupAlreadyExistsInAccessDBException(PvcsExceptionInfo info)
    {
        super(I18n.getStr(VmGroupAlreadyExistsInAccessDBException.class.getName(), "PVCS_E_ACCESS_GROUP_EXISTS", "You have entered the name of an access list group, {1}, that already exists.\nEnter a unique name for the access list group.", setInfoArgs(info)), info);
    }

    /**
     * Reads back the ACCESS_DB and GROUP keys that setInfo writes, so an info built there yields
     * the same arguments in the same order.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object args[] = new Object[2];
        args[0] = info.getInfo("ACCESS_DB");
        args[1] = info.getInfo("GROUP");
        return args;
    }
}
