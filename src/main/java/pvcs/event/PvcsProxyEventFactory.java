/*
 * Creates a proxy source whose recorded calls can later be replayed.
 */
package pvcs.event;

public interface PvcsProxyEventFactory
{
   public PvcsProxyEventSource createInstance();
}
