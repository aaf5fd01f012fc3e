package pvcs.net;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.rmi.Remote;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import pvcs.util.Debug;
import pvcs.util.PvcsReflect;

/**
 * Implementation of a remote interface used for performing a generic
 * function invocation of a local or remote object.  The principal method
 * of this interface is <CODE>invoke</CODE>, which dispatches the method
 * to a local receiver object.
 */
public class PvcsRemoteObjectImpl extends UnicastRemoteObject implements PvcsRemoteObject {
  protected static final boolean logCalls =
      System.getProperty("pvcs.debug.logCalls", "false").equalsIgnoreCase("true");

  protected static final Integer FIRST_OBJECT = new Integer(0);

  protected RemoteSelector m_remoteSelector;
  protected static Hashtable c_remoteInstances = new Hashtable();


  /**
   * Constructs a remote object without receivers and registers it
   * as a local instance.
   */
  public PvcsRemoteObjectImpl() throws java.rmi.RemoteException {
    c_remoteInstances.put(this, this);
  }

  /**
   * Construct a function-dispatcher with <i>one</i> legal object that
   * can be accessed with <CODE>invoke</CODE>.
   */
  public PvcsRemoteObjectImpl(Object receiver)
    throws java.rmi.RemoteException
  {
    this();
    m_remoteSelector = new IntegerSelector(receiver);
  }  

  /**
   * A constructor taking an array of legal objects to be accessed.
   * Although <CODE>invoke</CODE> can take a number of objects as its
   * first parameter, the semantics of that are specified only by the
   * <CODE>RemoteSelector</CODE> implemented by the dispatcher -- below
   * they're mapped to array elements.
   */
  public PvcsRemoteObjectImpl(Object[] receivers)
    throws java.rmi.RemoteException
  {
    this();
    m_remoteSelector = new IntegerSelector(receivers);
  }

  /**
   * Constructs a factory with an application-defined set of legal
   * objects to invoke methods on.
   */
  public PvcsRemoteObjectImpl(RemoteSelector selector)
    throws java.rmi.RemoteException
  {
    this();
    m_remoteSelector = selector;
  }


  public void bind(String name)
    throws java.rmi.RemoteException, java.rmi.AccessException
  {
    PvcsNetRegistry.getRegistry().rebind(name, this);
  }

  /**
   * Interface to any application method, invoked on the first
   * receiver object.
   */
  public Object invoke(String method, Object[] args)
    throws java.rmi.RemoteException, java.lang.reflect.InvocationTargetException
  {
    return invoke(FIRST_OBJECT, method, args);
  }

  /**
   * Interface to any application method, where the receiving object
   * is specified by a numeric index instead of a serializable object.
   *
   * @see #invoke(String, Object[])
   */
  public Object invoke(int obj, String method, Object[] args)
    throws java.rmi.RemoteException, java.lang.reflect.InvocationTargetException
  {
    return invoke(new Integer(obj), method, args);
  }

  /**
   * Interface to any application method, where the receiving object
   * is specified by a serializable object.
   *
   * @see #invoke(int, String, Object[])
   */
  public Object invoke(Object which, String method, Object[] args)
    throws java.rmi.RemoteException, java.lang.reflect.InvocationTargetException
  {
    try {
      Object receiver = m_remoteSelector.getRemoteSelection(which);

      if (logCalls) logCall(method, receiver);

      return PvcsReflect.reflectCall(receiver, method, args);
    } catch(InvocationTargetException e) {
      if (Debug.getMode() == 3)  {
        Debug.println("========================================================");
        Debug.println("PvcsRemoteObjectImpl printing stack of exception for debug:");
        Debug.println("========================================================");
        e.printStackTrace();
        Debug.println("---------------------------------------------------");
      }

      throw(e);
    } catch(RuntimeException e) {
      if (Debug.getMode() == 3)  {
        Debug.println("========================================================");
        Debug.println("PvcsRemoteObjectImpl printing stack of exception for debug:");
        Debug.println("========================================================");
        e.printStackTrace();
        Debug.println("---------------------------------------------------");
      }

      throw(e);
    }
  }

  /**
   * An algorithm to substitute for the RMIStub returned by a Registry
   * when you're in the same VM as the remote object.  This is because
   * the RMIStub registered is not ==, much less .equals(), the entity
   * you're returning.
   */
  public static Remote getLocalReference(Remote remote) {
    Remote localRemote = (Remote) c_remoteInstances.get(remote);
    return localRemote == null? remote : localRemote;
  }

  protected static final void logCall(String method, Object receiver) {
    try {
      PrintWriter out = Debug.getOut();
      if (out != null) out.println(" ---- calling " + method + " of " + receiver.getClass().getName());
    } catch (IOException e) {
    }
  }
}
