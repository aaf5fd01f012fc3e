/*
 * Loads the native pvcssig library on first use and, once it has loaded, passes calls to native
 * routines. These switch on the SIGPIPE and SIGSEGV handlers and report how many of each signal
 * have been counted. A failed load is printed and attempted again on every later call. While the
 * library is unavailable, the count getters return -1.
 */
package pvcs.vm.servlet;

public class PvcsSignalHandler {
	
	private static boolean c_signalHandlerLoaded = false;
	
	public static final String PIPE_HANDLER_LIBRARY = "pvcssig";
	
	public static void setSIGPIPEHandler() {
		if(init()) {
			PIPEhandlerOn();
		}
	}
	
	public static void setSIGSEGVHandler() {
		if(init()) {
			SEGVhandlerOn();
		}
	}
	
	public static int getSIGPIPECount() {
		int pipeCount = -1;
		if(init()) {
			pipeCount = getPIPECount();
		}
		return pipeCount;
	}
	
	public static int getSIGSEGVCount() {
		int segvCount = -1;
		if(init()) {
			segvCount = getSEGVCount();
		}
		return segvCount;
	}
	
	private static boolean init() {
		if(!c_signalHandlerLoaded) {
			try {
				System.loadLibrary(PIPE_HANDLER_LIBRARY);
				System.out.println("pvcssig loaded");
				c_signalHandlerLoaded = true;
			} catch (UnsatisfiedLinkError e) {
				System.out.println("exception loading pvcssig");
			}	
		}
		return c_signalHandlerLoaded;
	}
	private static native void PIPEhandlerOn();
	private static native void SEGVhandlerOn();
	private static native int getPIPECount();
	private static native int getSEGVCount();
}
