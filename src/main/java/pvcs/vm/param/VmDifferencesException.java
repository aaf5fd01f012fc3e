/*
 * Base exception for differences errors. It keeps a PvcsExceptionInfo in a private field with no
 * getter, so subclasses cannot read it.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;

public class VmDifferencesException extends VmException
{
	/*** Construct a VmDifferencesException ***/
	protected VmDifferencesException(String message)
	{
		super(message);
		m_info = new PvcsExceptionInfo();
	}

	/*** Construct a VmDifferencesException ***/
	protected VmDifferencesException(String message, PvcsExceptionInfo info)
	{
		super(message);
		m_info = info;
	}

	private PvcsExceptionInfo m_info;
}
