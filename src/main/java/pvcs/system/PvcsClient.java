package pvcs.system;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.net.PvcsRemoteException;
import pvcs.net.PvcsRemoteObject;

/**
 * Helper class that provides support for PVCS client functionality.
 * 
 * @see PvcsRemoteObject
 */
public class PvcsClient implements Serializable 
{
  // Instance data:
  protected PvcsRemoteObject m_remote;
  
  /**
   * Every instance runRemote variant forwards to the static one with this remote object.
   */
  public PvcsClient( PvcsRemoteObject remote )
  {
    m_remote = remote;
  }
  
  /** 
   * Invoke a remote method on this remote connection using the method name and 
   * arguments.
   * 
   * @param methodName name of stub method to invoke
   * @param args arguments for stub method 
   * @exception PvcsRemoteException if a RemoteException occurrs
   * @exception Exception if the remote invocation throws an exception, this
   *            method automatically translates <B>and</B> throws it
   */
  public Object runRemote( String methodName, Object[] args ) throws Exception
  {
    return runRemote( m_remote, methodName, args );
  }
  
  /** 
   * Run a remote method but specify an interface opcode for granularity.
   * @see #runRemote(String,Object[])
   */
  public Object runRemote( int opcode, String methodName, Object[] args ) 
                 throws Exception 
  { 
    return runRemote( opcode, m_remote, methodName, args ); 
  }

  /**
   * Same as runRemote, but translates exceptions other than PVCS ones into
   * unchecked runtime ones. 
   * @see #runRemote(String,Object[])
   * @see #runRemoteNoError(String,Object[])
   */
  public Object runRemotePvcs( String methodName, Object[] args ) 
                                               throws PvcsException
  {
    return runRemotePvcs( m_remote, methodName, args );
  }

  /** 
   * Run a remote method but specify an interface opcode for granularity.
   * @see #runRemote(String,Object[])
   */
  public Object runRemotePvcs( int opcode, String methodName, Object[] args ) 
                                               throws PvcsException
  { 
    return runRemotePvcs( opcode, m_remote, methodName, args ); 
  }

  /**
   * Same as runRemote, but translates checked exceptions into unchecked
   * runtime ones. 
   * @see #runRemote(String,Object[])
   */
  public Object runRemoteNoError( String methodName, Object[] args ) 
  {
    return runRemoteNoError( m_remote, methodName, args );
  }

  /** 
   * Run a remote method but specify an interface opcode for granularity.
   * @see #runRemote(String,Object[])
   */
  public Object runRemoteNoError( int opcode, String methodName, Object[] args ) 
  { 
    return runRemoteNoError( opcode, m_remote, methodName, args ); 
  }

  // Static methods:

  /** 
   * Invoke a remote method on the supplied remote connection using 
   * the method name and arguments.
   * 
   * @param remote object to be used for the invocation 
   * @param methodName name of stub method to invoke
   * @param args arguments for stub method 
   * @exception PvcsRemoteException if a RemoteException occurrs
   * @exception Exception if the remote invocation throws an exception, this
   *            method automatically translates <B>and</B> throws it
   */
  public static Object runRemote( PvcsRemoteObject remote, String methodName, 
                                  Object[] args ) throws Exception
  {
    // Opcode 0 is used when the caller gives none.
    return runRemote( 0, remote, methodName, args );
  }

  /** Run a remote method with a reserved opcode for granularity. */
  public static Object runRemote( int opcode, PvcsRemoteObject remote, 
                                  String methodName, Object[] args ) 
                                  throws Exception 
  { 
    // RemoteException becomes PvcsRemoteException carrying its detail. An exception thrown by the
    // invoked method arrives wrapped in InvocationTargetException and is unwrapped and rethrown.
    Object result = null;
    try { result = remote.invoke( opcode, methodName, args ); } 
                // Convert this to a serializable exception:
    catch( RemoteException e ) { throw new PvcsRemoteException( 
                                                e.detail ); }
    catch( InvocationTargetException e ) 
                          { translateThrowable( e.getTargetException() ); }
    // Reached only after a successful invoke, because translateThrowable always throws.
    return result;
  }

  /** Run a remote method on the given target object. */
  public static Object runRemote( PvcsRemoteObject remote, Object target, 
                                  String methodName, Object[] args ) throws Exception
  {
    Object result = null;
    // Same translation as the opcode form, but the method is invoked on the given target.
    try { result = remote.invoke( target, methodName, args ); } 
                // Convert this to a serializable exception:
    catch( RemoteException e ) { throw new PvcsRemoteException( e.detail ); }
    catch( InvocationTargetException e ) { translateThrowable( e.
                                                 getTargetException() ); }
    return result;
  }

  /** Run a remote method and convert all non-PVCS errors to runtime ones. */
  public static Object runRemotePvcs( PvcsRemoteObject remote, String methodName, 
                                      Object[] args ) throws PvcsException
  {
    return runRemotePvcs( 0, remote, methodName, args );
  }

  /** Run a remote method with a reserved opcode for granularity. */
  public static Object runRemotePvcs( int opcode, PvcsRemoteObject remote, 
                                      String methodName, Object[] args ) 
                                      throws PvcsException 
  {
    Object result = null;
    // Unchecked and PVCS exceptions pass through unchanged. Any other exception becomes a
    // PvcsRuntimeException carrying only its message.
    try { return runRemote( opcode, remote, methodName, args ); }
    catch( Exception e )
    { 
      if( e instanceof RuntimeException ) throw (RuntimeException) e;
      else if( e instanceof PvcsException ) throw (PvcsException) e;
      else throw new PvcsRuntimeException( e.getMessage() );
    }
  }

  /** Run a remote method and convert all errors to runtime ones. */
  public static Object runRemoteNoError( PvcsRemoteObject remote, 
                                         String methodName, Object[] args ) 
  {
    return runRemoteNoError( 0, remote, methodName, args );
  }

  /** Run a remote method, use opcode and convert all errors to runtime ones. */
  public static Object runRemoteNoError( int opcode, PvcsRemoteObject remote, 
                                         String methodName, Object[] args ) 
  {
    Object result = null;
    // Anything that is not a RuntimeException becomes a PvcsRuntimeException with only its
    // message, so callers need no throws clause.
    try { return runRemote( opcode, remote, methodName, args ); }
    catch( Exception e )
    { 
      if( e instanceof RuntimeException ) throw (RuntimeException) e;
      else throw new PvcsRuntimeException( e.getMessage() );
    }
  }

  /** Run a remote method and convert all errors to runtime ones. */
  public static Object runRemoteNoError( PvcsRemoteObject remote, 
                                         Object target, String methodName, 
                                         Object[] args ) 
  {
    Object result = null;
    // Same conversion as the opcode form, for calls on an explicit target.
    try { return runRemote( remote, target, methodName, args ); }
    catch( Exception e )
    { 
      if( e instanceof RuntimeException ) throw (RuntimeException) e;
      else throw new PvcsRuntimeException( e.getMessage() );
    }
  }

  /**
   * Rethrow errors and exceptions as they are; wrap any other throwable
   * into a PvcsRuntimeException.
   */
  public static void translateThrowable( Throwable t ) throws Exception 
  {  
    // Always throws. Errors and Exceptions are rethrown unchanged; any other Throwable is replaced
    // by a PvcsRuntimeException whose message is only its class name.
    if( t instanceof Error ) throw (Error) t;
    else if( t instanceof Exception ) throw (Exception) t;
    else throw new PvcsRuntimeException( t.getClass().getName() );
  }

}
