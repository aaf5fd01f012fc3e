/*
 * Callback event that asks PvcsMessageListener to show either a text message or a throwable. The
 * id selects the listener method name from a two-entry table, and the listener interface name is
 * loaded and cached once at class initialization.
 */
package pvcs.event;

public class PvcsMessageEvent extends PvcsCallbackEvent
{
   private static final String MESSAGE_LISTENER_INTERFACE_NAME = 
      PvcsMessageEvent.messageListenerClass == null
         ? (PvcsMessageEvent.messageListenerClass = classForName("pvcs.event.PvcsMessageListener")).getName()
         : PvcsMessageEvent.messageListenerClass.getName();
   private static final String[] MESSAGE_LISTENER_METHOD_NAMES =
   {
      PvcsMessageListener.SHOW_THROWABLE,
      PvcsMessageListener.SHOW_MESSAGE
   };

   /**
    * These index MESSAGE_LISTENER_METHOD_NAMES: 0 selects "showThrowable" and 1 selects
    * "showMessage". Any other id throws ArrayIndexOutOfBoundsException in the constructor.
    */
   public static int SHOW_THROWABLE_ID = 0;
   public static int SHOW_MESSAGE_ID = 1;

   private String    m_message;
   private Throwable m_throwable;

   public PvcsMessageEvent(Object source, int id, String message)
   {
      super(source, MESSAGE_LISTENER_INTERFACE_NAME, MESSAGE_LISTENER_METHOD_NAMES[id]);
      m_message = message;
   }

   /**
    * The id is not tied to which constructor is used. Only the field set here is non-null, so the
    * other getter returns null.
    */
   public PvcsMessageEvent(Object source, int id, Throwable throwable)
   {
      super(source, MESSAGE_LISTENER_INTERFACE_NAME, MESSAGE_LISTENER_METHOD_NAMES[id]);
      m_throwable = throwable;
   }

   public String getMessage()
   {
      return m_message;
   }

   public Throwable getThrowable()
   {
      return m_throwable;
   }

   static Class messageListenerClass;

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
