package pvcs.trackerlink;

/**
 * An object with project level options will implement this interface such that
 * it can report these options to interested parties. 
 */
public interface TrackerLinkOptionsAccessor
{
	/**
	 * @return TrackerLinkOptions for this project. 
	 */
	public abstract TrackerLinkOptions getTrackerLinkOptions(  );
}
