package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;

/**
 * This is the base class for exceptions associated with diagnostic files.
 */
public class VmDiagnosticException extends VmException
{
	protected static final String DIAGNOSTIC_NAME = "DIAGNOSTIC_NAME";

	/*** Construct a VmDiagnosticException ***/
	protected VmDiagnosticException(String message)
	{
		super(message);
		m_info = new PvcsExceptionInfo();
	}

	/*** Construct a VmDiagnosticException ***/
	protected VmDiagnosticException(String message, PvcsExceptionInfo info)
	{
		super(message);
		m_info = info;
	}

	/*** Construct a VmDiagnosticException ***/
	protected VmDiagnosticException(
		String message, String diagnosticName)
	{
		super(message);
		m_info = new PvcsExceptionInfo();
		// Stores the file name under DIAGNOSTIC_NAME, which is the key subclasses read to build
		// their message arguments.
		m_info.setInfo(DIAGNOSTIC_NAME, diagnosticName);
	}

	/*** Provides exception info ***/
	public String getDiagnosticName()
	{
		return (String)m_info.getInfo(DIAGNOSTIC_NAME);
	}

	private PvcsExceptionInfo m_info;
}
