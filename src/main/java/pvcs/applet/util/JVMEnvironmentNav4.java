/*
 * Wraps each sensitive operation (property reads, URL connections and sockets, native library
 * loading, process execution, clipboard access and caller-supplied secure sections) between
 * Netscape PrivilegeManager enablePrivilege and revertPrivilege calls, so the privilege is held
 * only for that operation. The first construction requests connect, property-read and file-access
 * privileges once and sets the inherited enabled flag. A denied privilege is mostly rethrown as an
 * unchecked RuntimeException, while clipboard access and platform-library loading report failure
 * by printing and returning null or false. On non-Windows systems native library paths are derived
 * from the class path.
 */
package pvcs.applet.util;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

import netscape.security.ForbiddenTargetException;
import netscape.security.PrivilegeManager;

/**
 * The Netscape Navigator 4.x browser JVM environment.
 * Some methods are accessible even if JVMEnvironment
 * isn't aware of this.
 */
public class JVMEnvironmentNav4 extends JVMEnvironment {
	public static final String WINDOWS_LIBRARY_NAME = "vmi660";

	/**
	 * Shared by all instances and set before the privilege requests, so a later construction skips
	 * them even if the first attempt threw.
	 */
	private static boolean inited = false;

	JVMEnvironmentNav4() {
		if ( !inited ) {
			inited = true;
			try {
				PrivilegeManager.enablePrivilege("UniversalConnect");
				PrivilegeManager.enablePrivilege("UniversalPropertyRead");
				PrivilegeManager.enablePrivilege("UniversalFileAccess");

				enabled = true;
			} catch ( ForbiddenTargetException e ) {
				// Both failure paths turn the cause into a RuntimeException carrying its text, so
				// construction fails instead of leaving enabled unset.
				throw new RuntimeException("Exception obtaining privileges." + e);
			} catch ( Exception e ) {
				throw new RuntimeException("Other exception: " + e);
			}
		}
	}

	public int getBrowserType() {
		// Fixed identifier for this environment; the Sun environment in this package returns 3.
		return 1;
	}

	public String getSystemProperty(String name) {
		// Stays null when the property is unset; a privilege denial surfaces as a
		// RuntimeException, not as null.
		String val = null;

		try {
			PrivilegeManager.enablePrivilege("UniversalPropertyRead");
			val = System.getProperty(name);
			PrivilegeManager.revertPrivilege("UniversalPropertyRead");
		} catch ( ForbiddenTargetException e ) {
			throw new RuntimeException("Exception obtaining permission to read System properties.\n" + e);
		}

		return val;
	}

	/**
	 * Only creates the connection object; reading happens in getUCInputStream, which requests the
	 * connect privilege again.
	 */
	public URLConnection createConnection(URL url) throws IOException {
		URLConnection retval = null;

		try {
			PrivilegeManager.enablePrivilege("UniversalConnect");
			retval = url.openConnection();
			PrivilegeManager.revertPrivilege("UniversalConnect");
		} catch ( ForbiddenTargetException e ) {
			throw new RuntimeException("Exception obtaining permission to open network connections (uc).\n" + e);
		} catch ( Exception e ) {
			throw new RuntimeException("(2)Exception obtaining permission to open network connections (uc).\n" + e);
		}

		return retval;
	}

	/**
	 * An IOException from getInputStream propagates unchanged; only a privilege denial is wrapped.
	 */
	public InputStream getUCInputStream(URLConnection uc) throws IOException {
		InputStream retval = null;

		try {
			PrivilegeManager.enablePrivilege("UniversalConnect");
			retval = uc.getInputStream();
			PrivilegeManager.revertPrivilege("UniversalConnect");
		} catch ( ForbiddenTargetException e ) {
			throw new RuntimeException("Exception obtaining permission to open network connections (uc).\n" + e);
		}

		return retval;
	}

