package pvcs.util;

import java.util.EventListener;

/**
 * Callbacks that bracket an invocation; preInvoke runs before the call and postInvoke after it.
 */
public interface InvocationListener extends EventListener
{
	/**
	 * Called just before the invocation.
	 */
	void preInvoke(InvocationEvent e);

	/**
	 * Called just after the invocation.
	 */
	void postInvoke(InvocationEvent e);
}
