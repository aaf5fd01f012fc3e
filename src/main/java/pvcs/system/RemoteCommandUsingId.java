package pvcs.system;

/**
 * This class is used to wrap remote calls on the server. It is
 * Serializable, so it can be put in a command queue and transmitted
 * for execution elsewhere.
 *
 * Similar to a RemoteCommand, but also passes a unique id to
 * identify the service that will be called.
 *
 * @see pvcs.system.RemoteCommand
 */
public class RemoteCommandUsingId extends RemoteCommand
{
    /**
     * The unique id associated with the remote service.
     */
    protected int m_id;

    /**
     * Constructor.
     *
     * @param service The remote service to use on the server.
     * @param id the unique id of the service.
     * @param methodName The method to call on the service.
     * @param params The parameters to use with the method call.
     */
	public RemoteCommandUsingId(PvcsRemoteService service, int id,
                                String methodName, Object[] params)
	{
        // Same invocation as RemoteCommand, with m_id passed ahead of the method name so the
        // server can select one service instance among several.
        super(service, methodName, params);
		m_id = id;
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
		// The cast needs a RemoteCommandData; the deserialization hook inherited from
		// RemoteCommand still resolves m_service locally.
		RemoteCommandData data = (RemoteCommandData)passThrough;
		return m_service.invoke(data.getServerConnectionId(),
                                data.getClientSessionId(),
                                m_id, m_methodName, m_params);
	}
}
