package pvcs.jpcli;

/**
 * Open-ended text prompts, such as descriptions of revisions or files.
 */
public interface
	JpcliTextPromptCallback {

	/** For asking the user for revision description */
	public static final int JPCLI_VM_REVISION_DESCRIPTION = 1;
	
	/** For asking the user for file description */
	public static final int JPCLI_VM_FILE_DESCRIPTION = 2;
	
	/**
	 * Prompts for text.
	 * @param promptType			this prompt should ask for the following: JPCLI_VM_REVISION_DESCRIPTION, JPCLI_VM_FILE_DESCRIPTION
	 * @param defaultLoginID		additional prompt code
	 * @param promptText			text to prompt the user with
	 * @param userContext			opaque user context passed with each request for prompting
	 * @return						the text entered
	 */
	 public String
		TextPrompt(int promptType, int defaultLoginID, String promptText, Object userContext);
}
