package pvcs.vm.vms.file;

/**
 * Objects of this class are returned with information about the fields of a
 * VMS promotionGroups.
 * The VmsPromotionGroupFields is a container for all of the fields which
 * are appropriate for a VMS promotionGroup.
 * The VmsPromotionGroupFields can be set by the user.
 * The VmsPromotionGroupFields are returned by APIs which return this object
 * and codify the contents of the object.
 * VmsPromotionGroupFields is used by APIs to write or update the fields of
 * a VMS promotionGroup archive in a file.
 *
 */
public class VmsPromotionGroupFields implements VmsFields
{

   /**
    * Both fields stay null until their setters are called.
    */
   private String m_name;
   private VmsRevisionNumber m_revisionNumber;
  
   public VmsPromotionGroupFields()
   {
   }

   /**
    * Gets the name of this promotionGroup.
    * @return name Name of this promotionGroup.
    */
   public final String getName()
   {
       return m_name;
   }


   /**
    * Sets the Name to the given name.
    * @param name the name for this promotionGroup.
    */
   public final void setName( String name )
   {
       m_name = name;
   }

   /**
    * Returns the revision number of this promotionGroup.
    * @return revision
    */
   public final VmsRevisionNumber getRevisionNumber()
   {
       // Returns the stored reference itself, not a copy.
       return m_revisionNumber;
   }

   /**
    * Sets the revision number of the promotionGroup.
    * @param rev the revision to be set
    */
   public final void setRevisionNumber( VmsRevisionNumber rev )
   {
       // Stores the reference as given. A null value is accepted.
       m_revisionNumber = rev;
   } 
}
