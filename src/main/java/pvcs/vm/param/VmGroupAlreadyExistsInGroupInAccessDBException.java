/*
 * Raised when an access control database already holds a group inside a given parent group. The
 * first constructor turns the database, group and parent into message arguments and a
 * PvcsExceptionInfo. The package-private second constructor rebuilds the message from an info with
 * the same three keys.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmGroupAlreadyExistsInGroupInAccessDBException extends VmAccessDBException
{
    /**
     * Static and shared by all instances; setInfo overwrites it on every construction through the
     * first constructor.
     */
    private static PvcsExceptionInfo m_info = null;

    public VmGroupAlreadyExistsInGroupInAccessDBException(String accessDb, String group, String parentGroup)
    {
        super(I18n.getStr(VmGroupAlreadyExistsInGroupInAccessDBException.class.getName(), "PVCS_E_ACCESS_GROUP_GROUP_EXISTS", "The access control database already contains the group <{1}> in the group <{2}>.", setArgs(accessDb, group, parentGroup)), setInfo(accessDb, group, parentGroup));
    }

    /**
     * In the default text, {1} maps to group and {2} to parentGroup. For example, group "dev" in
     * parent "all" reads "contains the group <dev> in the group <all>".
     */
    private static Object[] setArgs(String accessDb, String group, String parentGroup)
    {
        Object args[] = new Object[3];
        args[0] = accessDb;
        args[1] = group;
        args[2] = parentGroup;
        return args;
    }

    private static PvcsExceptionInfo setInfo(String accessDb, String group, String parentGroup)
    {
        m_info = new PvcsExceptionInfo();
        m_info.setInfo("ACCESS_DB", accessDb);
        m_info.setInfo("GROUP", group);
        m_info.setInfo("PARENT_GROUP", parentGroup);
        return m_info;
    }

    VmGroupAlreadyExistsInGroupInAccessDBException(PvcsExceptionInfo info)
    {
        super(I18n.getStr(VmGroupAlreadyExistsInGroupInAccessDBException.class.getName(), "PVCS_E_ACCESS_GROUP_GROUP_EXISTS", "The access control database already contains the group <{1}> in the group <{2}>.", setInfoArgs(info)), info);
    }

    /**
     * Keys and order match setInfo, so args[1] and args[2] again fill the group and parent
     * placeholders.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object args[] = new Object[3];
        args[0] = info.getInfo("ACCESS_DB");
        args[1] = info.getInfo("GROUP");
        args[2] = info.getInfo("PARENT_GROUP");
        return args;
    }
}
