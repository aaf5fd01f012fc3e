/*
 * Brings the server's network layer up when the system initialises this interface: startRMI reads
 * the port from the server config interface, starts the registry on it and records the host name
 * as a pvcsd URL. A configured port of 0 makes it pick a random port, store it back in the config,
 * write it to the file named by the pvcs.server.portFile property and register that file for
 * deletion on exit. Any startup failure is rethrown unchecked from init.
 */
package pvcs.server;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.net.PvcsNet;
import pvcs.net.PvcsNetRegistry;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsSystem;
import pvcs.system.SystemInterfaceAdapter;

public class StartRMI extends SystemInterfaceAdapter
    {
    public void init(PvcsConnection connection)
        {
        super.init(connection);
        try
            {
            startRMI();
            }
        catch (Exception ex)
            {
            // init declares no checked exceptions, so the UnknownHostException or IOException from
            // startRMI is wrapped here.
            throw new PvcsWrappedRuntimeException(ex);
            }
        } // init(PvcsConnection connection)

    private void startRMI() throws UnknownHostException, IOException
        {
        PvcsSystem system = this.m_connection.getSys();
        PvcsServerConfig serverConfig = (PvcsServerConfig) system.getInterface(serverConfigClass == null ? (serverConfigClass = classForName("pvcs.server.PvcsServerConfig")) : serverConfigClass);
        PvcsSystem.installSocketFactory();

        PvcsNet.init();
        int port = serverConfig.getPort();
        if (port == 0)
            {
            String portFileName = System.getProperty("pvcs.server.portFile");
            port = PvcsNet.createRandomServerPort();
            serverConfig.setPort(port);
            // record the randomly chosen port in the port file, which is deleted on server exit.
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(portFileName));
            // Written as a four-byte big-endian int, so a reader must use DataInputStream.readInt
            // rather than parse text.
            dos.writeInt(port);
            dos.flush();
            dos.close();
            ((PvcsServerAdmin)system.getInterface(
                serverAdminClass == null ? (serverAdminClass = classForName("pvcs.server.PvcsServerAdmin")) : serverAdminClass)).deleteFileOnExit(portFileName);
            }
        PvcsNetRegistry.init(port);

        // Reads the port back from the config, so the URL carries the random port only if setPort
        // stored it.
        system.setHostName("pvcsd://"+  InetAddress.getLocalHost().getHostName() + ":" + serverConfig.getPort());
        } //startRMI()
    /**
    * @return The interface class implemented by this class.
    */
    public java.lang.Class getInterfaceClass()
        {
        // The Class is looked up once and cached in the static field; a missing class surfaces as
        // NoClassDefFoundError.
        return startRMIClass == null ? (startRMIClass = classForName("pvcs.server.StartRMI")) : startRMIClass;
        }

    /**
     *  Some variables used to hold class refs to system interfaces
    */

    static Class serverConfigClass;
    static Class serverAdminClass;
    static Class startRMIClass;

    static Class classForName(String name)
        {
        try
            {
            return Class.forName(name);
            }
        catch(ClassNotFoundException e)
            {
            throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }
