package pvcs.system;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.session.PvcsSession;
import pvcs.util.PvcsExecutableCommand;

/**
 * This is a client-side service used for communication to a PVCS server system-level service.
 */
public class PvcsServiceClient implements Serializable
{
   protected PvcsRemoteService  m_remote;
   /**
    * Transient, so a deserialized client has no connection until init is called again.
    */
   protected transient PvcsConnection   m_connection;
   protected int                m_defaultId = 0;
   
   // Remote queues are stored in the session using the connection as the key.
   // They are also tracked per connection so they can still be flushed when
   // the connection closes.
   
   protected static boolean c_queuingInitialized = false;
   /**
    * Maps each connection to a Vector of every queue opened on it across all sessions, so
    * connectionClosing can flush them; created lazily by getAllQueuesByConnection.
    */
   protected static Hashtable c_allQueuesByConnection = null;
   
   
   /**
    * Creates a service client for a remote service using the specified remote service.
    * The connection must be provided with <code>init</code> before making any calls.
    * 
    * @param remote The remote PVCS service interface to be used for communication.
    * @see #init
    */
   public PvcsServiceClient(PvcsRemoteService remote)
   {
      m_remote = remote;
   }
   
   
   /**
    * Creates a service client for a remote service using the specified remote service.
    * 
    * @param remote The remote PVCS service interface to be used for communication.
    * @param connection The connection to the system containing the service.
    */
   public PvcsServiceClient(PvcsRemoteService remote, PvcsConnection connection)
   {
      this(remote);
      m_connection = connection;
   }
   
   
   /**
    * Creates a service client for a remote service using the specified remote service.
    * The given service pool id is used as the default id for remote calls.
    * 
    * @param remote The remote PVCS service interface to be used for communication.
    * @param connection The connection to the system containing the service.
    * @param servicePoolId Identifies a service in the server.
    */
   public PvcsServiceClient(PvcsRemoteService remote, PvcsConnection connection, int servicePoolId)
   {
      this(remote, connection);
      m_defaultId = servicePoolId;
   }


