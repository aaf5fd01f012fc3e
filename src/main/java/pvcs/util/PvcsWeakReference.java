package pvcs.util;

/**
 * Object which may be on memory
 */
public interface PvcsWeakReference 
{
	/**
	 * @return the in-memory thing
	 */
	public Object getInMemoryThing();


	/**
	 * @return the associated data
	 */
	public Object getData();
}
