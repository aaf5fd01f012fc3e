package pvcs.trackerlink;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * Exception thrown when operations with Tracker DLL fail.
 */
public class TrackerDllException extends PvcsException {
    private int m_errorCode;
    /**
     * Construct a new exception with the given message.
     */
    public TrackerDllException(String msg) {
        super(msg);
    }

    /**
     * The error code is kept but has no getter in this class.
     */
    public TrackerDllException(String msg, int errorcode) {
        super(msg);
        m_errorCode = errorcode;
    }

    /**
     * exception thrown with lib load failure message
     */
    public TrackerDllException() {
        // The Class is resolved once and cached in a static field; without synchronisation two
        // threads may both resolve it, with the same result.
        super(I18n.getStr((trackerDllExceptionClass==null) ?
                trackerDllExceptionClass=loadClass("pvcs.trackerlink.TrackerDllException") :
                trackerDllExceptionClass,
                "TDE_MSG_1", // key
                "Tracker TkLnkDtk.dll loading error")); // default english value
    }

    // cached class used for the localized message lookup
    static Class trackerDllExceptionClass;

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