   /**
    * Runs a remote procedure call using the specified service and the default service pool id (0).
    * 
    * @param connection The connection to the system containing the service.
    * @param service The remote PVCS service interface to be used for communication.
    * @param method The method to call.
    * @param parms The Object[] containing the parameters.
    * @return The result of the remote call.
    * @exception java.lang.Exception Passed through from the remote service.
    */public static Object runRemote(PvcsConnection connection, PvcsRemoteService service, String method, Object[] parms) throws Exception
   {
      return runRemote(connection, 0, service, method, parms);
   }
   
   
   /**
    * Runs a remote procedure call using the specified service and service pool id.
    * If commands are queued for the connection, the command is added to the queue
    * and the whole queue is run.
    * 
    * @param connection The connection to the system containing the service.
    * @param servicePoolId The service pool id.
    * @param service The remote PVCS service interface to be used for communication.
    * @param method The method to call.
    * @param parms The Object[] containing the parameters.
    * @return The result of the remote call.
    * @exception java.lang.Exception Passed through from the remote service.
    */public static Object runRemote(PvcsConnection connection, int servicePoolId, PvcsRemoteService service, String method, Object[] parms) throws Exception
   {
      Object       result = null;
      PvcsSession  session = PvcsSystem.getSystem().getSession();
      
      try
      {
         RemoteCommandQueue queue;
         
         // A queue exists for this session and connection only after queueRemote was called, so
         // the first direct call after queuing flushes everything queued so far, in order, with
         // this command last.
         if ((queue = getQueue(session, connection)) != null)
         {  
            // queue up the command, then run the whole queue
            queueRemote(connection, session, servicePoolId, service, method, parms);
            // The result is whatever the server returns for the whole queue, which is not
            // necessarily this command's own value alone.
            result = runQueueRemote(queue);
         }
         else
         {
            // Without a queue the call goes straight to the service with the connection id,
            // session id and pool id.
            result = service.invoke(connection.getServerConnectionId(), session.getId(), servicePoolId, method, parms);
         }
      }
      catch (InvocationTargetException e)
      {
         // translateThrowable always throws, so result stays null only when the remote call itself
         // returned null.
         translateThrowable(e.getTargetException());
      }
      
      // Results wrapped in a PvcsSerializer are unwrapped here, so callers never see the wrapper.
      if (result instanceof PvcsSerializer)
         return ((PvcsSerializer)result).getReturnObject();
      
      return result;
   }   
   
   
   /**
    * Runs a remote procedure call using the specified service and service-pool key.
    * If commands are queued for the connection, the command is added to the queue
    * and the whole queue is run.
    * 
    * @param connection The connection to the system containing the service.
    * @param key The key for a service pool.
    * @param service The remote PVCS service interface to be used for communication.
    * @param method The method to call.
    * @param parms The Object[] containing the parameters.
    * @return The result of the remote call.
    * @exception java.lang.Exception Passed through from the remote service.
    */public static Object runRemote(PvcsConnection connection, Object key, PvcsRemoteService service, String method, Object[] parms) throws Exception
   {
      Object       result = null;
      PvcsSession  session = PvcsSystem.getSystem().getSession();
      
      try
      {
         RemoteCommandQueue queue;
         
         if ((queue = getQueue(session, connection)) != null)
         {  
            // queue up the command, then run the whole queue
            queueRemote(connection, session, key, service, method, parms);
            result = runQueueRemote(queue);
         }
         else
            result = service.invoke(connection.getServerConnectionId(), session.getId(), key, method, parms);
      }
      catch (InvocationTargetException e)
      {
         translateThrowable(e.getTargetException());
      }
      
      if (result instanceof PvcsSerializer)
         return ((PvcsSerializer)result).getReturnObject();

      return result;
   }
   
   
   /**
    * Runs a remote procedure call using the specified service and the default service pool id (0).
    * Only PvcsExceptions and runtime exceptions are thrown from remote calls.
    * 
    * @param connection The connection to the system containing the service.
    * @param service The remote PVCS service interface to be used for communication.
    * @param method The method to call.
    * @param parms The Object[] containing the parameters.
    * @return The result of the remote call.
    * @exception PvcsException Passed through from the remote service.
    */public static Object runRemotePvcs(PvcsConnection connection, PvcsRemoteService service, String method, Object[] parms) throws PvcsException
   {
      return runRemotePvcs(connection, 0, service, method, parms);
   }

   
   /**
    * Runs a remote procedure call using the specified service and service pool id.
    * Only PvcsExceptions and runtime exceptions are thrown from remote calls;
    * other exceptions are wrapped in a PvcsRuntimeException.
    * 
    * @param connection The connection to the system containing the service.
    * @param servicePoolId The service pool id.
    * @param service The remote PVCS service interface to be used for communication.
    * @param method The method to call.
    * @param parms The Object[] containing the parameters.
    * @return The result of the remote call.
    * @exception PvcsException Passed through from the remote service.
    */public static Object runRemotePvcs(PvcsConnection connection, int servicePoolId, PvcsRemoteService service, String method, Object[] parms) throws PvcsException
   {
      // Unused; the try block returns directly.
      Object       result = null;
      
      try
      {
         return runRemote(connection, servicePoolId, service, method, parms);
      }
      catch (Exception e)
      {
         // RuntimeExceptions and PvcsExceptions pass through unchanged; any other checked
         // exception keeps only its message in a PvcsRuntimeException, so its type and stack trace
         // are lost.
         if (e instanceof RuntimeException)
            throw (RuntimeException)e;
         else if (e instanceof PvcsException)
            throw (PvcsException)e;
         else
            throw new PvcsRuntimeException(e.getMessage());
      }
   }
   
   
   /**
    * Runs a remote procedure call using the specified service and service-pool key.
    * Only PvcsExceptions and runtime exceptions are thrown from remote calls;
    * other exceptions are wrapped in a PvcsRuntimeException.
    * 
    * @param connection The connection to the system containing the service.
    * @param key The key for a service pool.
    * @param service The remote PVCS service interface to be used for communication.
    * @param method The method to call.
    * @param parms The Object[] containing the parameters.
    * @return The result of the remote call.
    * @exception PvcsException Passed through from the remote service.
    */public static Object runRemotePvcs(PvcsConnection connection, Object key, PvcsRemoteService service, String method, Object[] parms) throws PvcsException
   {
      Object       result = null;
   
      try
      {
         return runRemote(connection, key, service, method, parms);
      }
      catch (Exception e)
      {
         if (e instanceof RuntimeException)
            throw (RuntimeException)e;
         else if (e instanceof PvcsException)
            throw (PvcsException)e;
         else
            throw new PvcsRuntimeException(e.getMessage());
      }
   }
   
   
   /**
    * Runs a remote procedure call using the specified service and the default service pool id (0).
    * Checked exceptions are wrapped in a PvcsRuntimeException.
    * 
    * @param connection The connection to the system containing the service.
    * @param service The remote PVCS service interface to be used for communication.
    * @param method The method to call.
    * @param parms The Object[] containing the parameters.
    * @return The result of the remote call.
    */public static Object runRemoteNoError(PvcsConnection connection, PvcsRemoteService service, String method, Object[] parms)
   {
      return runRemoteNoError(connection, 0, service, method, parms);
   }
   
   
   /**
    * Runs a remote procedure call using the specified service and service pool id.
    * Checked exceptions are wrapped in a PvcsRuntimeException.
    * 
    * @param connection The connection to the system containing the service.
    * @param servicePoolId The service pool id.
    * @param service The remote PVCS service interface to be used for communication.
    * @param method The method to call.
    * @param parms The Object[] containing the parameters.
    * @return The result of the remote call.
    */public static Object runRemoteNoError(PvcsConnection connection, int servicePoolId, PvcsRemoteService service, String method, Object[] parms)
   {
      Object       result = null;
      
      try
      {
         return runRemote(connection, servicePoolId, service, method, parms);
      }
      catch (Exception e)
      {
         // Unlike runRemotePvcs, a PvcsException is also wrapped here, so callers see only
         // unchecked exceptions.
         if (e instanceof RuntimeException)
            throw (RuntimeException)e;
         else
            throw new PvcsRuntimeException(e.getMessage());
      }
   }
   
   
   /**
    * Runs a remote procedure call using the specified service and service-pool key.
    * Checked exceptions are wrapped in a PvcsRuntimeException.
    * 
    * @param connection The connection to the system containing the service.
    * @param key The key for a service pool.
    * @param service The remote PVCS service interface to be used for communication.
    * @param method The method to call.
    * @param parms The Object[] containing the parameters.
    * @return The result of the remote call.
    */public static Object runRemoteNoError(PvcsConnection connection, Object key, PvcsRemoteService service, String method, Object[] parms)
   {
      Object       result = null;
      
      try
      {
         return runRemote(connection, key, service, method, parms);
      }
      catch (Exception e) 
      {
         if (e instanceof RuntimeException)
            throw (RuntimeException)e;
         else
            throw new PvcsRuntimeException(e.getMessage());
      }
   }
   
  
   /**
    * Queues a remote procedure call for the connection using the specified service.
    * 
    * @param connection The connection to the system containing the service.
    * @param service The remote PVCS service interface to be used for communication.
    * @param method The method to call.
    * @param parms The Object[] containing the parameters.
    */public static void queueRemote(PvcsConnection connection, PvcsRemoteService service, String method, Object[] parms)
   {
      queueRemote(connection, PvcsSystem.getSystem().getSession(), service, method, parms);
   }
   
   
   /**
    * The session is passed explicitly so that runRemote queues under the same session it already
    * looked up.
    */
   private static void queueRemote(PvcsConnection connection, PvcsSession session, PvcsRemoteService service, String method, Object[] parms)
   {
      queueRemoteCommand(session, connection, new RemoteCommand(service, method, parms));
   }   
   
   
   /**
    * Queues a remote procedure call for the connection using the specified service and service pool id.
    * 
    * @param connection The connection to the system containing the service.
    * @param servicePoolId The service pool id.
    * @param service The remote PVCS service interface to be used for communication.
    * @param method The method to call.
    * @param parms The Object[] containing the parameters.
    */public static void queueRemote(PvcsConnection connection, int servicePoolId, PvcsRemoteService service, String method, Object[] parms)
   {
      queueRemote(connection, PvcsSystem.getSystem().getSession(), servicePoolId, service, method, parms);
   }
   
   
   private static void queueRemote(PvcsConnection connection, PvcsSession session, int servicePoolId, PvcsRemoteService service, String method, Object[] parms)
   {
      // The pool id is stored with the command so the server resolves the pool when the queue
      // runs, not now.
      queueRemoteCommand(session, connection, new RemoteCommandUsingId(service, servicePoolId, method, parms));
   }
   
   
   /**
    * Queues a remote procedure call for the connection using the specified service and service-pool key.
    * 
    * @param connection The connection to the system containing the service.
    * @param key The key for a service pool.
    * @param service The remote PVCS service interface to be used for communication.
    * @param method The method to call.
    * @param parms The Object[] containing the parameters.
    */public static void queueRemote(PvcsConnection connection, Object key, PvcsRemoteService service, String method, Object[] parms)
   {
      queueRemote(connection, PvcsSystem.getSystem().getSession(), key, service, method, parms);
   }

   
   private static void queueRemote(PvcsConnection connection, PvcsSession session, Object key, PvcsRemoteService service, String method, Object[] parms)
   {
      queueRemoteCommand(session, connection, new RemoteCommandUsingKey(service, key, method, parms));
   }
   
   
   /**
    * Runs an executable command remotely using the passed service.
    * 
    * @param service The PvcsRemoteService service delegate.
    * @param command The PvcsExecutableCommand to be executed.
    * @param data The data passed along with the command.
    * @return The result of the command.
    */public static Object runCommandRemote(PvcsRemoteService service, PvcsExecutableCommand command, Object data) throws Exception
   {
      // The queue itself is sent as the command, so all of its queued calls run as one server
      // invocation.
      return service.invoke(command, data);
   }
   
   
   private static RemoteCommandQueue getQueue(PvcsSession session, PvcsConnection connection)
   {
      Hashtable lookup;
      
      RemoteCommandQueue queue = null;
      
      // No lookup table means nothing has ever been queued in this session.
      if ((lookup = (Hashtable)session.getValue(PvcsSessionProperties.REMOTE_CLIENT_QUEUES_BY_CONNECTION)) == null)
         return null;
         
      return (RemoteCommandQueue)lookup.get(connection);
         
   }
   
