package pvcs.suite;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.util.IllegalRegularExprException;

/**  
 * PvcsContainer is the public interface for containers that can have 
 * children attached.
 * <p>
 * Containers have children, which in turn can be containers.  Thus, we will
 * have a strict parent/child hierarchy.
 * <p>
 * This is part of our hierarchcy interfaces.  It will define a set of generic   
 * Pvcs interfaces that all components should generally use.  Access to  
 * implmentation specifc interfaces should only be used when necessary.
 * 
 */
public interface PvcsContainer extends PvcsEntity {
   /**
    * queries this Folder's database to check if it has any
    * children.
    * 
    * @return true if this folder has any children.
    */
   public boolean hasChildren();
   
   /**
    * Returns the children of this Folder.
    */
   public PvcsEntityArray getChildren();
   
   /**
    * Queries the children of this container for the supplied
    * conditions.
    * 
    * @return the children of this container that match the supplied conditions.
    */   
   public PvcsEntityArray queryChildren(PvcsEntityUnaryPredicate filter,  
                                        PvcsEntityBinaryPredicate orderBy,
                                        PvcsEntityRange range);
   
   /**
    * Returns an enumeration containing all the children that this folder contains.
    * This version of <code>elements</code> will use orderBy and filter conditions 
    * set for this container, if any.
    * 
    * @return enumeration of all children that this folder contains.
    */
   public Enumeration elements();
   
   /**
    * Returns the number of children contained by this folder.
    * This count will be in agreement with the enumeration from
    * <code>elements</code>, and will reflect any filter conditions.
    * 
    * @return count of all children contained by this folder.
    */
   public int size();
   
   /**
    * Returns the current number of children in the specified type
    * that this folder contains.
    * 
    * @return number of <code>typeId</code> children contained in this folder.
    */
   public int getChildCount(PvcsTypeId typeId);

   /**
    * Retrieves the child with the correct name from the children
    * vector.  If this does not exist, we requery the database to make
    * sure that we didn't miss it.  This should only be called for an in-sync
    * folder. Otherwise it will make sure it is in-sync.
    * 
    * Note: this is case-SENSITIVE.
    *  
    * @return the child with the correct nam null if the child isn't found.
    */
   public PvcsEntity getChildByName(String name);
   
   /**
    * Searches for children whose names match the given regular expression.
    * 
    * @param regexp A String containing a reglar expression
    * @return A Vector of all entity children whose names match "regexp"
    *
    * @exception pvcs.util.IllegalRegularExprException
    */
   public Vector getChildrenByRexp(String regexp) 
      throws IllegalRegularExprException; 
   
   /**
    * Retrieves the child with the correct id from the children
    * vector.  If this does not exist, we requery the database to make
    * sure that we didn't miss it.  This should only be called for an in-sync
    * folder. Otherwise it will make sure it is in-sync.
    *  
    * @return the child with the id of a correct child null if the child isn't found.
    */
   public PvcsEntity getChildById(PvcsId id);

   /**
    * Creates a PvcsEntity.
    * The entity will be of the type associated with typeId.
    * 
    * @param typeId - PvcsTypeId of the object that we want to create.
    * @param name - name of the object that we want to create.
    * @param initAttrs - initial Attributes set on this object.  Some attributes may be omitted.
    * @return the newly created PvcsEntity object.
    * 
    * @exception PvcsTypeNotFoundException
    * @exception PvcsLockedByOtherException
    * @exception PvcsIdCreationException
    * @exception PvcsBadChildTypeException
    * @exception PvcsNonUniqueNameException
    * @exception PvcsEntityCreationException
    */   
   public PvcsEntity createChild(PvcsTypeId typeId, String name, Hashtable initAttrs) 
      throws PvcsTypeNotFoundException, PvcsLockedByOtherException, PvcsIdCreationException, 
             PvcsBadChildTypeException, PvcsNonUniqueNameException, PvcsEntityCreationException;
   
   /**
    * Creates an PvcsEntity from another PvcsEntity.
    * 
    * @param fromEntity - Entity to create this PvcsEntity from.
    * @param options - copy options.
    * @return the new PvcsEntity object.
    * 
    * @exception PvcsTypeNotFoundException
    * @exception PvcsLockedByOtherException
    * @exception PvcsIdCreationException
    * @exception PvcsBadChildTypeException
    * @exception PvcsNonUniqueNameException
    * @exception PvcsEntityCreationException
    */
   public PvcsEntity createChildFrom(PvcsEntity fromEntity, CopyCmdOptions options)
     throws PvcsTypeNotFoundException, PvcsIdCreationException, 
            PvcsLockedByOtherException, PvcsBadChildTypeException, 
            PvcsNonUniqueNameException, PvcsEntityCreationException;

   
   /**
    * Creates a PvcsEntity.
    * The entity will be of the type associated with typeId.
    * 
    * @param typeId - PvcsTypeId of the object that we want to create.
    * @param name - name of the object that we want to create.
    * @param initAttrs - initial Attributes set on this object.  Some attributes may be omitted.
    * @return the newly created PvcsEntity object.
    * 
    * @exception PvcsTypeNotFoundException
    * @exception PvcsIdCreationException
    * @exception PvcsEntityCreationException
    */  
   public PvcsEntity createEntity(PvcsTypeId typeId, String name, Hashtable initAttrs) 
      throws PvcsTypeNotFoundException, PvcsIdCreationException, PvcsEntityCreationException; 

   
   /**
    * Add an existing PvcsEntity to this Folder.
    * 
    * @param child - child that we want to add to this folder.
    *
    * @exception PvcsLockedByOtherException if the container is locked by another PvcsTransactionSupport.
    */
   public void addChild(PvcsEntity child) throws PvcsLockedByOtherException;
   
