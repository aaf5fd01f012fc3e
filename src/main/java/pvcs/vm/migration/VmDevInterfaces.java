package pvcs.vm.migration;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;
import pvcs.util.WhichOS;

/**
 * This class allows the Java VM tools to call the VM Development
 * Migration Interfaces
 *
 */
public class VmDevInterfaces {
    /**
     * Shared by every instance and set only after loadLibrary succeeds; reads outside the lock are
     * unsynchronized.
     */
    static boolean m_loaded;

    /**
     * Tries to load the native library for these native calls.
     * While this method is being executed, any other thread that
     * tries to call it will wait for it to return.
     *
     * @exception UnsatisfiedLinkError  if this class cannot load
     *            the DLL for whatever reason.
     */
    public VmDevInterfaces()
            throws UnsatisfiedLinkError {

        // Check the OS this class is running on
        if (WhichOS.isWindows()) {
            try {
                // Locking on the class object makes concurrent constructors load the library at
                // most once.
                synchronized (vmDevInterfacesClass == null ? (vmDevInterfacesClass = classForName("pvcs.vm.migration.VmDevInterfaces")) : vmDevInterfacesClass) {
                    // Check if the DLL is previously loaded
                    if (!m_loaded) {
                        // Try to load the library
                        System.loadLibrary("migrate");
                        // Set only after a successful load, so a failed load is retried by the
                        // next constructor.
                        m_loaded = true;
                    }
                }
            } catch (UnsatisfiedLinkError e) {
                // Error loading the library
                // Print something in the console and re-throw error
                System.out.println(I18n.getStr((vmDevInterfacesClass == null ? (vmDevInterfacesClass = classForName("pvcs.vm.migration.VmDevInterfaces")) : vmDevInterfacesClass).getName(), "MSG_CANNOT_LOAD_VM_DEV_INTER",
                        "Cannot load migrate.dll: \"{0}\"", e.getMessage()));
                // The message is printed to the console and the same error rethrown so the caller
                // still sees the failure.
                throw e;
            }
        }
        // Non-windows
        else {
            // Other platforms always fail construction; only the copy constructor yields an
            // instance there.
            throw new UnsatisfiedLinkError(I18n.getStr((vmDevInterfacesClass == null ? (vmDevInterfacesClass = classForName("pvcs.vm.migration.VmDevInterfaces")) : vmDevInterfacesClass).getName(), "MSG_VM_DEV_INTERFACE_NOT_SUPPORTED",
                    "VM Development Interfaces are not supported on this platform"));
        }
    }

    /**
     * Constructs an instance without loading the native library.
     *
     * @param interfaces  ignored
     */
    public VmDevInterfaces(VmDevInterfaces interfaces) {}

    /**
     * Migrates a SCC project or individual SCC file to the specified
     * FrontPage Web Site URL.
     *
     * @param sccPath         the SCC project or file to migrate
     * @param frontPageUrl    the FrontPage URL where the migrated SCC project or file
     *                        will be stored
     * @param frontPageUserId the FrontPage User ID
     * @param frontPagePswd   the FrontPage Password associated with the specified
     *                        FrontPage user ID
     *
     * @exception PvcsException                  If an error occurs during
     *                                           the migration of the SCC components.
     * @exception VmDevInterfacesMigrationException if the migrate.dll DLL
     *                                           is not loaded
     */
    public void migrateSccFrontPageTo65(String sccPath, String frontPageUrl,
            String frontPageUserId, String frontPagePswd)
            throws PvcsException, VmDevInterfacesMigrationException {

        // Instances made with the copy constructor reach here without loading; the shared flag
        // then decides, so the native call is never made on an unloaded library.
        if (m_loaded) {
            migrateSccFrontPageTo65NM(sccPath, frontPageUrl,
                                      frontPageUserId, frontPagePswd);
        }

        // The DLL is not loaded
        else {
            // Reported as a checked exception rather than a link error so callers handle it like
            // other migration failures.
            throw new VmDevInterfacesMigrationException(I18n.getStr((vmDevInterfacesClass == null ? (vmDevInterfacesClass = classForName("pvcs.vm.migration.VmDevInterfaces")) : vmDevInterfacesClass).getName(), "MSG_VM_DEV_INTERFACE_NOT_LOADED",
                    "The migrate.dll DLL is not loaded"));
        }
    }

    /**
     * Native call to migrate SCC projects or individual SCC files to the
     * FrontPage environment.
     *
     * @exception PvcsException                  If an error occurs during
     *                                           the migration of the SCC project
     *                                           or file.
     * @exception VmDevInterfacesMigrationException if there is a problem executing
     *                                           the native method
     *
     */
    private native void migrateSccFrontPageTo65NM(String sccPath,
            String frontPageUrl,
            String frontPageUserId,
            String frontPagePswd)
            throws PvcsException,
            VmDevInterfacesMigrationException;

    /**
     * Returns a String representation of this object.
     *
     * @return  a String representing this object.
     */
    public String toString() {
        return "VM Development Interfaces";
    }

    /**
     * Cached class used both as the lock and as the message bundle key.
     */
    static Class vmDevInterfacesClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