   private static Object runQueueRemote(RemoteCommandQueue queue) throws Exception
   {
       // The removal result is used as a claim: if the queue is already gone from the global
       // table, another path has run it, and null is returned so it is not sent twice.
       if (!removeFromAllQueuesByConnection(queue))
          return null;
      
       ((Hashtable)queue.getSession().getValue(PvcsSessionProperties.REMOTE_CLIENT_QUEUES_BY_CONNECTION)).remove(queue.getConnection());
      
       RemoteCommand.RemoteCommandData cmdData = 
          new RemoteCommand.RemoteCommandData(queue.getConnection().getServerConnectionId(), queue.getSession().getId());
       
      
      // The queue is run on the connection's server object rather than on the service the command
      // was queued for.
      return runCommandRemote(queue.getConnection().getServer(), queue, cmdData);
   }
      
   
   /**
    * Listeners are registered once per JVM, on first queuing, with double-checked locking on the
    * class object.
    */
   private static void initQueuing()
   {
      if (!c_queuingInitialized)
      {
         Class clazz;
         
         if (serviceClientClass == null)
            clazz =  serviceClientClass = classForName("pvcs.system.PvcsServiceClient");
          else
             clazz = serviceClientClass;            
          
         // The lock is the PvcsServiceClient class, so it serializes with
         // getAllQueuesByConnection.
         synchronized (clazz)
         {
            if (!c_queuingInitialized)
            {
               PvcsSystem.getSystem().addPvcsSessionListener(
                  new SessionListener());
               PvcsSystem.getSystem().addPvcsConnectionListener(
                  new ConnectionListener());
                  
               c_queuingInitialized = true;
            }
         }
      }
   }
   
   
   private static void queueRemoteCommand(PvcsSession session, PvcsConnection connection, RemoteCommand command)
   {
      initQueuing();

      Hashtable lookup;
      
      if ((lookup = (Hashtable)session.getValue(PvcsSessionProperties.REMOTE_CLIENT_QUEUES_BY_CONNECTION)) == null)
      {
         lookup = new Hashtable();
         session.putValue(PvcsSessionProperties.REMOTE_CLIENT_QUEUES_BY_CONNECTION, lookup);
      }
      
      RemoteCommandQueue queue = null;
      queue = (RemoteCommandQueue)lookup.get(connection);
      // A new queue is registered both in the session and in the global per-connection table;
      // runQueueRemote expects it in both.
      if (queue == null)
      {
         queue = new RemoteCommandQueue(session, connection);
         lookup.put(connection, queue);
         
         addToAllQueuesByConnection(queue);
      }
      
      queue.add(command);
   }
   
   
   private static void addToAllQueuesByConnection(RemoteCommandQueue queue)
   {
      Hashtable allQueues = getAllQueuesByConnection();
      
      Vector vector = null;
      
      synchronized (allQueues)
      {
         if ((vector = (Vector)allQueues.get(queue.getConnection())) == null)
         {
            vector = new Vector();
            allQueues.put(queue.getConnection(), vector);
         }
         
         vector.addElement(queue);
      }
   }
   
