/*
 * Declares the four session lifecycle callbacks, with their method names as string constants.
 */
package pvcs.system;

import pvcs.event.PvcsEventListener;

public interface PvcsSessionListener extends PvcsEventListener
{
   /**
    * These strings equal the method names below, and PvcsSessionEvent uses them to name the
    * callback an event targets.
    */
   String REGISTER_SESSION = "registerSession";
   String UNREGISTER_SESSION = "unregisterSession";
   String BIND_SESSION = "bindSession";
   String REMOVE_SESSION = "removeSession";
   
   void registerSession(PvcsSessionEvent event);
   void unregisterSession(PvcsSessionEvent event);
   void bindSession(PvcsSessionEvent event);
   void removeSession(PvcsSessionEvent event);
}
