/*
 * Raised when a column mask value is rejected. It has no arguments of its own, and the info
 * constructor only passes its info object on to the superclass.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmIllegalColumnMaskParameterException extends VmDataException
{
    public VmIllegalColumnMaskParameterException()
    {
        super(I18n.getStr(VmIllegalColumnMaskParameterException.class.getName(), "PVCS_E_CFG_COLUMNMASK", "You have entered an invalid column mask. Please re-enter the mask using the default format as a guide."));
    }

    public VmIllegalColumnMaskParameterException(PvcsExceptionInfo info)
    {
        super(I18n.getStr(VmIllegalColumnMaskParameterException.class.getName(), "PVCS_E_CFG_COLUMNMASK", "You have entered an invalid column mask. Please re-enter the mask using the default format as a guide.", setInfoArgs(info)), info);
    }

    /**
     * The default text has no placeholders, so an empty array is enough. The info is not read
     * here.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object args[] = new Object[0];
        return args;
    }
}
