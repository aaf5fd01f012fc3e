package pvcs.system;

/**
 * Minimal extension to PvcsInterface API for PvcsSystem.
 */
public interface PvcsSystemInterface extends PvcsInterface
{
    /**
     * Initialize the PvcsConnection reference and set up any session-global data
     * that is needed for this interface.
     */
    public void init(PvcsConnection conn);

	/**
	 * Return the interface class.
	 */
	public Class  getInterfaceClass();

}
