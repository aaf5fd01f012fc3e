package pvcs.system;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

import pvcs.net.PvcsRemoteObjectImpl;
import pvcs.net.RemoteSelector;
import pvcs.util.Debug;
import pvcs.util.PvcsExecutableCommand;

/**
 * The server side PVCS remote service object.
 */
public class PvcsRemoteServiceImpl extends PvcsRemoteObjectImpl implements PvcsRemoteService {
	protected transient PvcsSystem m_system;
	protected transient PvcsSystemExceptionHandler m_exceptionHandler;

	public PvcsRemoteServiceImpl() throws RemoteException {
		super();
		m_exceptionHandler = null;
	}

	public PvcsRemoteServiceImpl(PvcsSystem system, Object singleRef) throws RemoteException {
		this(system,singleRef,null);
	}

	/**
	 * Create a remote service impl with multiple objects in the tree.
	 */
	public PvcsRemoteServiceImpl(PvcsSystem system, Object multiRef[]) throws RemoteException {
		this(system,multiRef,null);
	}

	public PvcsRemoteServiceImpl(PvcsSystem system, Object singleRef, PvcsSystemExceptionHandler handler) throws RemoteException {
		super(singleRef);
		m_system = system;
		m_exceptionHandler = handler;
	}

	public PvcsRemoteServiceImpl(PvcsSystem system, Object multiRef[], PvcsSystemExceptionHandler handler) throws RemoteException {
		super(multiRef);
		m_system = system;
		m_exceptionHandler = handler;
	}

	public PvcsRemoteServiceImpl(PvcsSystem system, RemoteSelector remoteSel) throws RemoteException {
		this(system,remoteSel,null);
	}

	public PvcsRemoteServiceImpl(PvcsSystem system, RemoteSelector remoteSel, PvcsSystemExceptionHandler handler) throws RemoteException {
		super(remoteSel);
		m_system = system;
		m_exceptionHandler = handler;
	}

    /**
	 * Call a method on the first object of the remote tree.
	 */
	public Object invoke(Long serverConnectionId, Long serviceId, String methodName, Object[] params) throws RemoteException, InvocationTargetException {
		return invoke(serverConnectionId, serviceId, FIRST_OBJECT, methodName, params);
	}

	public Object invoke(Long serverConnectionId, Long serviceId, int index, String methodName, Object[] params) throws RemoteException, InvocationTargetException {
		return invoke(serverConnectionId, serviceId, new Integer(index), methodName, params);
	}

	/**
	 * Pass an executable command to the receiver.
	 *
	 * @param command the command to be executed.
	 * @param context the context in which to execute the command.
	 *
	 * @return the result of executing the command.
	 * @throws Exception if the command fails.
	 */
	public Object invoke(PvcsExecutableCommand command, Object context) throws Exception {
		return command.execute(context);
	}

	/**
	 * Call a method on the selected object of the remote tree.
	 *
	 * @param serverConnectionId the server connection to invoke the service on
	 * @param serviceId the id of the service to invoke
	 * @param remoteSelection the key selecting the target object
	 * @param methodName the name of the method to be called.
	 * @param params the parameters to be passed with the method.
	 *
	 * @return the result of the method specified.
	 * @throws PvcsInvalidConnectionException if the server connection no longer exists.
	 */
	public Object invoke(Long serverConnectionId, Long serviceId, Object remoteSelection, String methodName, Object[] params) throws RemoteException, InvocationTargetException {
		Object ret = null;

		try {
			ServerConnection connection = m_system.getServerConnection(serverConnectionId);
			if (connection == null) {
				throw new PvcsInvalidConnectionException(serverConnectionId);
			}
			ret = m_remoteSelector.getRemoteSelection(remoteSelection);

        	if (logCalls) {
				logCall(methodName, ret);
        	}

			ret = connection.invokeService(m_exceptionHandler, serviceId, ret, methodName, params);
		} catch (InvocationTargetException e) {
			if (Debug.getMode() == Debug.BRIEF) {
				Debug.println("========================================================");
				Debug.println("PvcsRemoteServiceImpl printing stack of exception for debug:");
				Debug.println("========================================================");
				e.printStackTrace();
				Debug.println("---------------------------------------------------");
			}

			throw e;
		} catch (RuntimeException re) {
			// unchecked exceptions are unexpected.
			if (Debug.getMode() == Debug.BRIEF) {
				Debug.println("========================================================");
				Debug.println("PvcsRemoteServiceImpl printing stack of exception for debug:");
				Debug.println("========================================================");
				re.printStackTrace();
				Debug.println("---------------------------------------------------");
			}

			throw re;
		}

		return ret;
	}
}
