/*
 * Switches a native logoff handler on or off. It loads the pvcscon library on first use and then
 * calls its native entry points; on non-Windows systems both public methods do nothing.
 */
package pvcs.vm.servlet;

import pvcs.util.WhichOS;

public class NTServiceLogoffHandler
{
	private static boolean c_isLogoffHackLoaded = false;
	private static boolean c_hackShouldBeLoaded = WhichOS.isWindows();
	public final static String LOGOFF_HANDLER_LIBRARY = "pvcscon";

	public static void setLogoffHandlerOn()
	{
		if (c_hackShouldBeLoaded)
		{
			if (init())
			{
				handlerOn();
			}
		}
	}

	public static void setLogoffHandlerOff()
	{
		if (c_hackShouldBeLoaded)
		{
			if (init())
			{
				handlerOff();
			}
		}
	}

	private static boolean init()
	{
		// If loading fails the flag stays false, so each later call tries System.loadLibrary
		// again.
		if (!c_isLogoffHackLoaded)
			try
			{
				System.loadLibrary(LOGOFF_HANDLER_LIBRARY);
				System.out.println(LOGOFF_HANDLER_LIBRARY + " loaded");
				c_isLogoffHackLoaded = true;
			}
			catch(UnsatisfiedLinkError err)
			{
				System.out.println("exception loading "+LOGOFF_HANDLER_LIBRARY);
			}
		return c_isLogoffHackLoaded;
	}

	private static native void handlerOn();
	private static native void handlerOff();
}
