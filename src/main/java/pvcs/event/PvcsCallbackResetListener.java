/*
 * Receives reset events; RESET_METHOD matches the name that PvcsCallbackResetEvent uses.
 */
package pvcs.event;

public interface PvcsCallbackResetListener extends PvcsEventListener
{
   public static final String RESET_METHOD = "reset";

   public void reset(PvcsCallbackResetEvent event);
}
