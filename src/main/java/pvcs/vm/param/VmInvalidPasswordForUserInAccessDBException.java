/*
 * Raised when a login to an access control database fails for a user. The two constructors use
 * different message keys: the string form names the user as {1}, while the info form's default
 * text names no one.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmInvalidPasswordForUserInAccessDBException extends VmAccessDBException
{
    /**
     * Static, so it is shared by all instances and replaced on each call of setInfo.
     */
    private static PvcsExceptionInfo m_info;

    public VmInvalidPasswordForUserInAccessDBException(String accessDb, String user)
    {
        super(I18n.getStr(VmInvalidPasswordForUserInAccessDBException.class.getName(), "PVCS_E_INVALID_PASSWORD_DB_LOGIN", "You cannot access this project because your login account, {1}, is invalid. Please try to login again or contact your Examplesoft administrator for further assistance.", setArgs(accessDb, user)), setInfo(accessDb, user));
    }

    /**
     * The default text shows only {1}, which maps to args[1], the user. The database name is
     * carried at index 0.
     */
    private static Object[] setArgs(String accessDb, String user)
    {
        Object args[] = new Object[2];
        args[0] = accessDb;
        args[1] = user;
        return args;
    }

    private static PvcsExceptionInfo setInfo(String accessDb, String user)
    {
        m_info = new PvcsExceptionInfo();
        m_info.setInfo("ACCESS_DB", accessDb);
        m_info.setInfo("USER", user);
        return m_info;
    }

    /**
     * Uses PVCS_E_INVALID_PASSWORD_DB rather than the _LOGIN key of the string constructor, so the
     * two forms can read differently.
     */
    public VmInvalidPasswordForUserInAccessDBException(PvcsExceptionInfo info)
    {
        super(I18n.getStr(VmInvalidPasswordForUserInAccessDBException.class.getName(), "PVCS_E_INVALID_PASSWORD_DB", "You have entered an invalid user name or password. Please try again.", setInfoArgs(info)), info);
    }

    /**
     * Same keys and order as setInfo, though the default text here uses neither argument.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object args[] = new Object[2];
        args[0] = info.getInfo("ACCESS_DB");
        args[1] = info.getInfo("USER");
        return args;
    }
}
