package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * VmRequiredParameterNotSuppliedException are thrown when a required parameter has not been
 * supplied.
 */
public class VmRequiredParameterNotSuppliedException extends VmDataException {

	/**
	 * The required parameter was not supplied.
	 */
    public VmRequiredParameterNotSuppliedException() {
        // Uses the class overload of getStr with no arguments, since the message has no
        // placeholders.
        super(I18n.getStr(VmRequiredParameterNotSuppliedException.class,
           "PVCS_E_PROMPT",
           "A required parameter has not been supplied."));
    }

	/**
	 * The required parameter was not supplied.
	 * @param pszMessage the detailed message
	 */
    public VmRequiredParameterNotSuppliedException(String pszMessage) {
        // Takes a ready-made message and skips the localized text entirely.
        super(pszMessage);
    }

	/**
	 * The required parameter was not supplied.
	 */
    public VmRequiredParameterNotSuppliedException(PvcsExceptionInfo info) {
        // Passes the info object up so callers can still reach it, though the message uses none of
        // its values.
        super(I18n.getStr(VmRequiredParameterNotSuppliedException.class,
           "PVCS_E_PROMPT",
           "A required parameter has not been supplied.", setInfoArgs(info)), info);
    }

    /**
     * Always returns an empty array, because the message has no placeholders to fill.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info) {
        Object[] args = new Object[0];
        return args;
    }
}
