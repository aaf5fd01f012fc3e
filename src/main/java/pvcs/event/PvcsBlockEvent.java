/*
 * Marks the beginning or end of a block, or of the first or last block, for PvcsBlockListener,
 * tagged with a session id and a connection id. The id selects the listener method name from a
 * four-entry table.
 */
package pvcs.event;

public class PvcsBlockEvent extends PvcsEvent
{
   public static final int PVCS_BLOCK_ID_COUNT = 2;

   public static final int BEGIN_BLOCK_ID       = 0;
   public static final int END_BLOCK_ID         = 1;
   /**
    * Ids 0 to 3 index LISTENER_METHOD_NAMES in this order; for example, END_LAST_BLOCK_ID 3
    * selects "endLastBlock".
    */
   public static final int BEGIN_FIRST_BLOCK_ID = 2;
   public static final int END_LAST_BLOCK_ID    = 3;

   private static final String LISTENER_INTERFACE_NAME = 
      PvcsBlockEvent.pvcsBlockListenerClass == null
         ? (PvcsBlockEvent.pvcsBlockListenerClass = classForName("pvcs.event.PvcsBlockListener")).getName()
         : PvcsBlockEvent.pvcsBlockListenerClass.getName();
   private static final String[] LISTENER_METHOD_NAMES =
   {
      PvcsBlockListener.BEGIN_BLOCK_METHOD,
      PvcsBlockListener.END_BLOCK_METHOD,
      PvcsBlockListener.BEGIN_FIRST_BLOCK_METHOD,
      PvcsBlockListener.END_LAST_BLOCK_METHOD
   };

   public PvcsBlockEvent(Object source, int id, Long connectionId, Long sessionId)
   {
      // The arguments are reordered here: this constructor takes the connection id before the
      // session id, while PvcsEvent takes the session id first. An id outside 0 to 3 throws
      // ArrayIndexOutOfBoundsException.
      super(source, LISTENER_INTERFACE_NAME, LISTENER_METHOD_NAMES[id], sessionId, connectionId);
   }

   static Class pvcsBlockListenerClass;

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
