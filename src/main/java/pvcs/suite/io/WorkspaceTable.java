package pvcs.suite.io;

import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.suite.EntityData;
import pvcs.suite.PvcsAttribute;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsTypeId;

/**
 * Keeps one row per entity id. Attribute objects are built lazily from persistent values and
 * cached in the row.
 */
public class WorkspaceTable {

   /**
    * These are slot indexes into each 4-element row array.
    */
   protected int TYPEID = 0;
   protected int IDS = 1;
   protected int VALUES = 2;
   protected int ATTRS = 3;

   /*
    *  Table containing in each row Object[4]:
    *  [0] PvcsTypeId, [1] typeIds(PvcsTypeId[]),
    *  [2] values(Object[] persistent form), [3] attributes(PvcsAttribute[])
    */

   protected Hashtable m_idToAttr = new Hashtable();

   // Constructor

   public WorkspaceTable() { }

   public WorkspaceTable(EntityData[] entityDataTable) {
      for (int i = 0; i < entityDataTable.length; i++) {
	 setEntityData(entityDataTable[i]);
      }
   }

   /** get entity data from hash table.
    */

   public EntityData[] getEntityData() {
      return getEntityData(m_idToAttr);
   }

   /** Merge the data of the given table into a copy of the current
    * <code>Hashtable</code>. Entries without attributes are removed.
    * @param newEntityDataTable an <code>EntityData[]</code>.
    * @return an <code>EntityData[]</code> with serialized values.
    */

   public EntityData[] getEntityData(EntityData[] newEntityDataTable) {

      if (newEntityDataTable == null) {
         return getEntityData();
      }
      // When the table is empty, the given array is returned as is, so entries without attributes
      // are neither removed nor stripped of unset values.
      if (m_idToAttr.size() == 0) {
         // nothing in this ole table.
	 return newEntityDataTable;
      }

      // The table is cloned, so merging never changes this table. Rows shared with the clone are
      // not themselves copied.
      Hashtable newHash = (Hashtable) m_idToAttr.clone();
      EntityData entityData;

      for (int i = 0; i < newEntityDataTable.length;i++) {
         entityData = newEntityDataTable[i];
	 // An entry whose attribute ids are null is treated as deleted.
	 if (getAttrInfo(entityData) == null) {
            // no entryData any more, remove entry from table.
	    newHash.remove(entityData.getId());
	 } else {
	    newHash.put(entityData.getId(), getAttrInfo(entityData));
         }
      }
      return getEntityData(newHash);
   }

   /** get the entity data of the entity, null if it is not in the table.
    */

   public EntityData getEntityData(PvcsEntity entity) {
      PvcsId id = entity.getId();
      Object[] ole = (Object[]) m_idToAttr.get(id);
      if (ole == null) {
         // return null, this entity is not the workspace table.
	 return null;
      }
      return getEntityData(id, ole);
   }

   /** set a new row (4 element Object[]) of the table from the entity data.
    */

   public void setEntityData(EntityData entityData) {

      int arraySize = 4;
      Object ole[] = new Object[arraySize];
      PvcsTypeId[] typeIds = entityData.getAttrIds();
      Object[] values = entityData.getAttrValues();

      ole[TYPEID] = entityData.getTypeId();

      ole[IDS] = typeIds;
      ole[VALUES] = values;

      // Cached attribute objects are reset because the persistent values may have changed.
      ole[ATTRS] = null;
      m_idToAttr.put(entityData.getId(), ole);
   }


   /** get attribute by id. Return null if attribute is not set.
    */

