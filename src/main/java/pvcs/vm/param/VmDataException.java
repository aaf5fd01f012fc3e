package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;

/**
 * Parameter data exception
 *
 * This is the base class for exceptions associated with a parameter.
 * The getParameterName() and getParameterValue() methods return the
 * parameter name and parameter value associated with the exception.
 */
public class VmDataException extends VmException
{
	protected static final String PARAMETER_NAME = "PARAMETER_NAME";
	protected static final String PARAMETER_VALUE = "PARAMETER_VALUE";

	/*** Construct a DataException ***/
	protected VmDataException(String message)
	{
		super(message);
		m_info = new PvcsExceptionInfo();
	}

	/*** Construct a DataException ***/
	protected VmDataException(String message, PvcsExceptionInfo info)
	{
		super(message);
		m_info = info;
	}

	/*** Construct a DataException ***/
	protected VmDataException(
		String message,
		String parameterName)
	{
		super(message);
		m_info = new PvcsExceptionInfo();
		m_info.setInfo(PARAMETER_NAME, parameterName);
	}

	/*** Construct a DataException ***/
	protected VmDataException(
		String message,
		String parameterName,
		String parameterValue)
	{
		super(message);
		m_info = new PvcsExceptionInfo();
		m_info.setInfo(PARAMETER_NAME, parameterName);
		m_info.setInfo(PARAMETER_VALUE, parameterValue);
	}

	/*** Provides exception info ***/
	public String getParameterName()
	{
		// Returns null when no parameter name was recorded, for example after the message-only
		// constructor.
		return (String)m_info.getInfo(PARAMETER_NAME);
	}

	/*** Provides exception info ***/
	public String getParameterValue()
	{
		return (String)m_info.getInfo(PARAMETER_VALUE);
	}

	private PvcsExceptionInfo m_info;
}
