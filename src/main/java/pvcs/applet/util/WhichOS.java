package pvcs.applet.util;

import pvcs.util.ReferenceHolder;

// set of static boolean member variables
// indicating which OS is being run on.  Also, it
// detects applet/application.
public class WhichOS {

    static boolean IS_WINDOWS_2003;
    static boolean IS_WINDOWS_XP;
    static boolean IS_WINDOWS_2000;
    static boolean IS_WINDOWS_NT;
    static boolean IS_WINDOWS_95;
    static boolean IS_WINDOWS_98;

    static boolean IS_SOLARIS;
    static boolean IS_AIX;
    static boolean IS_HPUX;
    static boolean IS_LINUX;


    static boolean IS_APPLET;

    // true when running as an applet inside the Java plugin of a browser
    static boolean IS_JRE_PLUGIN;

    public static final String WINDOWS = "Win32";
    public static final String WINDOWS_2003 = "Windows 2003";
    public static final String WINDOWS_XP = "Windows XP";
    public static final String WINDOWS_2000 = "Windows 2000";
    public static final String WINDOWS_NT = "Windows NT";
    public static final String WINDOWS_95 = "Windows 95";
    public static final String WINDOWS_98 = "Windows 98";

    public static final String HPUX = "HP-UX";
    public static final String SOLARIS = "Solaris";
    public static final String AIX = "AIX";
    public static final String LINUX = "Linux";

    // set for a Netscape JVM with 8859_1 file encoding on older Windows versions
    static boolean IS_FILESYSTEM_PROBLEM_JVM = false;

    // all system property lookups go through this environment
    private static JVMEnvironment env = JVMEnvironment.getDefaultEnv();

    static {
        // Keeps an instance reachable through ReferenceHolder so the class and its static flags
        // are not unloaded and recomputed.
        ReferenceHolder.add(new WhichOS());
    }

    // static method must initialize everything
    static {
        // os.name must be non-null here; exact names are tried first, so a Windows release string
        // matches only one flag, and any other Windows name falls through to the Unix checks below
        // and then to the unknown branch.
        String osName = env.getSystemProperty("os.name");
        if (osName.equals(WINDOWS_NT)) {
            IS_WINDOWS_NT = true;
        } else if (osName.equals(WINDOWS_95)) {
            IS_WINDOWS_95 = true;
        } else if (osName.equals(WINDOWS_98)) {
            IS_WINDOWS_98 = true;
        } else if (osName.equals(WINDOWS_2000)) {
            IS_WINDOWS_2000 = true;
        } else if (osName.equals(WINDOWS_XP)) {
            IS_WINDOWS_XP = true;
        } else if (osName.equals(WINDOWS_2003)) {
            IS_WINDOWS_2003 = true;
        } else {
            // The family helpers compare prefixes against upper-case text, so "Linux" and "LINUX"
            // both match; the order AIX, HP, Linux, Solaris decides which flag wins when a name
            // fits more than one.
            String upperCaseName = osName.toUpperCase();
            if (namesAix(upperCaseName)) {
                IS_AIX = true;
            } else if (namesHpux(upperCaseName)) {
                IS_HPUX = true;
            } else if (namesLinux(upperCaseName)) {
                IS_LINUX = true;
            } else if (namesSolaris(upperCaseName)) {
                IS_SOLARIS = true;
            } else {    // we have no idea what it is so say something
                System.out.println("Unknown os = " + osName);
            }
        }

        IS_APPLET = false; // default
        IS_JRE_PLUGIN = false;

        // detect applet/plugin from the JVM properties like "java.vendor"
        try {
            String vendor = env.getSystemProperty("java.vendor");

            if (vendor.startsWith("Netscape")) {
                IS_APPLET = env.getSystemProperty("browser") != null;
                // The encoding check reads the Windows flags, so it must run after the os.name
                // block above has set them; Windows XP and 2003 are left out on purpose by this
                // test.
                if (env.getSystemProperty("file.encoding").equals("8859_1")) {
                    if (IS_WINDOWS_2000 || IS_WINDOWS_NT || IS_WINDOWS_95 || IS_WINDOWS_98) {
                        IS_FILESYSTEM_PROBLEM_JVM = true;
                    }
                }
            } else if (vendor.startsWith("Sun") || vendor.startsWith("IBM")
                    || vendor.startsWith("Hewlett")) {
                try {
                    String javaHome = env.getSystemProperty("java.home");

                    if (env.getSystemProperty("browser") != null) {
                        if (env.getSystemProperty("browser").equals("sun.applet.AppletViewer")) {
                            IS_APPLET = true;
                        } else if (env.getSystemProperty("browser").equals("sun.plugin")) {
                            IS_APPLET = true;
                            IS_JRE_PLUGIN = true;
                        }
                    } else {
                        // without a "browser" property, rely on "java.vendor.applet"
                        if (env.getSystemProperty("java.vendor.applet") != null) {
                            IS_APPLET =
                                    env.getSystemProperty("java.vendor.applet").equals("true");
                        }

                        // Without a browser property, java.vendor.applet equal to "true" marks
                        // both an applet and the Java plugin; any other value or null leaves both
                        // false.
                        if (IS_APPLET) {
                            IS_JRE_PLUGIN = true;
                        }
                    }
                }// a JVM that denies reading its own properties is taken to be an applet
                catch (SecurityException e) {
                    IS_APPLET = true;
                }
            } else if (vendor.startsWith("Microsoft")) {
                IS_APPLET = env.getSystemProperty("browser") != null;
            }
        } catch (Exception e) {
            System.out.println("Exception in getting applet properties:\n" + e);
            e.printStackTrace();
        }
    }

