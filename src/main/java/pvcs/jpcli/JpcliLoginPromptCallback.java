package pvcs.jpcli;

import pvcs.exception.PvcsLoginCancelledByUserException;

/**
 * This interface is the means by which login information is requested from users of the Java CLI.  The user
 * context is an opaque object for which PVCS has no type information; it is passed along with each request for user input.
 */
public interface
	JpcliLoginPromptCallback {

	
	/**
	 * Constant to indicate that the entire login/password is requested from the user.
	 */
	public static final int JPCLI_VM_LOGIN = 1;
	
	/**
	 * Constant to indicate that the only the password (for a given login) should be requested from the user.
	 */
	public static final int JPCLI_VM_PASSWORD = 2;
	
	/**
	 * Constant to indicate a requested switch of the user name and password.
	 */
	public static final int JPCLI_VM_SWITCH_USER = 3;

	/**
	 * Prompts for login information.
	 * @param promptType			this prompt should ask for the following: JPCLI_VM_LOGIN, JPCLI_VM_PASSWORD, or JPCLI_VM_SWITCH_USER
	 * @param action				what user action this login is intended for        
	 * @param promptText			text to prompt the user with
	 * @param caption				caption for the prompt (if applicable)
	 * @param loginId				the default login name (if applicable)	
	 * @param isPassword			specifies whether this is a password
	 * @param allowPersist			whether the login may be persisted
	 * @param passwordOnly			whether only the password is requested
	 * @param userContext			opaque user context passed with each request for prompting
	 * @return						information on the login and whether it should persist or not
	 * @throws PvcsLoginCancelledByUserException
	 */
	 public JpcliLoginPromptInfo
		LoginPrompt(int promptType, int action, String promptText, String caption, String loginId,
		 				boolean isPassword, boolean allowPersist, boolean passwordOnly,
		 				Object userContext) throws PvcsLoginCancelledByUserException;
}
