package pvcs.applet.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import pvcs.applet.AppletEnvironment;

/** The Sun JVM environment, using AccessController for privileged actions.
 */
public class JVMEnvironmentSun extends JVMEnvironment {
    /**
     * This name is loaded regardless of the libname passed to loadPlatformLibrary.
     */
    public static final String LIBRARY_NAME = "vmi660";

    /** No security is implemented in this case.
     * So this privileged action is basically just
     * a wrapper for being a privileged action but does
     * nothing more than a standard method call.
     */
    class GetPropertyAction implements PrivilegedAction {
        private String m_property = null;
        private String m_value = null;

        public GetPropertyAction(String property) { m_property = property; }

        public Object run() {
            m_value = null;
            try {
                m_value = System.getProperty(m_property);
            }
            catch ( Exception e ) { System.out.println(e); m_value = null; }
            return (Object) m_value;
        }
    }

    /** No security is implemented in this case.
     * So this privileged action is basically just
     * a wrapper for being a privileged action but does
     * nothing more than a standard method call.
     */
    class CreateSocketAction implements PrivilegedAction {
        private String m_hostname = null;
        private int m_port;

        public CreateSocketAction(String hostname, int port) {
            m_hostname = hostname;
            m_port = port;
        }

        public Object run() {
            Socket sock = null;
            try { sock = new Socket(m_hostname, m_port); }
            catch ( Exception e ) { System.out.println(e); sock = null; }
            return (Object) sock;
        }
    }

    /** No security is implemented in this case.
     * So this privileged action is basically just
     * a wrapper for being a privileged action but does
     * nothing more than a standard method call.
     */
    class CreateConnectionAction implements PrivilegedAction {
        private URL m_url = null;

        public CreateConnectionAction(URL url) {
            m_url = url;
        }

        public Object run() {
            URLConnection uc = null;
            try { uc = m_url.openConnection(); }
            catch ( Exception e ) { System.out.println(e); uc = null; }
            return (Object) uc;
        }
    }

    /** No security is implemented in this case.
     * So this privileged action is basically just
     * a wrapper for being a privileged action but does
     * nothing more than a standard method call.
     */
    class GetUCInputStreamAction implements PrivilegedExceptionAction {
        private URLConnection m_uc = null;

        public GetUCInputStreamAction(URLConnection uc) {
            m_uc = uc;
        }

        /**
         * Declared as an exception action so the IOException from getInputStream reaches the
         * caller through PrivilegedActionException.
         */
        public Object run() throws IOException {
            InputStream retval = null;
            retval = m_uc.getInputStream();
            return (Object) retval;
        }
    }

    /** No security is implemented in this case.
     * So this privileged action is basically just
     * a wrapper for being a privileged action but does
     * nothing more than a standard method call.
     */
    class LoadLibraryAction implements PrivilegedAction {
        private String m_libname = null;

        public LoadLibraryAction(String libname) {
            m_libname = libname;
        }

        public Object run() {
            boolean retval = false;
            try {
                System.loadLibrary(m_libname);
                retval = true;
            }
            catch ( Exception e ) { System.out.println(e); }
            return (Object) new Boolean(retval);
        }
    }

    /** No security is implemented in this case.
     * So this privileged action is basically just
     * a wrapper for being a privileged action but does
     * nothing more than a standard method call.
     */
    class LoadCodeAction implements PrivilegedAction {
        private String m_libPath = null;

        public LoadCodeAction(String libPath) {
            m_libPath = libPath;
        }

        public Object run() {
            boolean retval = false;
            try {
                System.load(m_libPath);
                retval = true;
            }
            catch ( Exception e ) { System.out.println(e); }
            return (Object) new Boolean(retval);
        }
    }

    /** No security is implemented in this case.
     * So this privileged action is basically just
     * a wrapper for being a privileged action but does
     * nothing more than a standard method call.
     */
    class SecureSectionAction implements PrivilegedExceptionAction {
        private JVMSecureContext m_context = null;

        public SecureSectionAction(JVMSecureContext context) {
            m_context = context;
        }

        public Object run() throws IOException {
            return m_context.doSecureSection();
        }
    }

    /** No security is implemented in this case.
     * So this privileged action is basically just
     * a wrapper for being a privileged action but does
     * nothing more than a standard method call.
     */
    class ExecAction implements PrivilegedExceptionAction {
        private String[] m_args = null;