    public static boolean isWindows2003() {
        return IS_WINDOWS_2003;
    }

    public static boolean isWindowsXP() {
        return IS_WINDOWS_XP;
    }

    public static boolean isWindows2000() {
        return IS_WINDOWS_2000;
    }

    public static boolean isWindowsNT() {
        return IS_WINDOWS_NT;
    }

    public static boolean isWindows95() {
        return IS_WINDOWS_95;
    }

    public static boolean isWindows98() {
        return IS_WINDOWS_98;
    }

    public static boolean isWindows9x() {
        return IS_WINDOWS_95 || IS_WINDOWS_98;
    }

    public static boolean isWindows() {
        return IS_WINDOWS_2003 || IS_WINDOWS_XP || IS_WINDOWS_2000 || IS_WINDOWS_NT
                || IS_WINDOWS_95 || IS_WINDOWS_98;
    }

    public static boolean isSolaris() {
        return IS_SOLARIS;
    }

    public static boolean isAix() {
        return IS_AIX;
    }

    public static boolean isHpux() {
        return IS_HPUX;
    }

    public static boolean isLinux() {
        return IS_LINUX;
    }

    public static boolean isUnix() {
        return IS_SOLARIS || IS_AIX || IS_HPUX || IS_LINUX;
    }

    /*
      * True for a Netscape JVM using 8859_1 file encoding on Windows 95/98/NT/2000.
      */
    public static boolean isFileSystemProblemJVM() {
        return IS_FILESYSTEM_PROBLEM_JVM;
    }

    /**
     * Exact match against the live os.name wins first; on Windows nothing looser is tried, so
     * isOS("Win32") is false there.
     */
    public static boolean isOS(String osName) {
        // we have the full, system-defined name/version this OS
        if (env.getSystemProperty("os.name").equals(osName)) {
            return true;
        } else if (isWindows()) {
            // on Windows only the exact name matches
            return false;
        } else {
            // not a Windows version, so compare against the generic Unix families
            String upperCaseName = osName.toUpperCase();
            // For Unix the argument is reduced to its family, so isOS("SunOS 5.8") is true on any
            // Solaris host and isOS("HP") on any HP-UX host.
            if (namesAix(upperCaseName)) {
                return IS_AIX;
            } else if (namesHpux(upperCaseName)) {
                return IS_HPUX;
            } else if (namesLinux(upperCaseName)) {
                return IS_LINUX;
            } else if (namesSolaris(upperCaseName)) {
                return IS_SOLARIS;
            } else {
                return false;
            }
        }
    }

    /*
      * Return the generic form of the operating system we are on
      */
    public static String genericOsName() {
        // Windows versions collapse to "Win32"; with no known family the raw os.name is returned,
        // so the result is never null when os.name is set.
        if (isWindows()) {
            return WINDOWS;
        } else if (IS_SOLARIS) {
            return SOLARIS;
        } else if (IS_HPUX) {
            return HPUX;
        } else if (IS_AIX) {
            return AIX;
        } else if (IS_LINUX) {
            return LINUX;
        } else {
            // unknown OS, return os.name directly
            return env.getSystemProperty("os.name");
        }
    }

    // coarse check whether we run as an applet rather than an application
    public static boolean isApplet() {
        return IS_APPLET;
    }

    // true if we are an applet running in the Java plugin of a browser
    public static boolean isJREPlugin() {
        return IS_JRE_PLUGIN;
    }

    private static boolean namesAix(String uppercaseOSName) {
        if (uppercaseOSName.startsWith(AIX)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean namesHpux(String uppercaseOSName) {
        // hpux may return "HP-UX"
        if (uppercaseOSName.startsWith("HP"))
        {
            return true;
        } else {
            return false;
        }
    }

    private static boolean namesLinux(String uppercaseOSName) {
        if (uppercaseOSName.startsWith(LINUX.toUpperCase())) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean namesSolaris(String uppercaseOSName) {
        // accept both the Solaris and the SunOS form
        if (uppercaseOSName.startsWith(SOLARIS.toUpperCase())
                || uppercaseOSName.startsWith("SUN")) {
            return true;
        } else {
            return false;
        }
    }
}
