package pvcs.vm.vms.file;

import java.io.Serializable;

/**
 * An object to represent the flags of a VMS field.
 * The VmsFieldFlags are initialized such that all flags are clear.
 * The VmsFieldFlags can be set by the user.
 * The VmsFieldFlags are returned by the APIs providing fields to
 *   notify the user of file format or contents errors.
 * The VmsFieldFlags are used by the APIs that write and update fields to allow a
 *   subset of fields from a VmsFields object to be written or updated.
 */
public abstract class VmsFieldFlags implements Serializable
{
   /**
    * A bit set in which each subclass defines the meaning of its bits. Zero means no flag is set.
    */
   private int m_flags;

   /**
    * Creates a VmsFieldFlags object with all flags cleared.
    */
   public VmsFieldFlags()
   {
     m_flags = 0;
   }

   /**
    * Creates a VmsFieldFlags object with the given flag(s) set.
    * @param oldFlags the integer value of the flag(s) to set.
    */
   public VmsFieldFlags( final int oldFlags )
   {
      m_flags = oldFlags;
   }

   /**
    * Creates a VmsFieldFlags object with the given flag(s) set.
    * @param oldFlags the VmsFieldFlags of the flags to set.
    */
   public VmsFieldFlags( final VmsFieldFlags oldFlags )
   {
      // Copies the bits, so later changes to either object do not affect the other. A null
      // argument throws NullPointerException.
      m_flags = oldFlags.m_flags;
   }

   /**
    * Is one or more of the flags set?
    * @param testFlags the flags to test, flag values must be ORed together.
    * @return true if at least one specified flag is set; else return false.
    */
   public final boolean isAtLeastOneSet( final int testFlags )
   {
       return ( m_flags & testFlags ) != 0;
   }

   /**
    * Tells whether at least one of the specified flags has been set
    * in the callee and not set in the specified flags object argument.
    * @param testedFlags the flags to test, flag values must be ORed together.
    * @param notTestFlags the flags that should not be set
    * @return true if at least one testFlag is set and at least one
    *         notTestFlags is not set.
    */
   public final boolean isAtLeastOneSet(final int testedFlags,
                                        final VmsFieldFlags notTestFlags)
   {
       // Clears the bits that are set in notTestFlags, then tests the rest against testedFlags.
       // For example, this=0x03, not=0x01, tested=0x03 gives 0x02, so the result is true.
       return ( ( m_flags & (~notTestFlags.m_flags)) & testedFlags) != 0;
   }

   /**
    * Is one or more flags set?
    * @return true if any flags is set.
    */
   public final boolean isAtLeastOneSet()
   {
       return ( m_flags != 0);
   }

   /**
    * Sets a flag value.  Flag values must be ORed together if multiple flags
    * must be set.
    * @param newFlag the integer value of the flag(s) to set.
    */
   public final void setFlag( int newFlag )
   {
     m_flags |= newFlag;
   }

   /**
    * Sets all flag values.
    */
   public final void setFlags()
   {
     // -1 has all 32 bits set, including bits that no subclass defines.
     m_flags = -1;
   }

   /**
    * Clears a flag value.  Flag values must be ORed together if multiple flags
    * must be cleared.
    * @param clearFlag the flags to clear.
    */
   public final void clearFlag( int clearFlag )
   {
     // The complement keeps every bit except the ones being cleared. For example, 0x07 with
     // clearFlag 0x02 leaves 0x05.
     m_flags &= ~clearFlag;
   }

   /**
    * Clears all flag values.
    */
   public final void clearFlags()
   {
     m_flags = 0;
   }
}
