/*
 * Signals a lock held by another thread, reusing the parent's messages with an empty
 * extra-information part.
 */
package pvcs.suite;

public class PvcsLockedByOtherThreadException extends PvcsLockedByOtherException
{
   public PvcsLockedByOtherThreadException(PvcsTransactionSupport support)
   {
      super(support,
            "");
   }

   public PvcsLockedByOtherThreadException(PvcsEntity entity)
   {
      super(entity,
            "");
   }
}
