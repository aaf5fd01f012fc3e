package pvcs.system;

/**
 * Provides the root location and root name for a URL, using the
 * PvcsServiceRegistrar when one is available.
 */
public class SystemLocation {
    public static final String LOCAL = "Local";

    public SystemLocation(String rootPath) {
        m_rootPath = rootPath;
    }

    /**
     * String containing the path to a PVCS project root
     */
    String m_rootPath;

    /**
     * Cached interface class, loaded on first use by getRootLocation or getRootName;
     * unsynchronized, so concurrent first calls may each load it, which only repeats the same
     * assignment.
     */
    static Class serviceRegistrarClass;

    /**
     * Returns the location for the URL from the service registrar, or "Local"
     * if no registrar supports the URL.
     */
    public static String getRootLocation(String url) {
        String location = null;
        // The registrar is looked up on every call rather than kept, so a registrar installed
        // later is picked up.
        PvcsServiceRegistrar svcRegistrar = (PvcsServiceRegistrar)
                PvcsSystem.getSystem().getInterface(serviceRegistrarClass != null ? 
                        serviceRegistrarClass : (serviceRegistrarClass 
                                = classForName("pvcs.system.PvcsServiceRegistrar")));
        // Both a missing registrar and an unsupported URL fall back to the LOCAL location.
        if ((svcRegistrar != null) && (svcRegistrar.isSupportedURL(url))) {
            // have protocol-specific service registrar
            location = svcRegistrar.getLocationFromURL(url);
        } else {
            // not protocol-specific, logical location is the OS local disk location
            location = new String(LOCAL);
        }
        return location;
    }

    /**
     * Uses the PvcsServiceRegistrar to get the name. Name is null if no
     * registrar supports the URL.
     */
    public static String getRootName(String url) {
        String name = null;

        PvcsServiceRegistrar svcRegistrar = (PvcsServiceRegistrar)
                PvcsSystem.getSystem().getInterface(serviceRegistrarClass != null ?
                        serviceRegistrarClass : (serviceRegistrarClass
                        = classForName("pvcs.system.PvcsServiceRegistrar")));
        // Without a supporting registrar the name stays null, unlike getRootLocation which falls
        // back to LOCAL.
        if ((svcRegistrar != null) && (svcRegistrar.isSupportedURL(url))) {
            // have protocol-specific service registrar
            name = svcRegistrar.getNameFromURL(url);
        }
        return name;
    }

    // loads a class by name, rethrowing a missing class as NoClassDefFoundError

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error so the lazy lookup can sit inside an
            // expression.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
