package pvcs.system;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

import pvcs.net.PvcsRemoteObject;
import pvcs.util.PvcsExecutableCommand;

/**
 * The interface for remote service objects.
 */
public interface PvcsRemoteService extends PvcsRemoteObject {
    public Object invoke(Long serverConnectionId,Long serviceId,String methodName,Object[] params)
	    throws RemoteException,InvocationTargetException;

    public Object invoke(Long serverConnectionId,Long serviceId,int index,String methodName,Object[] params)
	    throws RemoteException,InvocationTargetException;

	/**
	 * Pass an executable command to the receiver.
	 *
	 * @param command the command to be executed.
	 * @param context the context in which to execute the command.
	 *
	 * @return the result of executing the command.
	 * @throws Exception if the command fails.
	 */
	public Object invoke(PvcsExecutableCommand command,Object context)
		throws Exception;

	public Object invoke(Long serverConnectionId,Long serviceId,Object object,String methodName,Object[] params)
		throws RemoteException,InvocationTargetException;
}
