/*
 * Listener that is asked to free unused memory when a sweep event arrives.
 */
package pvcs.suite;

import java.util.EventListener;

public interface PvcsMemorySweepListener extends EventListener
{
   public final static String RELEASE_MEMORY_METHOD = "releaseMemory";
   public void releaseMemory(PvcsMemorySweepEvent event);
}
