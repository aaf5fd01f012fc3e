package pvcs.vm;

import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsEntity;

/**
 * Unchecked, so callers need not declare it when no configuration name can be found for an entity.
 */
public class VmNoConfigurationFoundException extends PvcsRuntimeException {
    /*begin_manual_write*/
    // cached class for I18n
    static Class noConfigurationFoundClass;
    /*end_manual_write*/

    public VmNoConfigurationFoundException(PvcsEntity entity) {
        /*begin_manual_write*/
        // look up the localized message for I18n
        super(I18n.getStr((noConfigurationFoundClass == null?(noConfigurationFoundClass = loadClass("pvcs.vm.VmNoConfigurationFoundException")):noConfigurationFoundClass).getName(),
                "PVCS_E_NO_CONFIG_FOUND", "Unable to find the name of the configuration for entity <{0}>.",
                entity.getName()));
        /*end_manual_write*/
    }

    /*begin_manual_write*/
    // load class by name for I18n
    static Class loadClass(String className) {
        Class klass = null;

        try {
            klass = Class.forName(className);
        } catch(ClassNotFoundException e) {
            // Rethrown as an Error because a missing class here means the program itself is
            // incomplete.
            throw new NoClassDefFoundError(e.getMessage());
        }

        return klass;
    }
    /*end_manual_write*/
}
