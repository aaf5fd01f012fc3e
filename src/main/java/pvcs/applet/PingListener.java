/*
 * Listener contract whose implementors receive each PingEvent through the single Ping method.
 */
package pvcs.applet;

import java.util.EventListener;

public interface PingListener extends EventListener
{
	public void Ping(PingEvent pingevent)	;
}