	public boolean loadPlatformLibrary(String libName) {
		boolean retval = false;

		try {
			// libName is used only off Windows; on Windows a fixed name is resolved through the
			// library search path by System.loadLibrary.
			if ( WhichOS.isWindows() ) {
				retval = loadLibrary(WINDOWS_LIBRARY_NAME);
			} else {
				// Example with "/" separators: bin dir "/opt/j/bin", libName "foo" and extension
				// "so" give "/opt/j/bin/libfoo_jri.so".
				String basepath = getJavaBinDir() + File.separator + "lib" + libName + "_jri." + getSharedLibExt();
				System.out.println("basepath = " + basepath);
				retval = load(basepath);
			}
		} catch ( Exception e ) {
			System.out.println("Exception loading platform library");
		}

		return retval;
	}

	/* JVMSecureContext is an interface by which the user
	 * can create a secure section for the first available
	 * security manager.  Note that not all security
	 * managers are privilege managers (e.g. Sun/IE)
	 * but in order to enable customized privileges,
	 * before this method is called one must register
	 * a security manager which is a privilege manager (e.g. Nav 4.x)
	 */
	public Object secureSection(JVMSecureContext userContext) throws IOException {
		Object retval = null;

		try {
			// Both privileges stay enabled for the whole of doSecureSection, so everything the
			// caller's code does runs with file and connect access; its IOException propagates.
			PrivilegeManager.enablePrivilege("UniversalFileAccess");
			PrivilegeManager.enablePrivilege("UniversalConnect");

			retval = userContext.doSecureSection();

			PrivilegeManager.revertPrivilege("UniversalFileAccess");
			PrivilegeManager.revertPrivilege("UniversalConnect");
		} catch ( ForbiddenTargetException e ) {
			throw new RuntimeException("Exception obtaining permission to open network connections (uc).\n" + e);
		}

		return retval;
	}

