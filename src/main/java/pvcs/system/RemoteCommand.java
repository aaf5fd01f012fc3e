package pvcs.system;

import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import pvcs.net.PvcsRemoteObjectImpl;
import pvcs.util.PvcsExecutableCommand;

/**
 * This class is used to wrap remote calls on the server. It is
 * Serializable, so it can be put in a command queue and transmitted
 * for execution elsewhere.
 *
 * @see pvcs.system.RemoteCommandQueue
 */
public class RemoteCommand implements Serializable, PvcsExecutableCommand
{
    /**
     * The remote service to use on the server.
     */
	protected PvcsRemoteService m_service;
	
    /**
     * The method to call on the service.
     */
	protected String m_methodName;

    /**
     * The parameters to pass with the method call.
     */
	public Object[] m_params;

    /**
     * Constructor.
     *
     * @param service The remote service to use on the server.
     * @param methodName The method to call on the service.
     * @param params The parameters to use with the method call.
     */
	public RemoteCommand(PvcsRemoteService service, String methodName, Object[] params)
	{
		m_service = service;
		m_methodName = methodName;
		// The params array is kept by reference, and m_params is public, so changes made after
		// construction are what gets sent.
		m_params = params;
	}

    /**
     * @see PvcsExecutableCommand#execute
     *
     * @param passThrough A RemoteCommandData object containing client and connection ids, needed by the ServerConnection.
     *
     * @return The return value of the remote method.
     */
	public Object execute (Object passThrough) throws Exception
	{
		// The pass-through must be a RemoteCommandData, or the cast throws ClassCastException
		// before any call is made.
		RemoteCommandData data = (RemoteCommandData)passThrough;
		return m_service.invoke(data.getServerConnectionId(), data.getClientSessionId(), m_methodName, m_params);
	}

    /**
     * When deserializing the object, substitute the service with
     * its local reference.
     */
    private void readObject (ObjectInputStream inStream) throws IOException, ClassNotFoundException, NotActiveException
    {
        inStream.defaultReadObject();
        // After default deserialization m_service is whatever arrived over the wire; it is swapped
        // for the local object so invoke runs in this process.
        m_service = (PvcsRemoteService) PvcsRemoteObjectImpl.getLocalReference(m_service);
    }

    /**
     * Object to pass connection data to the PvcsConnection for invocation.
     */
    public static class RemoteCommandData implements Serializable
    {
        /**
         * The current PvcsConnection's remote reference.
         */
        protected Long m_serverConnectionId;

        /**
         * The client-session id associated with the RemoteCommand.
         */
        protected Long m_clientSessionId;

        /**
         * Default constructor.
         */
        public RemoteCommandData(Long serverConnectionId, Long clientSessionId)
        {
            m_serverConnectionId = serverConnectionId;
            m_clientSessionId = clientSessionId;
        }

        /**
         * Return the ServerConnection's remote id.
         */
        public Long getServerConnectionId()
        {
            return m_serverConnectionId;
        }

        /**
         * Return the client system session id.
         */
        public Long getClientSessionId()
        {
            return m_clientSessionId;
        }
    }
}
