/*
 * Holds each caller of waitForStart blocked until start is called, so that several clients can be
 * released together. main creates a registry on the port from the pvcs.test.hostPort property, or
 * 1099 if it is unset, binds the service under STARTER_NAME, and calls start each time Enter is
 * pressed.
 */
package pvcs.test;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

public class RemoteStarterImpl extends UnicastRemoteObject implements RemoteStarter
{
    public RemoteStarterImpl()
        throws RemoteException
    {
        super();
    }

    public synchronized void waitForStart(String clientName)
        throws RemoteException
    {
        try
        {
            System.out.println(clientName + " is waiting...");
            // wait gives up this object's monitor, so further clients can enter and block as well.
            // A caller that arrives after start waits for the next press.
            wait();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    public synchronized void start()
    {
        System.out.println("Starting...");
        // Releases all callers waiting at this moment, not just one.
        notifyAll();
    }

    public static void main(String args[])
    {
        try
        {
            // register the impl
            String port = System.getProperty(RemoteStarter.HOST_PORT);
            Registry registry = LocateRegistry.createRegistry(
                port == null ? 1099 : Integer.parseInt(port));

            RemoteStarterImpl rs = new RemoteStarterImpl();
            registry.rebind(RemoteStarter.STARTER_NAME, rs);

            // wait for start to be pressed
            while (true)
            {
                System.out.println("Press enter to start...");
                System.in.read();
                // Discards the rest of the typed line, so each Enter press gives one start.
                System.in.skip(System.in.available());
                rs.start();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
