/*
 * Daemon-side counterpart that exposes the local VM service objects to remote callers through a
 * selector table rather than through its own VmServices methods, which throw
 * PvcsNotSupportedException. init fills the table with the services from the local VmServices
 * interface, keyed by the integer constants. getRemoteService wraps this object in a
 * PvcsRemoteServiceImpl, so incoming calls pick their target with getRemoteSelection, and callback
 * exceptions go to CallbackExceptionHandlerNetd.
 */
package pvcs.vm.services.netd;

import java.rmi.RemoteException;
import java.util.Hashtable;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.net.PvcsRemoteException;
import pvcs.net.RemoteSelector;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsRemoteService;
import pvcs.system.PvcsRemoteServiceImpl;
import pvcs.system.PvcsSystemInterface;
import pvcs.system.SystemInterfaceAdapter;
import pvcs.vm.param.VmCurrentUser;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcAccessDb;
import pvcs.vm.services.VmSvcArchive;
import pvcs.vm.services.VmSvcConfig;
import pvcs.vm.services.VmSvcEvents;
import pvcs.vm.services.VmSvcVConfig;

public class VmServicesRemote extends SystemInterfaceAdapter implements VmServicesServer, PvcsSystemInterface, RemoteSelector
{
	/**
	 * These are the selector keys. Hashtable compares them with Integer.equals, so a caller's key
	 * of equal value matches, not only these instances.
	 */
	public final static Integer VM_SVC_VCONFIG = new Integer(0);
	public final static Integer VM_SVC_CONFIG = new Integer(1);
	public final static Integer VM_SVC_ACCESS_DB = new Integer(2);
	public final static Integer VM_SVC_ARCHIVE = new Integer(3);
	/**
	 * Same archive service as key 3, but wrapped in VmSvcArchiveRemote.
	 */
	public final static Integer VM_SVC_ARCHIVE_WITH_HELP = new Integer(4);

	public final static int NUMBER_OF_SERVICES = 5;

	protected PvcsRemoteService m_remoteService = null;

	Hashtable m_services = new Hashtable(NUMBER_OF_SERVICES);

	public VmServicesRemote() {}

	public Class getInterfaceClass()
	{
		return vmServicesServerClass == null ? (vmServicesServerClass = loadClass("pvcs.vm.services.netd.VmServicesServer")) : vmServicesServerClass;
	}


	public void init( PvcsConnection con )
	{
		// Runs before the table is filled, since getVmServices depends on m_connection.
		super.init( con );

		// Hashtable rejects null values, so each getter must return a service here or init throws
		// NullPointerException.
		m_services.put( VM_SVC_VCONFIG, getVmServices().getVmSvcVConfig() );
		m_services.put( VM_SVC_CONFIG, getVmServices().getVmSvcConfig() );
		m_services.put( VM_SVC_ACCESS_DB, getVmServices().getVmSvcAccessDb() );
		// Fetched once so that keys 3 and 4 refer to the same underlying archive service.
		VmSvcArchive a = getVmServices().getVmSvcArchive();
		m_services.put( VM_SVC_ARCHIVE, a );
		m_services.put( VM_SVC_ARCHIVE_WITH_HELP, new VmSvcArchiveRemote( a ) );
	}

	public PvcsRemoteService getRemoteService()
	{
		if (m_remoteService == null)
		{
			try
			{
				// Created on the first call and cached, passing this object and the callback
				// exception handler.
				m_remoteService = new PvcsRemoteServiceImpl( m_connection.getSys(), this,
																											new CallbackExceptionHandlerNetd() );
			}
			catch (RemoteException x)
			{
				// The RemoteException's wrapped cause, detail, is what gets rethrown.
				throw new PvcsRemoteException( x.detail );
			}
		}

		return m_remoteService;
	}

	protected VmServices getVmServices()
	{
		return (VmServices)m_connection.getSys().getInterface( vmServicesClass == null ?
												(vmServicesClass = loadClass("pvcs.vm.services.VmServices")) : vmServicesClass );
	}

	public VmSvcVConfig getVmSvcVConfig()
	{
		throw new PvcsNotSupportedException( "This method is not yet support in the pvcs.vm.services.netd package." );
	}

	public VmSvcConfig getVmSvcConfig()
	{
		throw new PvcsNotSupportedException( "This method is not yet support in the pvcs.vm.services.netd package." );
	}

	public VmSvcAccessDb getVmSvcAccessDb()
	{
		throw new PvcsNotSupportedException( "This method is not yet support in the pvcs.vm.services.netd package." );
	}

	public VmSvcArchive getVmSvcArchive()
	{
		throw new PvcsNotSupportedException( "This method is not yet support in the pvcs.vm.services.netd package." );
	}

	public VmSvcEvents getVmSvcEvents()
	{
		throw new PvcsNotSupportedException( "This method is not yet support in the pvcs.vm.services.netd package." );
	}

	public VmCurrentUser getCurrentUser( VmsContext context ) throws PvcsException
	{
		throw new PvcsNotSupportedException( "This method is not yet support in the pvcs.vm.services.netd package." );
	}


	public String getVersion() throws VmException
	{
		throw new PvcsNotSupportedException( "This method is not yet support in the pvcs.vm.services.netd package." );
	}

	public Object getRemoteSelection(Object context)
	{
		// Returns null for a context that is not one of the five keys, including a non-Integer
		// context.
		return m_services.get( context );
	}

	static Class loadClass(String clsname)
	{
		try
		{
			return Class.forName(clsname);
		}
		catch( ClassNotFoundException x )
		{
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

	static Class vmServicesClass;
	static Class vmServicesServerClass;
}
