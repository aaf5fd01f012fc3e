/*
 * Reports that the user declined to confirm checking in a work item that moved since check-out.
 * Every constructor uses the same fixed message, with no placeholders, and none passes the info to
 * the superclass. The archive name, both paths and the response exist only in m_info, which the
 * getters read by key. The no-argument constructor leaves m_info empty, the info constructor
 * adopts the caller's object, and the four-argument one fills all four keys.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * The request to confirm the check-in to a moved work file has been cancelled.
 * <p>
 * User rejected the question callback used to confirm the check-in to a moved work file.
 */
public class VmWorkpathWarningCallbackCancelledException extends VmException {
	/**
	 * Built with new Integer, so each is a distinct instance; compare a response with equals, not
	 * ==.
	 */
	public static final Integer RESPONSE_NO = new Integer(0);
	public static final Integer RESPONSE_YES = new Integer(1);
	public static final Integer RESPONSE_CANCEL = new Integer(2);
	protected static final String ARCHIVE_NAME = "ARCHIVE_NAME";
	protected static final String CHECKOUT_PATH = "CHECKOUT_PATH";
	protected static final String CHECKIN_PATH = "CHECKIN_PATH";
	protected static final String RESPONSE = "RESPONSE";
	private PvcsExceptionInfo m_info = null;

	protected VmWorkpathWarningCallbackCancelledException() {
		super(I18n.getStr((thisClass == null ? (thisClass = classForName("pvcs.vm.param.VmWorkpathWarningCallbackCancelledException")) : thisClass).getName(), "WORKPATH_WARNING_CALLBACK_CANCELLED",
				"Action cancelled: Request to confirm the check in of a moved work item has been rejected."));
		m_info = new PvcsExceptionInfo();
	}

	public VmWorkpathWarningCallbackCancelledException(PvcsExceptionInfo info) {
		super(I18n.getStr((thisClass == null ? (thisClass = classForName("pvcs.vm.param.VmWorkpathWarningCallbackCancelledException")) : thisClass).getName(), "WORKPATH_WARNING_CALLBACK_CANCELLED",
				"Action cancelled: Request to confirm the check in of a moved work item has been rejected."));
		m_info = info;
	}

	/**
	 * For example, ("a.c", "/old", "/new", RESPONSE_CANCEL) makes getCheckoutPath return "/old"
	 * and getResponse return RESPONSE_CANCEL.
	 */
	protected VmWorkpathWarningCallbackCancelledException(String archiveName,
			String checkoutPath, String checkinPath, Integer response) {
		super(I18n.getStr((thisClass == null ? (thisClass = classForName("pvcs.vm.param.VmWorkpathWarningCallbackCancelledException")) : thisClass).getName(), "WORKPATH_WARNING_CALLBACK_CANCELLED",
				"Action cancelled: Request to confirm the check in of a moved work item has been rejected."));
		m_info = new PvcsExceptionInfo();
		m_info.setInfo(ARCHIVE_NAME, archiveName);
		m_info.setInfo(CHECKOUT_PATH, checkoutPath);
		m_info.setInfo(CHECKIN_PATH, checkinPath);
		m_info.setInfo(RESPONSE, response);
	}

	/**
	 * Each getter casts the stored value, so a value of another type under the key makes it throw
	 * ClassCastException.
	 */
	public String getArchiveName() {
		return (String) m_info.getInfo(ARCHIVE_NAME);
	}

	public String getCheckoutPath() {
		return (String) m_info.getInfo(CHECKOUT_PATH);
	}

	public String getCheckinPath() {
		return (String) m_info.getInfo(CHECKIN_PATH);
	}

	public Integer getResponse() {
		return (Integer) m_info.getInfo(RESPONSE);
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked Error, so no checked exception
	 * escapes the constructors.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	/** Cached class whose name keys the message lookup. */
	static Class thisClass;
}
