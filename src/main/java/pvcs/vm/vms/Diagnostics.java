package pvcs.vm.vms;

import pvcs.vm.param.DiagnosticFlags;
import pvcs.vm.param.VmDiagnosticIOException;
import pvcs.vm.param.VmException;

/**
 * Enable or disable Diagnostic mode.
 */
 
public class Diagnostics {
		
	// just need to call Init's static code
	static {
		// Loads the native library before any native method below can be called.
		Init.loadOrExit(true);
	}
	
	final private static int PVCS_DIAG_MODE_OVERWRITE	= 1;
	final private static int PVCS_DIAG_MODE_APPEND	= 2;
	final private static int PVCS_DIAG_MODE_CLOSE	= 3;
	
	/**
	 * Enable Diagnostic mode.
	 * @param fileSpec	path of the file to write diagnostic info to.
	 * @param append	if true, appends to the existing log file instead of
	 * overwriting it.
	 * @param diagFlags the diagnostic flags to set.
	 * @see pvcs.vm.vms.Diagnostics#disable
	 * @see pvcs.vm.param.DiagnosticFlags
	 */
	  
	
	public static void enable( String fileSpec, boolean append, DiagnosticFlags diagFlags)
	   throws VmDiagnosticIOException, VmException
	{
		PvcsDiagnosticEnable( fileSpec, 
			append ? PVCS_DIAG_MODE_APPEND : PVCS_DIAG_MODE_OVERWRITE, 
			diagFlags);
	}

	/**
	 * Disable Diagnostic mode.
	 */

	public static void disable()
	   throws VmDiagnosticIOException, VmException
	{
		// Closing ignores the file name and flags; an empty name and default flags only fill the
		// native signature.
		PvcsDiagnosticEnable( "", PVCS_DIAG_MODE_CLOSE, new DiagnosticFlags());
	}

	private static native void PvcsDiagnosticEnable( String fileSpec, int mode, 
		DiagnosticFlags diagFlags ) throws VmDiagnosticIOException, VmException;

}
