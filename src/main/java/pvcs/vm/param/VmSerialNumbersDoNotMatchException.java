package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * VmSerialNumbersDoNotMatchException occurs when the serial numbers do not match up.
 */
public class VmSerialNumbersDoNotMatchException extends VmDataException{

	/**
	 * The serial numbers for various product components do not match.
	 */
    public VmSerialNumbersDoNotMatchException() {
        // No arguments, since the message has no placeholders.
        super(I18n.getStr(VmSerialNumbersDoNotMatchException.class.getName(),
        		"PVCS_E_BAD_SERIAL_NUMBER", "The serial numbers for various product components do not match."));
    }

    /**
	 * The serial numbers for various product components do not match.
     * @param info PvcsExceptionInfo object containing the file info
	 */
    public VmSerialNumbersDoNotMatchException(PvcsExceptionInfo info) {
        // The info object is kept for callers, but it contributes nothing to the message.
        super(I18n.getStr(VmSerialNumbersDoNotMatchException.class.getName(),
           "PVCS_E_BAD_SERIAL_NUMBER",
           "The serial numbers for various product components do not match.", setInfoArgs(info)), info);
    }
    /**
     * Always empty, because nothing in the text needs substituting.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info) {
        Object[] args = new Object[0];
        return args;
    }
}
