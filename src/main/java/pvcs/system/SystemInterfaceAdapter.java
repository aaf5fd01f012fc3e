package pvcs.system;

/**
 * Adapter class for PvcsSystemInterface implementations.
 */
public abstract class SystemInterfaceAdapter implements PvcsSystemInterface
{

    /**
     * The PvcsConnection initializing this interface.
     */
    protected PvcsConnection m_connection;

    /**
     * Initialize the PvcsConnection reference.
     */
    public void init(PvcsConnection conn)
    {
        // m_connection stays null until init is called; getInterface and hasInterface rely on it
        // being set first.
        m_connection = conn;
    }

    /**
     * Return the interface class.
     */
    public abstract Class getInterfaceClass();

    /**
     * Return the specified interface.
     *
     * @param intf  The interface requested.
     *
     * @return The PvcsInterface.
     */
    public PvcsInterface getInterface(Class intf)
    {
        return m_connection.getInterface(intf);
    }

    /**
     * Check if the specified interface is available.
     *
     * @param intf  The interface to check for.
     *
     * @return True if it is available.
     */
    public boolean hasInterface(Class intf)
    {
        return m_connection.hasInterface(intf);
    }
}
