package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * This is the diagnostic IO exception.
 * The getDiagnosticName() method returns the name of the diagnostic file that produced the exception.
 */
public class VmDiagnosticIOException extends VmDiagnosticException
{
    /*** Construct a VmDiagnosticIOException ***/
    public VmDiagnosticIOException(String diagnosticName)
    {
        // The name is used twice: as the message argument and as the stored diagnostic name.
        super(
            I18n.getStr(
                VmDiagnosticIOException.class.getName(),
                "PVCS_E_BAD_DIAG_FILE",
                "An IO error has occurred with diagnostic file \"{0}\".",
                diagnosticName),
            diagnosticName);
    }

    /*** Construct a VmDiagnosticIOException ***/
    public VmDiagnosticIOException(PvcsExceptionInfo info)
    {
        super(
            I18n.getStr(
                VmDiagnosticIOException.class.getName(),
                "PVCS_E_BAD_DIAG_FILE",
                "An IO error has occurred with diagnostic file \"{0}\".",
                setInfoArgs(info)),
            info);
    }

    /**
     * Reads the inherited DIAGNOSTIC_NAME key, so the "{0}" placeholder and getDiagnosticName both
     * report the same file.
     */
    private static Object[] setInfoArgs(
        PvcsExceptionInfo info)
    {
        Object[] args = {info.getInfo(DIAGNOSTIC_NAME)};
        return args;
    }
}
