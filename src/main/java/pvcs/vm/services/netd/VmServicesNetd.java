/*
 * Implements VmServices on the client side by reaching the Vms daemon over a pvcsd connection on
 * the local host. init must run before anything else: it finds the daemon port, opens the remote
 * connection, waits for the daemon, fetches the remote service, and builds the service objects,
 * each of which gets that remote service and this object as its MuxMgr. getCurrentUser and
 * getVersion invoke the remote connection directly. Class objects are loaded on first use and
 * cached in static fields.
 */
package pvcs.vm.services.netd;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.net.PvcsRemoteException;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsRemoteService;
import pvcs.system.PvcsSystem;
import pvcs.system.SystemInterfaceAdapter;
import pvcs.util.CachedThread;
import pvcs.vm.param.VmCurrentUser;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcAccessDb;
import pvcs.vm.services.VmSvcArchive;
import pvcs.vm.services.VmSvcConfig;
import pvcs.vm.services.VmSvcEvents;
import pvcs.vm.services.VmSvcVConfig;

public class VmServicesNetd extends SystemInterfaceAdapter implements VmServices, MuxMgr
{
	protected String m_server;
	protected PvcsConnection m_connection;
	protected PvcsRemoteService m_remoteService = null;
	protected PvcsConnection m_remoteConnection;
	
	protected DaemonConnection m_dmnConnection;

	protected VmSvcAccessDb m_svcAccessDb;
	protected VmSvcArchive m_svcArchive;
	protected VmSvcConfig m_svcConfig;
	protected VmSvcEvents m_svcEvents;
	protected VmSvcVConfig m_svcVConfig;

	/**
	 * Checks the calling thread through CachedThread, then returns the single daemon connection
	 * built by init, which is null if init has not run.
	 */
	public DaemonConnection lockDmnConnection()
	{
		CachedThread.checkThread();

		return m_dmnConnection;
	}

	/**
	 * Does nothing, so pairing it with lockDmnConnection releases or resets nothing.
	 */
	public void unlockDmnConnection( DaemonConnection con )
	{

	}

	public Class getInterfaceClass()
	{
		return vmServicesClass == null ? (vmServicesClass = loadClass("pvcs.vm.services.VmServices")) : vmServicesClass;
	}

	public void init( PvcsConnection con )
	{
		m_connection = con;
		
		// Connect to the Vms daemon by full host name. The listening port is
		// read from the port file, if one is configured.

		int port = 2099;	// default port
		int retries = 0;

		try
		{
			String portFile = System.getProperty("pvcs.vmsdmn.portFile");

			if (portFile != null)
			{
				File f = new File(portFile);

				// Polls the port file until it is non-empty, checking up to five times one second
				// apart; if it is still empty, the default 2099 stays.
				while(true)
				{
					if (retries++ >= 5)
						break;
					else
					{
						if (f.length() != 0)
						{
							// readInt takes the first four bytes as a big-endian int; a shorter
							// file raises EOFException, which the outer catch wraps in a
							// RuntimeException.
							DataInputStream p = new DataInputStream(new FileInputStream(f));
							port = p.readInt();
							break;
						}
					
						try
						{
							Thread.sleep(1000);
						}
					 	catch (InterruptedException x) {}
					}
				}
			}

			String url = "pvcsd://" + InetAddress.getLocalHost().getHostName()
										+ ":" + port + "/" + PvcsSystem.getName();

			// Any failure here is reported to the caller with its cause.
			m_remoteConnection = PvcsSystem.getSystem().getConnection(url);
		}
		catch (Exception ex)
		{
			throw new RuntimeException("Cannot connect to the Vms daemon", ex);
		}
		
		// Probes the server up to five times, one second apart, but carries on after the fifth
		// failure, so later calls may then fail.
		retries = 0;
		
		// wait for the daemon to start up before continuing.  
		for(;;)
		{
			if (retries++ >= 5)
				break;

			try
			{
				m_remoteConnection.getServer();
				break;
			}
			catch (Exception ex)
			{
				System.err.println("Vms Daemon not yet available will retry...");

				try
				{
					Thread.sleep(1000);
				}
			 	catch (InterruptedException x) {}
			}
		}

		// The remote service is fetched on this first call and reused by the service objects built
		// below.
		m_dmnConnection = new DaemonConnection( m_remoteConnection, getRemoteService() );
		
		 ((VmsDmnBlockEventAdapter)m_connection.getSys().getInterface( vmsDmnBlockEventAdapterClass == null ?  
				(vmsDmnBlockEventAdapterClass = loadClass("pvcs.vm.services.netd.VmsDmnBlockEventAdapter")) : vmsDmnBlockEventAdapterClass)).setRemoteConnection( m_remoteConnection );

		m_svcAccessDb = new VmSvcAccessDbNetd( getRemoteService(), this );
		m_svcArchive =  new VmSvcArchiveNetd( getRemoteService(), this );
		m_svcConfig =  new VmSvcConfigNetd( getRemoteService(), this );
		m_svcVConfig =  new VmSvcVConfigNetd( getRemoteService(), this );
	}