   /**
    * Returns true only for the caller that actually removed the queue, which makes running a queue
    * at most once.
    */
   private static boolean removeFromAllQueuesByConnection(RemoteCommandQueue queue)
   {
      Hashtable allQueues = getAllQueuesByConnection();
      
      Vector vector = null;
      
      synchronized (allQueues)
      {
         if ((vector = (Vector)allQueues.get(queue.getConnection())) != null)
            return vector.removeElement(queue);
      }
      
      return false;
   }
   
   private static Hashtable getAllQueuesByConnection()
   {
      // The null check outside the lock is unsynchronized; the static field is not volatile.
      if (c_allQueuesByConnection != null)
         return c_allQueuesByConnection;
      
      Class clazz;
      
      if (serviceClientClass == null)
         clazz =  serviceClientClass = classForName("pvcs.system.PvcsServiceClient");
       else
          clazz = serviceClientClass;            
       
       synchronized (clazz)
       {
          if (c_allQueuesByConnection == null)
             c_allQueuesByConnection = new Hashtable();
       }
      
      return c_allQueuesByConnection;
   }
   
   
   /**
    * Rethrows the target throwable of a remote invocation.
    * Throwables that are neither Errors nor Exceptions are wrapped in a PvcsRuntimeException.
    * 
    * @param exception The throwable to rethrow.   
    */public static void translateThrowable(Throwable exception) throws Exception
   {
      if (exception instanceof Error)
         throw (Error)exception;
      else if (exception instanceof Exception)
         throw (Exception)exception;
      else
         throw new PvcsRuntimeException(exception.getClass().getName());
   }
   
   
   /**
    * Sets the connection used by this client.
    * 
    * @param connection The connection to set.
    */public void init(PvcsConnection connection)
   {
      m_connection = connection;
   }
   
   
   /**
    * Returns the remote PVCS service interface used by this client.
    * 
    * @return The remote PVCS service interface used by this client.
    */public PvcsRemoteService getRemoteService()
   {
      return m_remote;
   }
   
   
   /**
    * Returns the connection used by this client.
    * 
    * @return The connection used.
    */public PvcsConnection getConnection()
   {
      return m_connection;
   }

      
   /**
    * See description of static method.
    */public Object runRemote(String method, Object[] parms) throws Exception
   {
      return runRemote(m_connection, m_defaultId, m_remote, method, parms);
   }
   
   
   /**
    * See description of static method.
    */public Object runRemote(int servicePoolId, String method, Object[] parms) throws Exception
   {
      return runRemote(m_connection, servicePoolId, m_remote, method, parms);
   }
   
   
   /**
    * See description of static method.
    */public Object runRemote(Object key, String method, Object[] parms) throws Exception
   {
      return runRemote(m_connection, key, m_remote, method, parms);
   }
   
   
   /**
    * See description of static method.
    */public Object runRemotePvcs(String method, Object[] parms) throws PvcsException
   {
      return runRemotePvcs(m_connection, m_defaultId, m_remote, method, parms);
   }
   
   
   /**
    * See description of static method.
    */public Object runRemotePvcs(int servicePoolId, String method, Object[] parms) throws PvcsException
   {
      return runRemotePvcs(m_connection, servicePoolId, m_remote, method, parms);
   }
   
   
   /**
    * See description of static method.
    */public Object runRemotePvcs(Object key, String method, Object[] parms) throws PvcsException
   {
      return runRemotePvcs(m_connection, key, m_remote, method, parms);
   }
   
   
   /**
    * See description of static method.
    */public Object runRemoteNoError(String method, Object[] parms)
   {
      return runRemoteNoError(m_connection, m_defaultId, m_remote, method, parms);
   }
   
   
   /**
    * See description of static method.
    */public Object runRemoteNoError(int servicePoolId, String method, Object[] parms)
   {
      return runRemoteNoError(m_connection, servicePoolId, m_remote, method, parms);
   }
   
   
   /**
    * See description of static method.
    */public Object runRemoteNoError(Object key, String method, Object[] parms)
   {
      return runRemoteNoError(m_connection, key, m_remote, method, parms);
   }
   

