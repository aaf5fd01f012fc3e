package pvcs.test;

import java.io.IOException;
import java.rmi.Naming;
import java.rmi.RemoteException;

public class RemoteStarterClient
{
    protected String m_clientID = null;
    protected RemoteStarter m_remoteStarter = null;

    public RemoteStarterClient(String clientID, String host, Integer port)
    {
        m_clientID = clientID;

        // Loops until lookup succeeds, so the constructor never returns while no starter is
        // reachable.
        while (m_remoteStarter == null)
        {
            System.out.println("Attempting to locate remote starter...");
            long st = 0;
            try
            {
                // Host defaults to localhost. With no port, the rmi registry default port is used.
                m_remoteStarter = (RemoteStarter) Naming.lookup("rmi://"
                    + (host == null?"localhost":host)
                    + (port == null?"":":" + port.intValue())
                    + "/" + RemoteStarter.STARTER_NAME);
            }
            catch (Exception e)
            {
                // wait between 1 and 6 seconds before retrying
                st = (long) (Math.random()*5000.0) + 1000;
                try
                {
                    Thread.sleep(st);
                }
                catch (Exception ee)
                { }
            }
        }

        System.out.println("Found remote starter.");
    }

    /** Blocks until waitForStart is released by the starter. */
    public void waitForStart()
        throws RemoteException
    {
        while (true)
        {
            // retry until the remote call succeeds
            System.out.println("Attempting to synch with remote starter...");
            long st = 0;
            try
            {
                // A failed remote call, including one dropped while blocked, is retried after a
                // pause, so this returns only after one clean release.
                m_remoteStarter.waitForStart(m_clientID);
                break;
            }
            catch (Exception e)
            {
                // wait between 1 and 6 seconds before retrying
                st = (long) (Math.random()*5000.0) + 1000;
                try
                {
                    Thread.sleep(st);
                }
                catch (Exception ee)
                { }
            }
        }
    }

    /** First command line arg is the client name to wait for.  The optional further
        arguments are a command to execute.
        <br><br>
        Example:<br>
        <i>RemoteStarterClient client1 script.ksh</i> connects to the RemoteStarter and waits
        until it is released.  At that point, the given command is executed in a new
        process.
    */
    public static void main(String args[])
        throws RemoteException
    {
        if (args.length < 1)
        {
            System.out.println("usage: RemoteStarterClient <clientID> [command to execute]");
            System.exit(1);
        }

        // A non-numeric port property throws NumberFormatException before any lookup.
        RemoteStarterClient rsc = new RemoteStarterClient(args[0],
            System.getProperty(RemoteStarter.HOST_NAME),
            System.getProperty(RemoteStarter.HOST_PORT) == null?
                null : new Integer(System.getProperty(RemoteStarter.HOST_PORT)));

        rsc.waitForStart();

        // execute the given command if there is one
        if (args.length >= 2)
        {
            // Everything after the client ID is run as the command and its arguments, without a
            // shell.
            String[] comArgs = new String[args.length - 1];
            System.arraycopy(args, 1, comArgs, 0, args.length - 1);
            try
            {
                Runtime.getRuntime().exec(comArgs);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
