// Stand-in for sun.rmi.transport.proxy.RMISocketInfo, an interface of older JDKs' RMI transport
// (no longer in the JDK, no registry serves it). A socket tells RMI through it whether it can be
// used for more than one call; pvcs.net.PvcsHttpSocket implements it.
package sun.rmi.transport.proxy;

public interface RMISocketInfo {
    boolean isReusable();
}