   /**
    * See description of static method.
    */public void queueRemote(String method, Object[] parms)
   {
      queueRemote(m_connection, m_remote, method, parms);
   }
   
   
   /**
    * See description of static method.
    */public void queueRemote(int servicePoolId, String method, Object[] parms)
   {
      queueRemote(m_connection, servicePoolId, m_remote, method, parms);
   }
   
   
   /**
    * See description of static method.
    */public void queueRemote(Object key, String method, Object[] parms)
   {
      queueRemote(m_connection, key, m_remote, method, parms);
   }
   
   
   protected Long getServerConnectionId()
   {
      // Throws NullPointerException if no connection has been set with the constructor or init.
      return m_connection.getServerConnectionId();
   }
   
   
   static Class serviceClientClass;
   
   static Class classForName(String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }   
   
   public static class ConnectionListener implements PvcsConnectionListener
   {
      /**
       * Flushes every pending queue on the closing connection before it goes away; a failing queue
       * is printed and the rest still run.
       */
      public void connectionClosing(PvcsConnectionEvent event)
      {
         Hashtable allQueues = getAllQueuesByConnection();
         
         Vector vector = null;
         
         synchronized (allQueues)
         {
            if ((vector = (Vector)allQueues.get(event.getConnection())) == null)
               return;
            
            // iterate over a copy, since running a queue removes it from the vector
            for (Enumeration e = ((Vector)vector.clone()).elements();  e.hasMoreElements();)
            {
               RemoteCommandQueue queue = (RemoteCommandQueue)e.nextElement();
         
               try
               {
                  runQueueRemote(queue);
               }
               catch (Exception e1)
               {
                  e1.printStackTrace();
               }
            }
            
            // The entry is dropped after flushing so a later connection object with equal key
            // starts empty.
            allQueues.remove(event.getConnection());
         }
      }
      
      public void connectionClosed(PvcsConnectionEvent event)
      {
      }
   }
   
   
   public static class SessionListener implements PvcsSessionListener
   {
      public void registerSession(PvcsSessionEvent event)
      {
      }
      
      /**
       * Runs every queue left in the session when it is unregistered; queues already run are
       * skipped by the claim in runQueueRemote.
       */
      public void unregisterSession(PvcsSessionEvent event)
      {
         Hashtable lookup = (Hashtable)event.getSession().getValue(PvcsSessionProperties.REMOTE_CLIENT_QUEUES_BY_CONNECTION);
         
         if (lookup == null)
         {
            return;
         }
         
         for (Enumeration e = lookup.elements(); 
         e.hasMoreElements();)
         {
            RemoteCommandQueue queue = (RemoteCommandQueue)e.nextElement();
         
            try
            {
               runQueueRemote(queue);
            }
            catch (Exception e1)
            {
               e1.printStackTrace();
            }
         }
      }
      
      public void bindSession(PvcsSessionEvent event)
      {
      }
      
      public void removeSession(PvcsSessionEvent event)
      {
      }
   }            
   
}
