package pvcs.system;

/**
 * Interface implementors can get interfaces and ask if they have specific interfaces.
 */
public interface PvcsInterface {
	public PvcsInterface getInterface(Class interfaceClass);
	public boolean hasInterface(Class interfaceClass);
}
