package pvcs.vm.param;

import java.util.Enumeration;

/**
 * Thrown when a required lock was not specified; carries the
 * available lock info.
 *
 * @see	VmRequiredParameterNotSuppliedException
 */
public class VmLockNotSpecifiedException extends VmRequiredParameterNotSuppliedException
{
	private Enumeration m_lockInfo;

	/**
	 * Only stores the enumeration; a caller that reads it through getLockInfo consumes it.
	 */
	public VmLockNotSpecifiedException(Enumeration lockInfo)
	{
		m_lockInfo = lockInfo;
	}

	public Enumeration getLockInfo()
	{
		return m_lockInfo;
	}
}
