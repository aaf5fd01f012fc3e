package pvcs.test;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote barrier: clients block in waitForStart until the starter releases all of them at once.
 */
public interface RemoteStarter extends Remote
{
    /** Property key for the host port, eg. -Dpvcs.test.hostPort=4567. */
    public static final String HOST_PORT = "pvcs.test.hostPort";

    /** Property key for the host name, eg. -Dpvcs.test.hostName=starter.example. */
    public static final String HOST_NAME = "pvcs.test.hostName";

    /** The name of this service. */
    public static final String STARTER_NAME = "RemoteStarter";

    /**
     * Blocks the caller until the starter is released.
     */
    public void waitForStart(String clientName) throws RemoteException;
}
