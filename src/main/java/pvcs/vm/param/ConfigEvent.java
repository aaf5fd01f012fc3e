/*
 * Base event for configuration processing, passing a listener interface name and a listener method
 * name up to VmsEvent. Each id constant is a position in CONFIG_LISTENER_METHOD_NAMES, and the
 * constructor uses the id to pick the method name. The ConfigListener class is loaded once by name
 * during class initialization and cached in configListenerClass. loadClass turns a missing class
 * into NoClassDefFoundError. Subclasses such as ConfigDirectiveEvent pass a fixed id.
 */
package pvcs.vm.param;

public class ConfigEvent extends VmsEvent {
    /*--- Public Constants --------------------------------------------------*/

    // id constants
    public static final int CONFIG_ID = 0;
    public static final int CONFIG_INCLUDE_ID = 1;
    public static final int CONFIG_CONDITION_ID = 2;
    public static final int CONFIG_ALIAS_REF_ID = 3;
    public static final int CONFIG_ERROR_ID = 4;
    public static final int CONFIG_DIR_APPEND_ID = 5;
    public static final int NO_DIRECTORY_ID = 6;
    /**
     * The ids run 0 to 7 and must match positions in CONFIG_LISTENER_METHOD_NAMES, so a new id
     * needs a name added at the same index.
     */
    public static final int DIRECTIVE_DISALLOWED_ID = 7;

    /*
     * *** For Subclasses to use when setting event info ***
     */
    // Config listener interface name
    private static final String CONFIG_LISTENER_INTERFACE_NAME = ( ConfigEvent.configListenerClass != null ? ConfigEvent.configListenerClass :
                                                                   (ConfigEvent.configListenerClass =
                                                                    loadClass( "pvcs.vm.param.ConfigListener" ))
                                                                   ).getName();

    // Config listener interface method names (must be in id order)
    private static final String[] CONFIG_LISTENER_METHOD_NAMES = { "config", "configInclude", "configCondition",
                                                                   "configAliasRef", "configError", "configDirAppend",
                                                                   "noDirectory", "directiveDisallowed" };

    /*
     * *** Class references for this class and it's subclasses ***
     */

    static Class configListenerClass;

    /*
     * *** constructor ***
     */
    public ConfigEvent( Object source, int methodId, Long startTime, Long endTime, Object data ) {

        // methodId is used directly as an array index, so CONFIG_ERROR_ID (4) yields
        // "configError". Any value outside 0 to 7 throws ArrayIndexOutOfBoundsException before the
        // superclass constructor runs.
        super(source, CONFIG_LISTENER_INTERFACE_NAME,
              CONFIG_LISTENER_METHOD_NAMES[methodId], startTime, endTime, data);
    }

    /*--- Static Methods ----------------------------------------------------*/

    /**
     * Used to load Classes
     */
    static Class loadClass( String className ) {
        try {
            // Wrapping the checked ClassNotFoundException in an Error lets static field
            // initializers call this method without handling a checked exception.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );

        }
    }
}
