/*
 * Raised when a date value is rejected. The string constructor puts the date into the message and
 * hands the superclass the name "date" and the value. The info constructor uses a separate key
 * whose default text has no placeholder, and it writes a parameter name into the info it is given.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmInvalidDateException extends VmDataException
{
    public VmInvalidDateException(String date)
    {
        super(I18n.getStr(VmInvalidDateException.class, "PVCS_E_BAD_DATE", "The date, {0}, is invalid and may be outside the legal date range of 1980 through 2035.", date), "date", date);
    }

    public VmInvalidDateException(PvcsExceptionInfo info)
    {
        super(I18n.getStr(VmInvalidDateException.class, "PVCS_E_BAD_DATE_1", "The specified date is invalid and may be outside the legal date range of 1980 through 2035.", setInfoArgs(info)), setInfoName(info));
    }

    /**
     * Pulls PARAMETER_VALUE as the only argument. The default text for PVCS_E_BAD_DATE_1 does not
     * show it, but a localized text could.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object args[] = new Object[1];
        args[0] = info.getInfo("PARAMETER_VALUE");
        return args;
    }

    /**
     * Changes the caller's info object in place: it stores a localized "date" under
     * PARAMETER_NAME, then returns that same object.
     */
    private static PvcsExceptionInfo setInfoName(PvcsExceptionInfo info)
    {
        info.setInfo("PARAMETER_NAME", I18n.getStr(VmInvalidDateException.class, "PARAMETER_NAME_PVCS_E_BAD_DATE", "date"));
        return info;
    }
}
