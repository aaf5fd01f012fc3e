/*
 * Login source whose factory method creates a ProxyLoginEventSource to record calls for replay.
 */
package pvcs.event;

public class PvcsLoginEventSource extends PvcsLoginSourceImp
                                  implements PvcsProxyEventFactory
{
   public PvcsProxyEventSource createInstance()
   {
      return new ProxyLoginEventSource();
   }
}
