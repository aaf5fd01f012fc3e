package pvcs.suite;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Vector;

import pvcs.exception.PvcsSecurityException;

/**  
 * PvcsEntity is the base interface for all entity objects in the suite.  
 * <p>
 * This is part of our hierarchcy interfaces.  It will define a set of generic   
 * Pvcs interfaces that all components should generally use.  Access to  
 * implmentation specifc interfaces should only be used when necessary.
 *
 */
public interface PvcsEntity extends PvcsHelper {
   
   /**
    * Returns whether this entity has the same name as the string. 
    * 
    * @return true if the names of this entity and the string are equal, false otherwise.
    */
   public boolean hasSameName(String name);
   
   /**
    * Returns a collation key that represents the string name.
    * 
    * @return the collation key that represents the string name.
    */
   public CollationKey getCollationKey(String name);
   
   /**
    * Returns the PvcsId of this PvcsEntity.
    * 
    * @return the PvcsId of this PvcsEntity.
    */
   public PvcsId getId();
      
   /**
    * Returns the PvcsType of this PvcsEntity.
    * 
    * @return the PvcsType of this PvcsEntity.
    */
   public PvcsType getType();
   
   /**
    * Returns the name of this PvcsEntity.
    * Call refresh to renew this cached data.
    * 
    * @return the name of this PvcsEntity.
    */
   public String getName();
   
   /**
    * Sets the name of the PvcsEntity.
    */
   public void setName(String name) throws PvcsLockedByOtherException;
   
   /**
    * Returns collation sorting key for this entity's name.
    *
    * @return a collation sorting key for this entity's name.
    */
   public CollationKey getNameCollationKey();
   
   /**
    * Clears the names collationKey.
    */
   public void resetNameCollationKey();
   
   /**
    * Returns the closest parent container of this object,
    * or null if it has no parent.
    * 
    * @return the closest parent container of this object.
    */
   public PvcsContainer getParent();
   
   /**
    * Returns a container of the specified PvcsTypeId type.  If one is not found up the
    * hierarchy, this method returns null.
    *
    * @return a container of the specified PvcsTypeId.
    */
   public PvcsContainer getParent(PvcsTypeId typeId);
   
   /**
    * Returns an instance of this PvcsHelper interface with helper methods.
    * If <code>typeId</code> is null, then this method returns
    * itself.  If it is non-null, then it will look up the specific interface for
    * typeId.  
    *
    * @return PvcsHelper of this entity associated with typeId.
    */
   public PvcsHelper getInterface(PvcsTypeId typeId);
      
   /**
    * Used to check if this entity is or inherits from the given type.
    *
    * @return true if this entity is or inherits from the given type.
    */
   public boolean isA(PvcsTypeId typeId);
   
   /**
    * Tests if this Entity is the root object of a project database.
    * 
    * @return true if this Entity is the root object of a project database.
    */
   public boolean isRoot();
   
   /**
    * Returns true if this entity can contain children attached to it.  
    * False is returned if this entity can not contain any children.
    * 
    * @return true if this entity can contain children attached to it.
    */
   public boolean isContainer();  
   
   /**
    * Returns true if this entity has been deleted or simply doesn't exist in the database, 
    * false otherwise.
    * 
    * @return true if this entity has been deleted, false otherwise.
    */  
   public boolean isDeleted();
   
   /**
    * Returns the attached PvcsContainer object.
    * 
    * @return an object of type PvcsContainer.
    */
   public PvcsContainer getPvcsContainer();
      
   /**
    * Returns the attached PvcsAttributeHelper object.
    * 
    * @return an object of type PvcsAttributeHelper.
    */   
   public PvcsAttributeHelper getPvcsAttributeHelper();
   
   /**
    * Returns the attached PvcsTransactionIo object.
    * 
    * @return an object of type PvcsTransactionIo.
    */
   public PvcsTransactionIo getTransaction();
     
   /**
    * Returns a detailed string describing the attributes of this entity.
    */
   public String toDetailString();
   
   /**
    * Returns the PvcsEntityCore interface for this object. 
    * 
    * @return an object of type PvcsEntityCore.
    */
   public PvcsEntityCore getCore();
   
   /**
    * Returns the Collator object for this entity.  This will
    * allow it to have its own unique collation settings.
    * 
    * @return the Collator object for this entity.
    */
   public Collator getCollator();

   /**
    * This method forces a refresh of this object and all of its
    * attributes.
    */
   public void refresh();
   
   /**
    * Returns the absolute path of this object in the Project database.
    * 
    * @return the absolute path of this object.
    */
   public String getEntityPath();
   
   /*****************************************************************/
   /*                         References                            */
   /*****************************************************************/
   
   /**
    * Returns true if this entity has refs to other entities, false otherwise.
    * 
    * @return true if this entity has refs to other entities, false otherwise.
    */
   public boolean hasRefs();
   
   /**
    * Returns a vector with the refs that this entity has.
    *
    * @return a vector with the refs that this entity has.
    */
   public Vector getRefs();
   
   /*****************************************************************/
   /*                         Security                              */
   /*****************************************************************/
   
   /**
    * Checks access to operations on this Entity.
    * <p>
    * Throws a PvcsSecurityException if this object does not support
    * the specified access.
    * 
    * @param  access to check
    * @exception PvcsSecurityException - an exception type of what access 
    *            security was the cause  of the problem.
    */
   public void checkAccess(int access) throws PvcsSecurityException;
   
   /**
    * Same as <code>checkAccess(int access)</code>, without forcing a refresh.
    * 
    * @param  access to check
    * @exception PvcsSecurityException - an exception type of what access 
    *            security was the cause  of the problem.
    */
   public void checkAccessUnforced(int access) throws PvcsSecurityException;
   
   /**
    * Checks the security permissions for moving this object into a parent 
    * folder.
    * 
    * @param target target Folder to check for permission to add the
    *        entity
    */ 
   public void checkMoveAccess(Object target) throws PvcsSecurityException;
   
   /**
    * Checks the security permissions for copying this entity into a parent folder.
    * 
    * @param target target Folder to check for permission to add the
    *        entity
    */ 
   public void checkCopyAccess(Object target) throws PvcsSecurityException;
}
