/*
 * Declares the remote call contract: pick a receiver object by key or index, then call a named
 * method on it with an argument array.
 */
package pvcs.net;

import java.lang.reflect.InvocationTargetException;
import java.rmi.AccessException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface declaring methods of the implementation of a remote object.
 *
 */
public interface PvcsRemoteObject extends Remote {  
  public void bind(String id)
    throws RemoteException, AccessException;

  public Object invoke(String method, Object[] arguments)
    throws RemoteException, InvocationTargetException;

  /**
   * PvcsRemoteObjectImpl boxes the index into an Integer and passes it to the Object form.
   */
  public Object invoke(int which, String method, Object[] arguments)
    throws RemoteException, InvocationTargetException;

  public Object invoke(Object which, String method, Object[] arguments)
    throws RemoteException, InvocationTargetException;
}
