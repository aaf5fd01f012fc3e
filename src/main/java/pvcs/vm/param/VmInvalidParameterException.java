/*
 * Raised when a parameter's value is invalid. The message comes in one of two forms, with only the
 * name or with name and value.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmInvalidParameterException extends VmDataException
{
    /**
     * Uses its own key, whose text names only the parameter, and passes just the name to the
     * superclass.
     */
    public VmInvalidParameterException(String parameterName)
    {
        super(I18n.getStr(VmInvalidParameterException.class.getName(), "PVCS_E_INVALID_PARAMETER_DEFAULT", "The value for the parameter <{0}> is invalid.", parameterName), parameterName);
    }

    public VmInvalidParameterException(String parameterName, String parameterValue)
    {
        super(I18n.getStr(VmInvalidParameterException.class.getName(), "PVCS_E_INVALID_PARAMETER", "The value <{1}> for the parameter <{0}> is invalid.", setArgs(parameterName, parameterValue)), parameterName, parameterValue);
    }

    /**
     * Index 0 fills {0}, the name, and index 1 fills {1}, the value. For name "mode" and value "x"
     * the text reads "The value <x> for the parameter <mode> is invalid."
     */
    private static Object[] setArgs(String parameterName, String parameterValue)
    {
        Object args[] = new Object[2];
        args[0] = parameterName;
        args[1] = parameterValue;
        return args;
    }

    public VmInvalidParameterException(PvcsExceptionInfo info)
    {
        super(I18n.getStr(VmInvalidParameterException.class.getName(), "PVCS_E_INVALID_PARAMETER", "The value <{1}> for the parameter <{0}> is invalid.", setInfoArgs(info)), info);
    }

    /**
     * Reads PARAMETER_NAME and PARAMETER_VALUE in the same order as setArgs.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object args[] = new Object[2];
        args[0] = info.getInfo("PARAMETER_NAME");
        args[1] = info.getInfo("PARAMETER_VALUE");
        return args;
    }
}
