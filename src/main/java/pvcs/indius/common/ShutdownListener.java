/*
 * Declares a boolean canShutdown query and an onShutdown callback with no result.
 */
package pvcs.indius.common;

public interface ShutdownListener
{
    boolean canShutdown();
    void onShutdown();
}