	static Class vmServicesClass;
	static Class vmsDmnBlockEventAdapterClass;
	static Class vmServicesServerClass;
	
	public VmSvcVConfig getVmSvcVConfig()
	{
		return m_svcVConfig;
	}

	public pvcs.vm.services.VmSvcConfig getVmSvcConfig()
	{
		return m_svcConfig;
	}

	public VmSvcAccessDb getVmSvcAccessDb()
	{
		return m_svcAccessDb;
	}

	public VmSvcArchive getVmSvcArchive()
	{
		return m_svcArchive;
	}

	/**
	 * No events service is built, so callers always get PvcsNotSupportedException.
	 */
	public VmSvcEvents getVmSvcEvents()
	{
		throw new PvcsNotSupportedException();
	}

	/**
	 * Invokes getCurrentUser remotely with the context as its only argument; any failure,
	 * including a class that cannot be loaded, is wrapped in PvcsRemoteException.
	 */
	public VmCurrentUser getCurrentUser( VmsContext context ) throws PvcsException
	{
		Object result = null;
		Object[] params = new Object[] { context };

		try
		{
			// uses the remote connection directly rather than the Dmn connection
			result =  m_remoteConnection.invoke( vmServicesClass == null ? (vmServicesClass = loadClass("pvcs.vm.services.VmServices")) : vmServicesClass, "getCurrentUser", params );
		}
		catch (Exception x)
		{
			throw new PvcsRemoteException(x);
		}

		return (VmCurrentUser)result;
	}

	public String getVersion() throws VmException
	{
		Object result = null;

		try
		{
			Object[] params = new Object[]{};
			// uses the remote connection directly rather than the Dmn connection
			result =  m_remoteConnection.invoke( vmServicesClass == null ? (vmServicesClass = loadClass("pvcs.vm.services.VmServices")) : vmServicesClass, "getVersion", params );
		}
		catch (Exception x)
		{
			throw new PvcsRemoteException(x);
		}

		return (String)result;
	}

	/**
	 * Asks the daemon's VmServicesServer for its remote service once and caches it; this needs
	 * m_remoteConnection, so it only works after init has connected.
	 */
	private PvcsRemoteService getRemoteService()
	{
		if (m_remoteService == null)
		{
			Object[] params = new Object[]{};
			m_remoteService = (PvcsRemoteService)m_remoteConnection.invokeNoError( 
										vmServicesServerClass == null ? (vmServicesServerClass = loadClass("pvcs.vm.services.netd.VmServicesServer")) : vmServicesServerClass, 
												"getRemoteService", params ); 
		}

		return m_remoteService;
	}

	/** Load class for an Interface currently implemented by this component
	 *  throws Error if not loadable
	 */
	static Class loadClass(String clsname)
	{
		try
		{
			// A ClassNotFoundException is turned into NoClassDefFoundError so that the inline
			// lazy-load expressions need no checked-exception handling.
			return Class.forName(clsname);
		}
		catch( ClassNotFoundException x )
		{
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
