package pvcs.vm.migration;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * Extends {@link pvcs.exception.PvcsException}, this class provides
 * migrate.dll specific exception handling.
 *
 * @see pvcs.exception.PvcsException
 */
public class VmDevInterfacesMigrationException extends PvcsException {
    /**
     * Defaults to 0 for the constructors that take no code; it is never read within this class.
     */
    private int m_errorCode;

    /**
     * Constructs a VmDevInterfacesMigrationException with a default localized message.
     */
    public VmDevInterfacesMigrationException() {
        // The message is looked up using this class as the key, with the given English text as
        // fallback.
        super(I18n.getStr(vmDevInterfacesMigrationExceptionClass == null ? ((vmDevInterfacesMigrationExceptionClass = classForName("pvcs.vm.migration.VmDevInterfacesMigrationException"))) : vmDevInterfacesMigrationExceptionClass, "VM_DEV_INT_MSG_1", "VmDevInterfacesMigrationException pvcsvmdi.dll loading error"));
    }

    /**
     * Constructs an instance of VmDevInterfacesMigrationException with a localized message.
     *
     * @param message  Message describing this exception.
     */
    public VmDevInterfacesMigrationException(String message) {
        super(message);
    }

    /**
     * Constructs an instance of VmDevInterfacesMigrationException with a localized message, and an error code.
     *
     * @param message  Message describing this exception.
     * @param error    The error code.
     */
    public VmDevInterfacesMigrationException(String message, int error) {
        super(message);
        m_errorCode = error;
    }

    static Class vmDevInterfacesMigrationExceptionClass;

    /**
     * A missing class is turned into NoClassDefFoundError, so a checked lookup can be done inside
     * the super call.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
