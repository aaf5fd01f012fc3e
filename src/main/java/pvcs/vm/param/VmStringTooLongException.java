package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * ChangeMan Version Manager  needs to indicate when an argument string exceeds this
 * implementations constraints and therefore cannot be processed.
 */
public class VmStringTooLongException extends VmException {

    /**
     * Resolved once when the class loads, so a later change of locale does not affect it.
     */
    private static String m_exceptionMsg;
	public static final String MYCLASSNAME = VmStringTooLongException.class.getName();

	/**
	 * Constructs a VmStringTooLongException.
	 * @param pszMessage the detailed message
	 */
    protected VmStringTooLongException(String pszMessage) {
        super(pszMessage);
    }

	static {
		//load only once for efficiency
		m_exceptionMsg =
				I18n.getStr(MYCLASSNAME, "MSG_STRING_TOO_LONG_EXCEPTION",
                            "An argument string is too long and cannot be processed");
    }

	/**
	 * Constructs a VmStringTooLongException with the default message.
	 */
    protected VmStringTooLongException() {
		// Every default-constructed instance shares the message cached at class load.
		this(m_exceptionMsg);
	}
}
