package pvcs.system;

/**
 * This class is used to wrap remote calls on the server. It is
 * Serializable, so it can be put in a command queue and transmitted
 * for execution elsewhere.
 *
 * Similar to a RemoteCommand, but also passes a unique Object as a key
 * to identify the service that will be called.
 *
 * @see pvcs.system.RemoteCommand
 */
public class RemoteCommandUsingKey extends RemoteCommand
{
    /**
     * The unique key associated with the remote service.
     */
    protected Object m_key;

    /**
     * Constructor.
     *
     * @param service The remote service to use on the server.
     * @param key the unique key of the service.
     * @param methodName The method to call on the service.
     * @param params The parameters to use with the method call.
     */
	public RemoteCommandUsingKey(PvcsRemoteService service, Object key,
                                 String methodName, Object[] params)
	{
        // The key is serialized along with the command, so it must itself be Serializable for the
        // command to be sent.
        super(service, methodName, params);
		m_key = key;
	}

    /**
     * @see RemoteCommand#execute
     *
     * @param passThrough A RemoteCommandData object containing client and connection ids.
     *
     * @return The return value of the remote method.
     */
	public Object execute (Object passThrough) throws Exception
	{
		// Same as RemoteCommand.execute, with m_key passed ahead of the method name to pick the
		// target service.
		RemoteCommandData data = (RemoteCommandData)passThrough;
		return m_service.invoke(data.getServerConnectionId(), data.getClientSessionId(), m_key, m_methodName, m_params);
	}
}
