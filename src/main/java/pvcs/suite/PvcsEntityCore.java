package pvcs.suite;

import java.io.Externalizable;
import java.util.Hashtable;

/**
 * The PvcsEntityCore interface implements the required PvcsEntity
 * fields and methods.
 *
 */
public interface PvcsEntityCore extends Externalizable 
{
   /**
    * Default size for the attribute hashtable.
    */
   public static final int INITIAL_ATTRIBUTE_TABLE_SIZE = 29;
   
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
    * Returns the PvcsTypeManager of this PvcsEntity.
    * 
    * @return the PvcsTypeManager of this PvcsEntity.
    */
   public PvcsTypeManager getTypeMgr();

   /**
    * Returns a PvcsAttribute value from the mapping table of this object.
    *
    * @param attrId - PvcsTypeId of the attribute to be returned.
    */
   public PvcsAttribute fetchAttribute(PvcsTypeId attrId);

   /**
    * Returns a PvcsAttribute value from the mapping table of this object.
    *
    * @see PvcsTransactionSupport#ATTRIBUTE_MODE_VALIDATE_ALL
    * @see PvcsTransactionSupport#ATTRIBUTE_MODE_NON_TRANSIENT
    * @see PvcsTransactionSupport#ATTRIBUTE_MODE_TRANSIENT
    * 
    * @param attrId - id of the attribute to retrieve.
    * @param options - sets the mode for the assignment of fetched attributes.
    */
   public PvcsAttribute fetchAttribute(PvcsTypeId attrId, int options);
   
   /**
    * Loads an attribute value into this object.
    * 
    * @param attrId - PvcsTypeId of the attribute to set
    * @param attrValue - attribute value
    */
   public void loadAttribute(PvcsTypeId attrId, Object attrValue);
   
   /**
    * Returns a Hashtable containing the persistent attributes for this object.
    * 
    * @return the persistent attributes of this PvcsEntity.
    */
   public Hashtable getPersistentAttributes(boolean includeAll);
   
   /**
    * Returns an array of all persistent attribute ids for this object.
    * 
    * @return the persistent attribute ids of this PvcsEntity.
    */   
   public PvcsTypeId[] getPersistentAttrIds();

   /**
    * Returns an instance of this PvcsHelper interface with all specific 
    * attributes and methods.  If <code>typeId</code> is null, then this method returns
    * itself.  If it is non-null, then it will look up the specific interface for
    * typeId.  
    *
    * @return PvcsHelper of this entity associated with typeId.
    */
   public PvcsHelper getInterface(PvcsTypeId typeId);   
   
   /**
    * Returns the PvcsEntity object for this core.
    * 
    * @return an object of type PvcsEntity.
    */   
   public PvcsEntity getPvcsEntity();
   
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
    * Returns true if this PvcsEntity is a root item of a database, false otherwise.
    * 
    * @return true if this PvcsEntity is a root item of a database, false otherwise.
    */
   public boolean isRoot();
   
   /**
    * Returns the PvcsProjectRoot object associated with this PvcsEntity.
    * 
    * @return an object of type PvcsProjectRoot.
    */
   public PvcsProjectRoot getPvcsProjectRoot();
   
   /**
    * Returns the EntityData object for this object.
    * 
    * @return A EntityData object that represents this Entities and
    * its data.
    */
   public EntityData getEntityData(boolean clientSideMode);
   
   /**
    * Used to set the EntityData object for this object. 
    */
   public void setEntityData(EntityData fullAttributeSet);
   
   /**
    * setAttributes will use the attribute set to set the values
    * of this object accordingly.
    */
   public void setAttributes(EntityData entityData);
}
