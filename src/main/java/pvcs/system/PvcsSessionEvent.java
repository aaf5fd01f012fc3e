/*
 * Carries the session involved in one of the four session-listener callbacks to the
 * PvcsCallbackEvent base. The integer method id picks the listener method name from a fixed table,
 * and that name is passed to the base together with the listener interface name. Depending on the
 * constructor, the event also holds a thread or a replacement session.
 */
package pvcs.system;

import pvcs.event.PvcsCallbackEvent;
import pvcs.session.PvcsSession;

public class PvcsSessionEvent extends PvcsCallbackEvent
{
   /**
    * The listener Class is looked up once through classForName and cached in sessionListenerClass,
    * and later reads reuse the cached value.
    */
   private static final String SESSION_LISTENER_INTERFACE_NAME = 
      (PvcsSessionEvent.sessionListenerClass == null ? (PvcsSessionEvent.sessionListenerClass = classForName("pvcs.system.PvcsSessionListener")) : PvcsSessionEvent.sessionListenerClass).getName();
   
   /**
    * The order here must match the *_SESSION_ID values below, because each id is used directly as
    * an index into this array.
    */
   private static final String[] SESSION_LISTENER_METHOD_NAMES = {
      PvcsSessionListener.REGISTER_SESSION, 
      PvcsSessionListener.BIND_SESSION, 
      PvcsSessionListener.REMOVE_SESSION, 
      PvcsSessionListener.UNREGISTER_SESSION
   };
   
   /**
    * Any id outside 0 to 3 makes each constructor throw ArrayIndexOutOfBoundsException when it
    * indexes the name table.
    */
   public static int REGISTER_SESSION_ID = 0;
   public static int BIND_SESSION_ID = 1;
   public static int REMOVE_SESSION_ID = 2;
   public static int UNREGISTER_SESSION_ID = 3; 
      
   private PvcsSession m_session;
   private PvcsSession m_newSession;
   private Thread      m_thread;
   
   public PvcsSessionEvent(Object eventObject, int methodId, PvcsSession session)
   {
      super(eventObject,  SESSION_LISTENER_INTERFACE_NAME, SESSION_LISTENER_METHOD_NAMES[methodId]);
      
      m_session = session;
   }

   public PvcsSessionEvent(Object eventObject, int methodId, PvcsSession session, Thread thread)
   {
      super(eventObject,  SESSION_LISTENER_INTERFACE_NAME, SESSION_LISTENER_METHOD_NAMES[methodId]);
      
      m_session = session;
      m_thread = thread;
   }

   /**
    * The first session is stored as the event's main session, so getSession returns the old one
    * and getNewSession returns the replacement.
    */
   public PvcsSessionEvent(Object eventObject, int methodId, PvcsSession oldSession, PvcsSession newSession)
   {
      super(eventObject,  SESSION_LISTENER_INTERFACE_NAME, SESSION_LISTENER_METHOD_NAMES[methodId]);
      
      m_newSession = newSession;
      m_session = oldSession;
   }

   
   public PvcsSession getSession()
   {
      return m_session;
   }
   
   
   /**
    * Returns null unless the event was built with the constructor that takes a thread.
    */
   public Thread getThread()
   {
      return m_thread;
   }
   
   
   public PvcsSession getNewSession()
   {
      return m_newSession;
   }
   
   
   static Class sessionListenerClass;
   
   /**
    * Turns a checked ClassNotFoundException into a NoClassDefFoundError, so the static field
    * initializer above can call it without a try block.
    */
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
}
