package pvcs.system;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.event.PvcsBlockEvent;
import pvcs.event.PvcsEvent;
import pvcs.exception.PvcsException;
import pvcs.net.PvcsNet;
import pvcs.net.PvcsRemoteException;
import pvcs.session.Session;
import pvcs.util.FileClassInstancer;

/**
 * A <code>PvcsConnection</code> represents a logical, 2-way connection
 * between client and server.  This connection is solely <i>logical</i>
 * and does not correspond exactly to a physical network connection (though
 * this may be one way to interpret it).  This two-way connection is used
 * for firing client/server PvcsEvents.
 *
 * A PvcsConnection also provides convenience methods to obtain service
 * interfaces.
 *
 * @see pvcs.system.PvcsConnectionListener
 */
public class PvcsConnection extends Session implements PvcsInterface, Serializable {
	
	static final long serialVersionUID = 6501L;
	
    protected String m_serverUrl = null;
    protected transient PvcsSystem m_system = null;
    protected transient PvcsRemoteService m_server = null; // transient (will bind again upon demand)
    protected transient Hashtable m_interfaces; // map of interface class to interface instance
    protected transient Long m_serverConnectionId; // id of the connection created on the server

    /**
     * Create a new PvcsConnection.
     *
     * @param system the system providing this connection
     * @param id this session's Id
     * @param serverUrl the url of the server to which this session is associated.
     */
    public PvcsConnection(PvcsSystem system, Long id, String serverUrl) {
        super(id);
        m_system = system;
        m_interfaces = new Hashtable();

        m_serverUrl = serverUrl;

		// make sure the network layer is initialized
		if(!PvcsNet.enabled()) {
			PvcsNet.init();
		}
    }

