package pvcs.jpcli;

/**
 * The standard input prompt
 */
public interface
	JpcliInputCallback {

	/**
	 * Prompts for a line of input.
	 * @param userContext			opaque user context passed with each request for prompting
	 * @return						the input entered
	 */
	 public String
		Input(Object userContext);
}