        public ExecAction(String[] args) {
            m_args = args;
        }

        public Object run() throws IOException {
            Runtime run = Runtime.getRuntime();
            return (Object) run.exec(m_args);
        }
    }

    JVMEnvironmentSun() {
        enabled = true;
    }

    public int getBrowserType() {
        return 3;
    }

    public String getSystemProperty(String name) {
        return (String) AccessController.doPrivileged(new GetPropertyAction(name));
    }

    public Process exec(String cmd[]) throws IOException {
        try {
            return (Process) AccessController.doPrivileged(new ExecAction(cmd));
        } catch ( PrivilegedActionException e ) {
            // The cause is dropped and only the first command element is named; an empty cmd array
            // would itself throw here.
            throw new RuntimeException("Exception executing application '" + cmd[0] + "'.");
        }
    }

    public String getExecutableDir() {
        String retval = null;
        if (WhichOS.isUnix()) {
            // The value is appended as is, so a missing MOZILLA_FIVE_HOME yields the text "null/".
            retval = new StringBuffer().append(AppletEnvironment.getValue("MOZILLA_FIVE_HOME")).append("/").toString();
        } else {
            // on IE the tools directory may be set via the
            // VMINET_TOOLS environment variable
            if (JVMEnvironment.m_bIsIE) {
                retval = AppletEnvironment.getValue("VMINET_TOOLS");
                if (retval == null) {
                    // default to the java lib folder under the Windows directory
                    String clsroot = AppletEnvironment.getValue("WINDIR");
                    // Both spellings are tried because the environment lookup may be case
                    // sensitive; if both are missing the path starts with "null".
                    if (clsroot == null)
                        clsroot = AppletEnvironment.getValue("windir");
                    retval = new StringBuffer()
                           .append(clsroot)
                           .append("\\java\\lib\\vminet_tools\\")
                           .toString();
                } else {
                    // Ensures a trailing backslash so a file name can be appended directly.
                    if (!retval.endsWith("\\"))
                        retval = retval.concat("\\");
                }
            } else {
                // other browsers on Windows
                retval = new StringBuffer()
                       .append(getSystemProperty("user.dir"))
                       .append("\\").toString();
            }
        }
        return retval;
    }

    public URLConnection createConnection(URL url) {
        return (URLConnection) AccessController.doPrivileged(new CreateConnectionAction(url));
    }

    public InputStream getUCInputStream(URLConnection uc) throws IOException {
        InputStream retval = null;

        try {
            retval = (InputStream) AccessController.doPrivileged(new GetUCInputStreamAction(uc));
        } catch ( PrivilegedActionException e ) {
            retval = null;
            // Only IOException can be wrapped here, since GetUCInputStreamAction.run declares
            // nothing else, so the cast holds.
            throw (IOException) e.getException();
        }

        return retval;
    }

    public boolean loadPlatformLibrary(String libname) {
        boolean retval = false;
        if ( WhichOS.isWindows() ) {
            retval = loadLibrary(LIBRARY_NAME);
        } else {
            // follows Sun naming convention
            retval = load(getExecutableDir() + System.mapLibraryName(LIBRARY_NAME));
        }

        return retval;
    }

    /* JVMSecureContext is an interface by which the user
     * can create a secure section for the first available
     * security manager.  Note that not all security
     * managers are privilege managers
     * but in order to enable customized privileges,
     * before this method is called one must register
     * a security manager which is a privilege manager.
     */
    public Object secureSection(JVMSecureContext userContext) throws IOException {
        Object retval = null;

        try {
            retval = AccessController.doPrivileged(new SecureSectionAction(userContext));
        } catch ( PrivilegedActionException e ) {
            // The cast holds only while doSecureSection declares IOException alone as its checked
            // exception.
            throw (IOException) e.getException();
        }

        return retval;
    }

    boolean loadLibrary(String libName) {
        return ((Boolean) AccessController.doPrivileged(new LoadLibraryAction(libName))).booleanValue();
    }

    boolean load(String libPath) {
        return ((Boolean) AccessController.doPrivileged(new LoadCodeAction(libPath))).booleanValue();
    }

    Socket createSocket(String systemName, int port) {
        return (Socket) AccessController.doPrivileged(new CreateSocketAction(systemName, port));
    }
}
