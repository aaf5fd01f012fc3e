package pvcs.jpcli;

/**
 * This handles progress during long-running operations.
 */
public interface
	JpcliProgressCallback {

	/** Constant for JVM progress type */
	public static final int JPCLI_VM_PROGRESS = 1;
	
	/**
	 * User progress.
	 * @param promptType			the kind of progress, e.g. JPCLI_VM_PROGRESS
	 * @param current				progress up to this point in the process
	 * @param descriptiveName		meaningful name of the item currently being processed in the operation
	 * @param total					total number of items to be processed in the operation
	 * @param userContext			opaque user context passed with each request for prompting
	 */
	 public void
		Progress(int promptType, int current, String descriptiveName, int total, Object userContext);
}
