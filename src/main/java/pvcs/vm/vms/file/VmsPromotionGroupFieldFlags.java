package pvcs.vm.vms.file;

import java.io.Serializable;

/**
 * An object to represent the flags of a VMS field.
 * The VmsPromotionGroupFieldFlags are initialized such that all flags are clear.
 * The VmsPromotionGroupFieldFlags can be set by the user.
 * The VmsPromotionGroupFieldFlags are returned by the APIs providing fields to
 *   notify the user of file format or contents errors.
 * The VmsPromotionGroupFieldFlags are used by the APIs that write and update fields to allow a
 *   subset of fields from a VmsPromotionGroupFields object to be written or updated.
 */
public class VmsPromotionGroupFieldFlags extends VmsFieldFlags implements Serializable
{
   /**
    * These masks match the two fields of VmsPromotionGroupFields. They are not final, so they can
    * be reassigned.
    */
   public static int NAME = 0x01;
   public static int REVISION = 0x02;

   /**
    * Creates a VmsPromotionGroupFieldFlags object with all flags cleared.
    */
   public VmsPromotionGroupFieldFlags()
   {
      super();
   }

   /**
    * Creates a VmsPromotionGroupFieldFlags object with the given flag(s) set.
    * @param oldFlags the integer value of the flag(s) to set.
    */
   public VmsPromotionGroupFieldFlags( final int oldFlags )
   {
      super( oldFlags );
   }

   /**
    * Creates a VmsPromotionGroupFieldFlags object with the given flag(s) set.
    * @param oldFlags the VmsPromotionGroupFieldFlags of the flags to set.
    */
   public VmsPromotionGroupFieldFlags( final VmsPromotionGroupFieldFlags oldFlags )
   {
      // The cast selects the VmsFieldFlags copy constructor, not the int one.
      super( (VmsFieldFlags)oldFlags );
   }
}
