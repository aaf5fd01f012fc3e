package pvcs.system;

import java.io.Serializable;

/**
 * Serializable so a service provider can be sent with the objects that hold it; getService
 * supplies what PvcsSystem registers.
 */
public interface PvcsSystemService extends Serializable
{
    /**
     * Return the remote service to be registered with the PvcsSystem
     */
    public PvcsRemoteService getService();
}