   /**
    * Adds the collection of children to the Folder they are
    * being placed in.
    * 
    * @param children - an Enumeration of children that we want to add to this folder.
    * 
    * @exception PvcsLockedByOtherException if the container is locked by another PvcsTransactionSupport.
    */
   public void addChildren(Enumeration children) throws PvcsLockedByOtherException;
   
   /**
    * Remove the child from this Folder.
    * 
    * @param child - the child that we want to remove from this folder.
    *
    * @exception PvcsLockedByOtherException if the container is locked by another PvcsTransactionSupport.
    */
   public void removeChild(PvcsEntity child) throws PvcsLockedByOtherException;
   
   /**
    * Removes the collection of children from the Folder they are
    * being placed in.
    * 
    * @param children - an Enumeration of children that we want to remove from this folder.
    *
    * @exception PvcsLockedByOtherException if the target parentPvcsContainer is locked by another 
    *                                       PvcsTransactionSupport.
    */
   public void removeChildren(Enumeration children) throws PvcsLockedByOtherException;

   /**
    * Moves the child to destinationPvcsContainer.
    *
    * @param child - this is the source entity to move.
    * @param destinationPvcsContainer - the destination to place the object that we are moving.
    * 
    * @exception PvcsTypeNotFoundException
    * @exception PvcsLockedByOtherException
    * @exception PvcsIdCreationException
    * @exception PvcsBadChildTypeException
    * @exception PvcsNonUniqueNameException
    * @exception PvcsEntityCreationException
    */
   public void moveChild(PvcsEntity child,
                         PvcsContainer destinationPvcsContainer) 
                  throws PvcsTypeNotFoundException, PvcsIdCreationException, 
                         PvcsLockedByOtherException, PvcsBadChildTypeException, 
                         PvcsNonUniqueNameException, PvcsEntityCreationException;

   /**
    * Returns the time these children were cached from the database. 
    * Call refresh to renew this cached data.
    * 
    * @return the time these children were cached from the database.
    */
   public long lastCachedChildren();

   /**
    * Returns the last time these children were changed.
    * Call refresh to renew this cached data.
    * 
    * @return the last time that these children were modified.
    *  
    * Note that this method will force a refresh of the
    * containers list of children.
    */
   public long lastModifiedChildren();
   
   /**
    * Returns the last time these children were changed.
    * This method should only be called if you have locked
    * it via a refresh call immediately before calling this method.
    * Be sure to unlock it to prevent a possible deadlock situation.
    * 
    * @return the last time that these children were modified.
    *  
    * Note that this method will never force a refresh of the
    * containers list of children.
    */
   public long lastModifiedChildrenUnforced();

   /**
    * Returns whether the object is in sync with its database.
    * Call refresh to renew this data.
    * 
    * @return true if objects cached time is older than 
    *         and modification has been made to the object's
    *         children attributes, false otherwise.
    *
    * Note that this method will force a refresh of the
    * entity and its attributes.  If a more unforced
    * version is needed, then lock the PvcdDatabase and
    * call <code>inSyncChildrenUnforced</code>.
    * Be sure to unlock the database when you are finished
    * to prevent a deadlock situation.
    */
   public boolean inSyncChildren();

   /**
    * Returns whether the object is in sync with its database.
    * This method should only be called if the entity and its
    * attributes have been synced, and the container's database
    * lock has been locked via <code>refresh</code> or 
    * <code>inSync</code>.  Other wise deadlocks may result.
    * 
    * @return true if objects cached time is older than 
    *         and modification has been made to the object's
    *         children attributes, false otherwise.
    */
   public boolean inSyncChildrenUnforced();


   /**
    * Notify an entity that its list of children have become
    * invalid and need to be freshly retrieved and updated
    * before performing the action selected.
    */
   public void invalidateChildren();
   
   /**
    * This method forces a refresh of this object and all of its children
    * attributes.
    * 
    * When you refresh an object a deep copy must be used as an override so that
    * dirty attributes and other volatile information is never lost.
    * 
    * @param forced - if true a forced refresh must be performed.
    *         forced refresh means that the object's isInSync flag is
    *         is turned on and a refresh must be performed.
    *         If this value is false, this refresh may be ignored (if
    *         the intermediate time out value has not expired).
    *         If forced is true, this object should also apply
    *         to all children of this object.
    *
    * Note: If this method is overridden, then it must set the children.
    */
   public void refreshChildren(boolean forced);

}