	public Clipboard getSystemClipboard() {
		// Stays null when the privilege is denied or the toolkit fails, so callers must check for
		// null.
		Clipboard sysClipboard = null;
		try {
			PrivilegeManager.enablePrivilege("UniversalSystemClipboardAccess");
			sysClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			PrivilegeManager.revertPrivilege("UniversalSystemClipboardAccess");
		} catch ( ForbiddenTargetException e ) {
			e.printStackTrace();
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		return sysClipboard;
	}

	boolean loadLibrary(String libName) {
		boolean retval = false;
		try {
			PrivilegeManager.enablePrivilege("UniversalLinkAccess");
			// UnsatisfiedLinkError is an Error, not an Exception, so it passes through this method
			// and loadPlatformLibrary's catch.
			System.loadLibrary(libName);
			PrivilegeManager.revertPrivilege("UniversalLinkAccess");
			retval = true;
		} catch ( ForbiddenTargetException e ) {
			throw new RuntimeException("Exception obtaining permission to load native code.\n" + e);
		}

		return retval;
	}

	boolean load(String libPath) {
		boolean retval = false;

		try {
			PrivilegeManager.enablePrivilege("UniversalLinkAccess");
			// Takes an absolute file path, unlike loadLibrary, which takes a bare library name.
			System.load(libPath);
			PrivilegeManager.revertPrivilege("UniversalLinkAccess");
			retval = true;
		} catch ( ForbiddenTargetException e ) {
			throw new RuntimeException("Exception obtaining permission to load native code.\n" + e);
		}

		return retval;
	}

	Socket createSocket(String systemName, int port) throws IOException {
		Socket sock = null;
		try {
			PrivilegeManager.enablePrivilege("UniversalConnect");
			// The socket connects in its constructor, so the connect privilege covers the
			// connection attempt itself.
			sock = new Socket(systemName, port);
			PrivilegeManager.revertPrivilege("UniversalConnect");
		} catch ( ForbiddenTargetException e ) {
			throw new RuntimeException("Exception obtaining permission to open network connections (so).\n" + e);
		}

		return sock;
	}

	/**
	 * Isolates the class path entry naming the jar and replaces everything from "classes" onward
	 * with "bin". Example on Unix: "/a/x.jar:/opt/j/classes/vmi600.jar:/b" is cut at the ':'
	 * before "/b", the last ':' leaves "/opt/j/classes/vmi600.jar", giving "/opt/j/bin". Any
	 * exception, such as an entry without "classes", keeps ".".
	 */
	private String getJavaBinDir() {
		String bin_dir = ".";

		try {
			String classpath = getSystemProperty("java.class.path");
			int startIndex = classpath.indexOf("vmi600.jar");
			int endIndex = classpath.indexOf(File.pathSeparator, startIndex);
			String vmi600Path = classpath;

			if ( endIndex != -1 ) {
				vmi600Path = classpath.substring(0, endIndex);
			}

			// remove everything up through the last path separator
			int pathsepIndex = vmi600Path.lastIndexOf(File.pathSeparator);
			String vmi600Path2 = vmi600Path.substring(pathsepIndex + 1);

			startIndex = vmi600Path2.indexOf("classes");
			bin_dir = vmi600Path2.substring(0, startIndex) + "bin";
		} catch ( Exception e ) {
			System.out.println("Exception discovering Java Bin directory.");
			e.printStackTrace();
		}

		return bin_dir;
	}

	private String getSharedLibExt() {
		// Returned without a leading dot: "sl" for HP-UX, "a" for AIX, "so" for every other
		// system.
		String retval = "";

		try {
			if ( WhichOS.isOS("HP-UX") ) {
				retval = "sl";
			} else if ( WhichOS.isOS("AIX") ) {
				retval = "a";
			} else if ( WhichOS.isOS("Solaris") ) {
				retval = "so";
			} else if ( WhichOS.isOS("Linux") ) {
				retval = "so";
			} else {
				retval = "so";
			}
		} catch ( Exception e ) {
			System.out.println("Exception discovering sharedlib\textension");
			e.printStackTrace();
		}

		return retval;
	}

	public Process exec(String cmd[]) throws IOException {
		Process retval = null;

		try {
			PrivilegeManager.enablePrivilege("UniversalExecAccess");
			Runtime run=Runtime.getRuntime();
			// The process starts while the exec privilege is held; an IOException from exec
			// propagates unchanged.
			retval = run.exec(cmd);
			PrivilegeManager.revertPrivilege("UniversalExecAccess");
		} catch ( ForbiddenTargetException e ) {
			throw new RuntimeException("Exception obtaining permission to open network connections (uc).\n" + e);
		}

		return retval;
	}

	/**
	 * Same derivation as getJavaBinDir but for another jar, read through the default environment,
	 * with a tools subdirectory appended. Example on Windows: entry "C:\x\classes\diminet700.jar"
	 * yields "C:\x\bin\".
	 */
	public String getExecutableDir() {
		JVMEnvironment env = JVMEnvironment.getDefaultEnv();
		StringBuffer retval = new StringBuffer();;

		String clspath = env.getSystemProperty("java.class.path");
		int endIndex;
		int idxVMINET = clspath.indexOf("diminet700.jar");
		int idxFlag = clspath.indexOf(File.pathSeparator, idxVMINET );
		// No separator after the jar means it is the last entry, so the whole class path is kept.
		if (idxFlag == -1 )
			endIndex = clspath.length();
		else
			endIndex = idxFlag;

		String libpath = clspath.substring(0, endIndex );

		// With a single entry lastIndexOf gives -1 and substring(0) keeps it all.
		int idxDirClasses = libpath.lastIndexOf(File.pathSeparator);
		String initLibpath = libpath.substring(idxDirClasses +1);
		idxDirClasses = initLibpath.indexOf("classes");

		retval.append(initLibpath.substring(0, idxDirClasses));

		if ( WhichOS.isUnix() )
			retval.append("bin/diminet_tools/");
		else
			retval.append("bin\\");

		return retval.toString();
	}
}