   public PvcsAttribute getPvcsAttribute(PvcsEntity entity, PvcsTypeId attrId) {

      Object[] ole = (Object[]) m_idToAttr.get(entity.getId());
      if (ole == null) {
         // no entityData of this Entity.
	 return null;
      }
      // Attribute ids are matched by identity (==), not equals, so the same PvcsTypeId instance
      // must be used.
      PvcsTypeId[] typeIds = (PvcsTypeId[]) ole[IDS];

      int index = getAttrIndex(attrId, typeIds);

      if (index < 0) {
         return null;
      }

      PvcsAttribute[] pvcsAttributes = (PvcsAttribute[]) ole[ATTRS];
      if (pvcsAttributes == null) {
         // The cache array is created on first access and is parallel to the type id array.
         pvcsAttributes = new PvcsAttribute[typeIds.length];
         ole[ATTRS] = pvcsAttributes;
      }
      PvcsAttribute pvcsAttribute = pvcsAttributes[index];

      if (pvcsAttribute == null) {
         // nothing in cache
	 Object persistentObject  = ((Object[]) ole[VALUES])[index];
         // An unset (null) value is not cached, so later lookups retry the conversion.
         if (persistentObject == null) {
            return null;
         }

         // Please note: Implicitly it must be ensured that the
	 // returned value is of the right PvcsTypeImpl.

	 pvcsAttribute = entity.getType().newAttribute(attrId, entity.getCore());

	 // the value is in persistent form !

	 pvcsAttribute.setPersistentValue(persistentObject);

	 // now PvcsAttribute must cache this
	 pvcsAttributes[index] = pvcsAttribute;
      }

      return pvcsAttribute;
   }

   /** Returns an <code>Enumeration</code> of all <code>Entity</code> ids,
    *  which have an assigned <code>Workspace</code>.
    * @return an <code>Enumeration</code> of <code>PvcsId</code>.
    */

   public Enumeration getAssignedEntityIds() {
      return m_idToAttr.keys();
   }

   /** return a created Object table for the corresponding data.
    */

   protected  Object[] getAttrInfo(EntityData entityData) {

      PvcsTypeId[] typeIds = entityData.getAttrIds();
      // Null attribute ids mark an entry for removal. An empty array still counts as present.
      if (typeIds == null) {
         return null;
      }
      Object[] values = entityData.getAttrValues();

      int arraySize = 4;
      Object ole[] = new Object[arraySize];

      ole[TYPEID] = entityData.getTypeId();

      ole[IDS] = typeIds;
      ole[VALUES] = values;

      ole[ATTRS] = null;
      return ole;
   }

   /**
    * create the entity data of a table row.
    */

   protected EntityData getEntityData(PvcsId id, Object[] ole) {

      PvcsTypeId typeId = (PvcsTypeId) ole[TYPEID];
      PvcsTypeId[] typeIds = (PvcsTypeId[]) ole[IDS];
      Object[] values = (Object[]) ole[VALUES];

      // now strip the data table by any unset attributes.
      if (typeIds != null) {
	 int setCount = 0;
	 // Type ids and values are assumed to be parallel arrays of equal length.
	 for (int i = 0; i < values.length; i++) {
	    if (values[i] != null) {
	       setCount++;
	    }
	 }

	 // Example: values {a, null, b} become ids {t0, t2} and values {a, b}. When nothing is null,
	 // the original arrays are passed through.
	 if (setCount != values.length) {
	    int newIndex = 0;
	    PvcsTypeId newTypeIds[] = new PvcsTypeId[setCount];
	    Object newValues[] = new Object[setCount];
	    for (int i = 0; i < values.length; i++) {
	       if (values[i] != null) {
		  newTypeIds[newIndex] = typeIds[i];
		  newValues[newIndex++] = values[i];
	       }
	    }
	    typeIds = newTypeIds;
	    values = newValues;
	 }
      }

      return new EntityData(typeId, id, typeIds, values);
   }

   /**
    * convert the hash entries to an EntityData[].
    */

   protected EntityData[] getEntityData(Hashtable hashTable) {

      int i = 0;
      EntityData[] entityDataTable = new EntityData[hashTable.size()];

      // virtual index must be synchronized.
      Enumeration enumeration = hashTable.keys();
      // The keys and elements enumerations of a Hashtable that is not changed in between walk the
      // entries in the same order, so each id pairs with its own row.
      Enumeration rows = hashTable.elements();
      while (enumeration.hasMoreElements()) {
	 EntityData entityData = getEntityData((PvcsId) enumeration.nextElement(),
	 				(Object[]) rows.nextElement());
	 entityDataTable[i++] = entityData;
      }
      return entityDataTable;
   }


   /** Returns the index of the attribute.
    * @return position; -1 if not found.
    */

   protected int getAttrIndex(PvcsTypeId typeId,
                              Object[] typeIds) {
      if (typeIds == null) {
         return -1;
      }
      for (int index = 0; index < typeIds.length; index++) {
	 // Identity comparison is used here, matching how type ids are looked up elsewhere.
	 if (typeIds[index] == typeId) {
	    return index;
	 }
      }
      return -1;
   }
}
