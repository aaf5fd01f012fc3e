package pvcs.suite;

import pvcs.event.PvcsEvent;

/**
 * Notify implementing classes to sweep up non-used memory.
 */
public class PvcsMemorySweepEvent extends PvcsEvent
{
   /**
    * All arguments go straight to PvcsEvent. This class adds nothing beyond its type.
    */
   public PvcsMemorySweepEvent(Object source,
                               String methodName,
                               String message)
   {
      super(source,
            methodName,
            message);
   }
}