    public void close() {
        PvcsConnectionEvent closingEvent = new PvcsConnectionEvent(this,PvcsConnectionEvent.CONNECTION_CLOSING_ID,this);
        try {
            PvcsSystem.getSystem().fireEvent(closingEvent,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.close();

        // close the server connection
		try {
        	if (m_server != null) {
        		Object params[] = {m_serverConnectionId};
        		PvcsClient.runRemoteNoError(m_server,PvcsSystem.class,"closeServerConnection",params);
        		m_server = null;
        	}
		} catch (PvcsRemoteException re) {
			// ignore.
		}

        PvcsConnectionEvent closedEvent = new PvcsConnectionEvent(this,PvcsConnectionEvent.CONNECTION_CLOSED_ID,this);
        try {
            PvcsSystem.getSystem().fireEvent(closedEvent,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public PvcsSystem getSys() {
		return m_system;
	}

	public String getServerUrl() {
		return m_serverUrl;
	}

    public void resetConnection() {
		close();
        m_server = null; // reset the server connection.
    }

    public PvcsRemoteService getServer() {
		if (m_server == null) {
			m_server = PvcsSystem.getSystem(getServerUrl());

			// create the connection on the server.
			Object params[] = {getId(),m_system.getClientInfo(),getSys().getRemoteService()};
			m_serverConnectionId = (Long)PvcsClient.runRemoteNoError(m_server,PvcsSystem.class,"createServerConnection",params);
		}
        return m_server;
    }

	public Long getServerConnectionId() {
		getServer(); // make sure the server connection exists.
		return m_serverConnectionId;
	}

    /**
     * Send the specified method and arguments to the specified server export and
     * wait for a response.
     */
    public Object invoke(Class exportClass, String methodName, Object[] args) throws Exception {
        return PvcsServiceClient.runRemote(this, exportClass, getServer(), methodName, args);
    }

    /**
     * Send the specified method and arguments to the specified server export and
     * wait for a response.
     */
    public Object invokePvcs(Class exportClass, String methodName, Object[] args) throws PvcsException {
        return PvcsServiceClient.runRemotePvcs(this, exportClass, getServer(), methodName, args);
    }

    /**
     * Send the specified method and arguments to the specified server export and
     * wait for a response, without reporting errors to the caller.
     */
    public Object invokeNoError(Class exportClass, String methodName, Object[] args) {
        return PvcsServiceClient.runRemoteNoError(this, exportClass, getServer(), methodName, args);
    }

    // Interfaces

    /**
     * Add a service interface to this service connection.  If an interface
     * for the same interface class already exists, the existing instance is
     * returned.
     *
     * @param psi an PvcsSytemInterface to add.
     *
     * @return the actual PvcsSystemInterface for the interface.
     */
    public synchronized PvcsSystemInterface addInterface(PvcsSystemInterface psi) {
        PvcsSystemInterface ret = null;
        Class interfaceClass = psi.getInterfaceClass();

        if ((ret = (PvcsSystemInterface)m_interfaces.get(interfaceClass)) == null) {
            m_interfaces.put(interfaceClass,psi);
            psi.init(this);
            ret = psi;
        }
        return ret;
    }

    /**
     * Remove a service interface from the connection.
     *
     * @return the PvcsSystemInterface for the interface, null
     * if the interface did not exist on this connection.
     */
    public synchronized PvcsSystemInterface removeInterface(PvcsSystemInterface psi) {
        Class interfaceClass = psi.getInterfaceClass();

        return (PvcsSystemInterface)m_interfaces.remove(interfaceClass);
    }

    /**
     * Adds a series of interfaces to this connection.
     *
     * @param e an enumeration of PvcsSystemInterface objects.
     */
    public void addInterfaces(Enumeration e) {
        while (e.hasMoreElements()) {
            addInterface((PvcsSystemInterface)e.nextElement());
        }
    }

    /**
     * Adds a series of interfaces to this connection
     * read from the specified class list file.
     *
     * @param file The file to read class names from.
     */
    public void addInterfacesFromFile(String file)
        throws FileNotFoundException,IOException,ClassNotFoundException,IllegalAccessException,InstantiationException {
        addInterfacesFromFile(FileClassInstancer.readClassesFromFile(file));
    }

    /**
     * Adds a series of interfaces to this connection.
     *
     * Each Class is instantiated (using <code>newInstance</code>) and added
     * to this connection.  If an interface already exists for a class, no
     * interface is created for that class.
     *
     * @param interfaceList a Vector of Class objects of interfaces to add.
     */
    public void addInterfacesFromFile(Vector interfaceList)
        throws FileNotFoundException,IOException,ClassNotFoundException,IllegalAccessException,InstantiationException {

        for (int i = 0; i < interfaceList.size(); ++i) {
            Class itemClass = (Class)interfaceList.elementAt(i);
            if (!hasInterface(itemClass)) {
                PvcsSystemInterface psi = (PvcsSystemInterface)itemClass.newInstance();
                addInterface(psi);
            }
        }
    }

    /**
     * Get the local interfaces associated with this connection.
     *
     * @return an enumeration of local PvcsSystemInterface.
     */
    public Enumeration getInterfaces() {
        return m_interfaces.elements();
    }

    /**
     * Get the interface for the specified interface class.
     * If the interface class requested is not already added to
     * the connection, an interface is created and added.
     *
     * @param interfaceClass - a Class object identifying the
     * desired PvcsSystemInterface.
     *
     * @return a reference to the specified interface object.
     * @throws PvcsNoInterfaceException if no interface can be created for the requested type.
     */
    public PvcsInterface getInterface(Class interfaceClass) {
        PvcsSystemInterface ret = (PvcsSystemInterface)m_interfaces.get(interfaceClass);

        if (ret != null) {
            return ret;
        }

        // try to create an instance
        PvcsSystemInterface psi = m_system.createInstance(interfaceClass,this);
        if (psi == null) {
            throw new PvcsNoInterfaceException(interfaceClass.getName());
        }

        return addInterface(psi);
    }

    /**
     * Determine if a service interface exists for the specified class.
     *
     * @param interfaceClass - a Class object identifying the
     * PvcsSystemInterface.
     *
     * @return true if the interface object for this connection exists, false otherwise.
     */
    public boolean hasInterface(Class interfaceClass) {
        return m_interfaces.containsKey(interfaceClass);
    }

    /**
     * Fires a block begin event for this connection.
     */
    public void beginBlock() {
        fireClientServerEvent(new PvcsBlockEvent(null,PvcsBlockEvent.BEGIN_BLOCK_ID,getId(),m_system.getSession().getId()));
    }

    /**
     * Fires a block end event for this connection.
     */
    public void endBlock() {
        fireClientServerEvent(new PvcsBlockEvent(null,PvcsBlockEvent.END_BLOCK_ID,getId(),m_system.getSession().getId()));
    }

    private void fireClientServerEvent(PvcsEvent event) {
        if (m_server != null) {
            Object params[] = {event};
            PvcsServiceClient.queueRemote(this,PvcsSystem.class,getServer(),"fireServerEvent",params);
        } else {
            try {
                m_system.fireEvent(event,false);
            } catch (Exception e) {
            }
        }
    }
}
