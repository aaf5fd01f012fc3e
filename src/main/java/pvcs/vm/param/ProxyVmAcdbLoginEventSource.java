package pvcs.vm.param;

import pvcs.event.BaseProxyEventSource;
import pvcs.event.PvcsLoginSource;

/**
 * A proxy implementation of PvcsLoginSource, which acts as a completely
 * transparent data holder that remembers the results of all interface calls.
 */
public class ProxyVmAcdbLoginEventSource extends BaseProxyEventSource
		implements PvcsLoginSource
	{
	public ProxyVmAcdbLoginEventSource()
		{
		}

	/**
	 * Records calls of the PvcsLoginSource interface.
	 */
	public void setStatus(int status)
		{
		// Primitives are boxed because captureCall records arguments as an Object array.
		captureCall("setStatus", new Object[] {new Integer(status)});
		}

	public void setUseThis(String accountName, String password, boolean create)
		{
		// The password is recorded along with the other arguments.
		captureCall("setUseThis", new Object[] {accountName, password, new Boolean(create)});
		}

	/**
	 * Always returns 0.
	 */
	public int getStatus()
		{
		return 0;
		}

	/**
	 * The proxy only records setters; getters return fixed defaults, null here.
	 */
	public String getUserId()
		{
		return null;
		}

	public String getPassword()
		{
		return null;
		}

	public boolean getFlag()
		{
		return false;
		}
	}
