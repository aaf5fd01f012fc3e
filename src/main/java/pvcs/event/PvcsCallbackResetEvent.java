/*
 * Callback event sent to PvcsCallbackResetListener.reset that carries a session object. The
 * listener interface name is worked out once at class initialization by loading and caching the
 * class.
 */
package pvcs.event;

public class PvcsCallbackResetEvent extends PvcsCallbackEvent
{
   protected static final String LISTENER_INTERFACE_NAME = 
      PvcsCallbackResetEvent.resetListenerClass == null
         ? (PvcsCallbackResetEvent.resetListenerClass = classForName("pvcs.event.PvcsCallbackResetListener")).getName()
         : PvcsCallbackResetEvent.resetListenerClass.getName();
   /**
    * Must stay equal to PvcsCallbackResetListener.RESET_METHOD, the method it names.
    */
   protected static final String LISTENER_METHOD_NAME = "reset";

   private Object m_sessionObject;

   /**
    * The event stays synchronous by default because setAsync is never called here.
    */
   public PvcsCallbackResetEvent(Object source, Object sessionObject)
   {
      super(source, LISTENER_INTERFACE_NAME, LISTENER_METHOD_NAME);
      m_sessionObject = sessionObject;
   }

   public Object getSessionObject()
   {
      return m_sessionObject;
   }

   static Class resetListenerClass;

   // Loads the named class; a missing class becomes a NoClassDefFoundError.
   static Class classForName(String c)
   {
      try
      {
         return Class.forName(c);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
