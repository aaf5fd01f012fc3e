package pvcs.vm.vms.file;

import java.io.Serializable;

/**
 * An object to represent the flags of a VmsLockFields object.
 * The VmsLockFieldFlags are initialized such that all flags are clear.
 * The VmsLockFieldFlags can be set by the user.
 * The VmsLockFieldFlags are returned by the APIs providing fields to
 *   notify the user of file format or contents errors.
 * The VmsLockFieldFlags are used by the APIs that write and update fields to allow a
 *   subset of fields from a VmsLockFields object to be written or updated.
 */
public class VmsLockFieldFlags extends VmsFieldFlags implements Serializable
{
   /**
    * These masks are distinct single bits that match the seven fields of VmsLockFields. They are
    * public and not final, so any code can reassign them.
    */
   public static int LOCKER = 0x01;
   public static int LOCKED_REVISION = 0x02;
   public static int PROMOTION_GROUP = 0x04;
   public static int WORKITEM_PATH = 0x08;
   public static int DESCRIPTION = 0x10;
   public static int TIME_LOCKED = 0x20;
   public static int PROPOSED_REVISION = 0x40;

   /**
    * Creates a VmsLockFieldFlags object with all flags cleared.
    */
   public VmsLockFieldFlags()
   {
      super();
   }

   /**
    * Creates a VmsLockFieldFlags object with the given flag(s) set.
    * @param oldFlags the integer value of the flag(s) to set.
    */
   public VmsLockFieldFlags( final int oldFlags )
   {
      super( oldFlags );
   }

   /**
    * Creates a VmsLockFieldFlags object with the given flag(s) set.
    * @param oldFlags the VmsLockFieldFlags of the flags to set.
    */
   public VmsLockFieldFlags( final VmsLockFieldFlags oldFlags )
   {
      // The cast selects the VmsFieldFlags copy constructor, not the int one.
      super( (VmsFieldFlags)oldFlags );
   }
}
