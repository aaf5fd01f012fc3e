/*
 * Marker interface that groups this package's listeners and declares no methods.
 */
package pvcs.event;

import java.util.EventListener;

public interface PvcsEventListener
 extends EventListener
{
}
