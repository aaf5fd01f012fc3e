/*
 * Signals a lock held by another user; each constructor passes an empty string as {0}, so the
 * message ends with a bare line break.
 */
package pvcs.suite;

import java.io.File;

public class PvcsLockedByOtherUserException extends PvcsLockedByOtherException
{
   public PvcsLockedByOtherUserException(PvcsTransactionSupport support)
   {
      super(support,
            "");
   }

   public PvcsLockedByOtherUserException(PvcsEntity entity)
   {
      super(entity,
            "");
   }

   public PvcsLockedByOtherUserException(File file)
   {
      super(file,
            "");
   }
}
