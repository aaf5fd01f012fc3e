package pvcs.system;

/**
 * PvcsFactory provides an interface to an object
 * that creates a new interface on demand for a connection.
 */
public interface PvcsFactory extends PvcsSystemInterface {

    /**
     * Create the appropriate service interface for the connection.
     *
     * @param c the PvcsConnection for which the module's interface
     * is to be created.
     *
     * @return the PvcsSystemInterface instantiated.
     */
    public PvcsSystemInterface createInstance(PvcsConnection c);

    /**
     * Get the interface class for this module's created interface class.
     *
     * @return the class of the interface created.
     */
    public Class getFactoryInterfaceClass();
}
