/*
 * Carries a percent-complete value and a message to ProgressListener.progress, and every instance
 * is flagged asynchronous. The listener interface name is worked out once at class initialization
 * by loading the class and caching it in progressListenerClass.
 */
package pvcs.event;

public class ProgressEvent
   extends PvcsCallbackEvent
{
   public static final int PROGRESS_FIRST = 800;
   public static final int PROGRESS_LAST  = 800;
   public static final int PROGRESS_NOTIFICATION = 800;

   private static final String LISTENER_INTERFACE_NAME = 
      ProgressEvent.progressListenerClass == null
         ? (ProgressEvent.progressListenerClass = classForName("pvcs.event.ProgressListener")).getName()
         : ProgressEvent.progressListenerClass.getName();
   private static final String[] LISTENER_METHOD_NAMES =
   {
      ProgressListener.PROGRESS_METHOD
   };

   private int m_percentComplete;
   private String m_message;

   public ProgressEvent
   (
      PvcsNotificationCallbackEventSource source, 
      int                                 typeOfChange, 
      int                                 percentComplete, 
      String                              message
   )
   {
      // PROGRESS_FIRST and PROGRESS_LAST are both 800, so typeOfChange must be 800
      // (PROGRESS_NOTIFICATION). Then 800 - 800 = 0 selects "progress", and any other value falls
      // outside the one-entry array and throws ArrayIndexOutOfBoundsException.
      super(source, LISTENER_INTERFACE_NAME, LISTENER_METHOD_NAMES[typeOfChange - PROGRESS_FIRST]);

      setAsync(true);

      m_percentComplete = percentComplete;
      m_message = message;
   }

   public int getPercentComplete()
   {
      return m_percentComplete;
   }

   public String getMessage()
   {
      return m_message;
   }

   /**
    * Has no initializer, so the class stored here while LISTENER_INTERFACE_NAME is computed is not
    * reset afterwards.
    */
   static Class progressListenerClass;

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
