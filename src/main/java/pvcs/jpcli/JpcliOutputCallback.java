package pvcs.jpcli;

/**
 * Receives output data
 */
public interface
	JpcliOutputCallback {

	/**
	 * Send output data from the JVM.
	 * @param output				the data to be output
	 * @param userContext			opaque user context passed with each output request
	 */
	 public void
		Output(String output, Object userContext);
}
