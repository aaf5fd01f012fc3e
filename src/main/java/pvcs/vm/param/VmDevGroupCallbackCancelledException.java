package pvcs.vm.param;

import java.util.Vector;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * Signals that a user cancelled a development group callback.
 */
public class VmDevGroupCallbackCancelledException extends VmException
{
	protected static final String DEVGROUP = "DEVGROUP";
	protected static final String MSG1 = "MSG1";
	protected static final String MSG2 = "MSG2";
	protected static final String GROUPLST = "GROUPLST";

	/*** Construct a VmDevGroupCallbackCancelledException ***/
	public VmDevGroupCallbackCancelledException()
	{
		// This constructor starts with empty exception info, so every getter on an instance built
		// this way returns null.
		super(
			I18n.getStr(
				VmDevGroupCallbackCancelledException.class.getName(),
				"CHOOSE_DEV_GROUP_CALLBACK_CANCELLED",
				"Action cancelled: Request for a development group was " +
				"rejected."));
		m_info = new PvcsExceptionInfo();
	}

	/*** Construct a VmDevGroupCallbackCancelledException ***/
	public VmDevGroupCallbackCancelledException(PvcsExceptionInfo info)
	{
		super(
			I18n.getStr(
				VmDevGroupCallbackCancelledException.class.getName(),
				"CHOOSE_DEV_GROUP_CALLBACK_CANCELLED",
				"Action cancelled: Request for a development group was " +
				"rejected."));
		m_info = info;
	}

	/*** Construct a VmDevGroupCallbackCancelledException ***/
	protected VmDevGroupCallbackCancelledException(String message)
	{
		super(message);
		m_info = new PvcsExceptionInfo();
	}

	/*** Construct a VmDevGroupCallbackCancelledException ***/
	protected VmDevGroupCallbackCancelledException(
		String message, PvcsExceptionInfo info)
	{
		super(message);
		m_info = info;
	}

	/*** Construct a VmDevGroupCallbackCancelledException ***/
	protected VmDevGroupCallbackCancelledException(
			String message,
			String devGroup,
			String msg1,
			String msg2,
			Vector grouplst)
		{
			super(message);
			m_info = new PvcsExceptionInfo();
			m_info.setInfo(DEVGROUP, devGroup);
			m_info.setInfo(MSG1, msg1);
			m_info.setInfo(MSG2, msg2);
			// The group list is stored as a Vector object, not a String. getGrouplst casts it back
			// to Vector.
			m_info.setInfo(GROUPLST, grouplst);
		}

	/*** Provides exception info ***/
	public String getDevGroup()
	{
		return (String)m_info.getInfo(DEVGROUP);
	}

	/*** Provides exception info ***/
	public String getMsg1()
	{
		return (String)m_info.getInfo(MSG1);
	}

	/*** Provides exception info ***/
	public String getMsg2()
	{
		return (String)m_info.getInfo(MSG2);
	}

	/*** Provides exception info ***/
	public Vector getGrouplst()
	{
		// Returns null if no group list was recorded. Otherwise it must be the Vector stored under
		// GROUPLST.
		return (Vector)m_info.getInfo(GROUPLST);
	}

	private PvcsExceptionInfo m_info;
}
