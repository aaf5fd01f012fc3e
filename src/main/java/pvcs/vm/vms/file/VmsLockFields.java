package pvcs.vm.vms.file;

import java.util.Date;

/**
 * Objects of this class are returned with information about the fields of a VMS
 * locks.
 * The VmsLockFields is a container for all of the fields which are appropriate
 * for a VMS Lock.
 * The VmsLockFields can be set by the user.
 * The VmsLockFields are returned by APIs which return this object and codify
 * the contents of the object.
 * VmsLockFields is used by APIs to write or update the fields of a VMS Lock
 * archive in a file.
 *
 */
public class VmsLockFields implements VmsFields
{
   /**
    * Every field starts out null and is set only through the setters below.
    */
   private String m_locker;
   private VmsRevisionNumber m_lockedRevisionNumber;
   private String m_promotionGroup;
   private String m_workitemPath;
   private String m_description;
   private Date m_timeLocked;
   private VmsRevisionNumber m_proposedRevisionNumber;

   public VmsLockFields()
   {
   }

   /**
    * Returns the name of the user who locked this revision of the archive.
    * @return userID of locker.
    */
   public final String getLocker()
   {
      return m_locker;
   }

   /**
    * Sets the locker field to the given userID.
    * @param locker the userID of the Locker.
    */
   public final void setLocker( String locker )
   {
      m_locker = locker;
   }
   
   /**
    * Returns the revision Number associated with this lock.
    * @return revisionNumber revision associated with lock.
    */
   public final VmsRevisionNumber getLockedRevisionNumber()
   {
      // Returns the stored reference itself, not a copy.
      return m_lockedRevisionNumber;
   }
   
   /**
    * Sets the locked revision number to givin revision number.
    *@param lockedrev revision number associated with lock
    */
   public final void setLockedRevisionNumber(VmsRevisionNumber lockedrev)
   {
      // Stores the reference as given. A null value is accepted.
      m_lockedRevisionNumber = lockedrev;
   }

   /**
    * Returns the promotion group associated with this lock if there is one.
    * @return promotionGroup promotionGroup associated with a lock.
    */
   public final String getPromotionGroup()
   {
      return m_promotionGroup;
   }
      
   /**
    * Sets the promotion group associated with this lock field.
    * @param promotion group to be associated with lock
    */
   public final void setPromotionGroup(String promotion)
   {
      m_promotionGroup = promotion;
   }
   
   /**
    * Returns the workitem path associated with this lock if there is one.
    * @return path workitem path associated with lock
    */
   public final String getWorkitemPath()
   {
   	  return m_workitemPath;
   }
   
   /**
    * Sets the work item path associated with this lock field
    * @param path workitem path associated with lock
    */
   public final void setWorkitemPath(String path)
   {
   	  m_workitemPath = path;
   }
   
   /**
    * Gets the description field associated wiht this lock
    * @return the description associated with this lock.
    */
   public final String getDescription()
   {
   	  return m_description;
   }
   
   /**
    * Sets the description associated with this lock.
    * @param descrip to be associated with lock
    */
   public final void setDescription(String descrip)
   {
   	 m_description = descrip;
   }
   
   /**
    * Gets the time the lock was locked
    * @return the time lock was locked
    */
   public final Date getTimeLocked()
   {
   	  // Returns the stored Date itself, so changes the caller makes to it are seen by this object.
   	  return m_timeLocked;
   }
   
   /**
    * Sets the time locked field for the lock.
    * @param locked the time locked to be set
    */
   public final void setTimeLocked(Date locked)
   {
   	  // Keeps the caller's Date instance rather than a copy.
   	  m_timeLocked = locked;
   }
   
   /**
    * Gets the proposed revision number asocciated with this lock field.
    * @return the proposed revision number
    */
   public final VmsRevisionNumber getProposedRevisionNumber()
   {
   	  // Returns the stored reference itself, not a copy.
   	  return m_proposedRevisionNumber;
   }
   
   /**
    * Sets the proposed vervision number.
    * @param proposed the proposed revision number
    */
   public final void setProposedRevisionNumber(VmsRevisionNumber proposed)
   {
   	  m_proposedRevisionNumber = proposed;
   }
}
