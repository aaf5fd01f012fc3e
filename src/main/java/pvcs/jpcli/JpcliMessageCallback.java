package pvcs.jpcli;

/**
 * This interface passes messages to the user that are not connected to a prompt.
 */
public interface
	JpcliMessageCallback {

	/** Message indicating configuration problem */
	public static final int JPCLI_VM_CONFIG_ERROR = 1;
	
	/** Message indicating disallowed configuration parameter */
	public static final int JPCLI_VM_CONFIG_DISALLOW = 2;
	
	/** Message indicating a login error */
	public static final int JPCLI_VM_LOGIN_ERROR = 3;
	
	/**
	 * User message.
	 * @param messageType			the kind of message, e.g. JPCLI_VM_CONFIG_ERROR
	 * @param errorCode				the error code of the message
	 * @param message				text of the message
	 * @param userContext			opaque user context passed with each request for prompting
	 */
	 public void
		Message(int messageType, int errorCode, String message, Object userContext);
}
