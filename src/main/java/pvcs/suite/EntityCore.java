package pvcs.suite;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;

import pvcs.exception.PvcsIoVersionException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;
import pvcs.system.PvcsNoInterfaceException;
import pvcs.util.Debug;
import pvcs.util.ObjectMonitor;

/**
 *  The core data for an entity
 */
public final class EntityCore implements PvcsEntityCore {

  //Attributes
   /** Externalized object serial version unique identifier */
   static final long serialVersionUID = 6501L;

  /**
   * Version written by writeExternal. readExternal accepts only this exact value from a plain
   * stream, but accepts 0 up to this value from a PvcsPersistentEntityOutputStream.
   */
  static final short VERSION_ID = 2;

  protected PvcsType m_type;
  protected PvcsAttribute[] m_attributes;
  /**
   * -1 means no EntityData has been applied yet. Any real sequence number differs from it, so the
   * first setAttributes always loads.
   */
  protected long m_sequenceNum = -1;

  //Operations
  /**
   * Create a new empty EntityCore. Register with the object monitor if monitoring is enabled.
   */
  public EntityCore() {
    if (ObjectMonitor.monitoring) {
      ObjectMonitor.post(this, true);
    }
  }

  /**
   * Create a new EntityCore from an EntityData. Register with the object monitor if monitoring is enabled.
   * @param entityData the data for the entity
   */
  public EntityCore(EntityData entityData) {
    this();
    setEntityData(entityData);
  }

  /**
   * Unregister from the object monitor if monitoring is enabled.
   * @exception  Throwable  from finalizing the super class
   */
  protected void finalize()
      throws Throwable {
      super.finalize();
      if (ObjectMonitor.monitoring) {
        ObjectMonitor.post(this, false);
      }
    }
  /*------------------------------------------------------------------------------------*
   * Core
   *------------------------------------------------------------------------------------*/
  /**
   * Get/create the core objet for an entity.
   * @param entityData the data for the entity
   * @return the core for the entity
   */
  public static PvcsEntityCore getCore(EntityData entityData) {
    PvcsId id = entityData.getId();
    PvcsLocator locator = id.getLocator();
    PvcsEntityCore core = locator.findCachedActiveEntity(id);
    PvcsContainer parent;
    // When a cached core's parent no longer matches the incoming PARENTPVCSID, the old parent's
    // child list is invalidated and PARENTREF is cleared so it resolves again.
    if ((core != null) && ((parent = core.getPvcsEntity().getParent()) != null)) {
      if (!parent.getId().equals((PvcsId) entityData.getAttrValue(PvcsTypeManager.PARENTPVCSID))) {
        parent.invalidateChildren();
        core.loadAttribute(PvcsTypeManager.PARENTREF, null);
      }
    }

    // A cached core is updated in place, so existing references keep seeing the same object.
    // Otherwise a new core is registered, and the locator's result is returned.
    if (core != null) {
      core.setAttributes(entityData);
    }
    else {
      core = locator.registerEntity(new EntityCore(entityData));
    }
    return core;
  }
  /**
   * Initialize the type for the core.
   * @param type the type for the core
   */
  public void initType(PvcsType type) {
    m_type = type;
    // Sized from the type now. getArrayElement grows the array later if the type gains attributes.
    m_attributes = new PvcsAttribute[type.getAttributeArraySize()];
  }
  /**
   * Get the entity attributes that will be persisted.
   * @return the persisted attributes
   */
  public PvcsTypeId[] getPersistentAttrIds() {
    return m_type.getPersistentAttrIds();
  }
  /**
   * Get the values for all of the core attributes that are to be persisted
   * @param includeChanges check for changed attribute values
   * @return the persisted attributes
   */
  public Hashtable getPersistentAttributes(boolean includeChanges) {
    Hashtable ret = new Hashtable();
    Hashtable changes = null;
    if (includeChanges) {
      changes = getPvcsAttributeHelper().getChangedAttributes();
    }
    Object[] persistentData = m_type.getPersistentData();
    // persistentData[0] holds the ids and persistentData[1] the matching offsets. Both arrays are
    // indexed in parallel.
    PvcsTypeId[] persistentAttrIds = (PvcsTypeId[])persistentData[0];
    int[] persistentOffsets = (int[])persistentData[1];
    Object persistentAttrValue;
    for (int i=0; i < persistentAttrIds.length; i++) {
      PvcsTypeId persistentAttrId = persistentAttrIds[i];
      persistentAttrValue = getPersistentAttributeValue(persistentAttrId, persistentOffsets[i], changes);
      if (persistentAttrValue != null) {
        ret.put(persistentAttrId, persistentAttrValue);
      }
    }
    return ret;
  }
  /**
   * Increment the sequence number of the core
   */
  public void incrementSequenceNum() {
    // This treats the unset -1 as 0, so the first increment gives 1 and not 0.
    if (m_sequenceNum < 0) {
      m_sequenceNum = 0;
    }

    m_sequenceNum++;
  }
  /**
   * Get the entity data.
   * @param includeChanges include any uncommitted changes in data
   * @return the data for the entity
   */
  public EntityData getEntityData(boolean includeChanges) {
    long sequenceNum = m_sequenceNum;
    if(sequenceNum < 0) {
      sequenceNum = 0;
    }
    Hashtable changes = null;
    if(includeChanges) {
      changes = getPvcsAttributeHelper().getChangedAttributes();
      if(changes != null) {
        // Pending changes make the returned data one step newer than the committed state. For
        // example, committed 5 plus changes gives 6.
        sequenceNum++;
      }
    }
    Object[] persistentData = m_type.getPersistentData();
    PvcsTypeId[] persistentAttrIds = (PvcsTypeId[]) persistentData[0];
    int[] persistentOffsets = (int[]) persistentData[1];

    ///  Exclude the PVCSID attribute
    int size = persistentAttrIds.length;
    // Slot 0 of the persistent ids is taken to be PVCSID, which is passed separately as the id.
    // With 6 persistent ids, 5 go into the data.
    PvcsTypeId[] entityAttrIds = new PvcsTypeId[size-1];
    Object[] entityAttrValues = new Object[size-1];

    Object persistentAttrValue;
    PvcsTypeId persistentAttrId;
    for (int i=1; i < size; i++) {
      persistentAttrId = persistentAttrIds[i];
      persistentAttrValue = getPersistentAttributeValue(persistentAttrId, persistentOffsets[i], changes);
      entityAttrIds[i-1] = persistentAttrId;
      entityAttrValues[i-1] = persistentAttrValue;
    }
    EntityData ret = new EntityData(m_type.getTypeId(), getId(),entityAttrIds, entityAttrValues, sequenceNum);
    return ret;
  }
  /**
   * Set the entity data.
   * @param entityData the data for the entity
   */
  public void setEntityData(EntityData entityData) {
    PvcsId id = entityData.getId();
    PvcsTypeId typeId = entityData.getTypeId();
    PvcsTypeManager typeMgr = id.getLocator().getTypeMgr();
    PvcsType type = typeMgr.getType(typeId);
    if(type == null) {
      type = addUnknownEntityType(typeMgr, typeId);
    }
    // initType must run before loadAttribute, because it allocates m_attributes.
    initType(type);
    loadAttribute(PvcsTypeManager.PVCSID, id);
    setAttributes(entityData);
  }
  /**
  * Set all of the entity attributes into a core object.
  * @param entityData the data for the entity
  */
  public void setAttributes(EntityData entityData) {
    long seqNum = entityData.getSequenceNum();
    // The same sequence number means the data is already applied. Reapplying is skipped, even if
    // the attribute values differ.
    if(m_sequenceNum == seqNum) {
      return;
    }
    m_sequenceNum = seqNum;

    PvcsTypeId[] attrIds = entityData.getAttrIds();
    Object[] attrValues = entityData.getAttrValues();
    PvcsTypeId ptId;
    Object pValue;
    for (int i=0; i < attrIds.length; i++) {
      ptId = attrIds[i];
      pValue = attrValues[i];
      if (ptId != null) {
        // An attribute id the type does not know is added as a new attribute type, so its value
        // can still be stored.
        if(m_type.getOffset(ptId) < 0) {
          PvcsAttributeType attrType = new PvcsAttributeType(ptId, "", null, 4);
          m_type.addAttributeType(attrType);
          // create the attribute
          m_type.getOffset(ptId);
        }
        loadAttributePersistent(ptId, m_type.getOffset(ptId), pValue);
      }
    }
    //  Update name collation value
    try {
      this.getPvcsEntity().resetNameCollationKey();
    }
    catch(Exception e) {
      ;
    }
  }
  /**
   * Write the entity core to the output stream.
   * @param out the output stream
   * @exception  IOException  from writing to the output stream
   */
  public void writeExternal(ObjectOutput out)
      throws IOException {
    Hashtable changes = null;

    if (out instanceof PvcsPersistentEntityOutputStream) {
      // A persistent stream may take over the whole write. Only when it declines are uncommitted
      // changes included in the output.
      if (((PvcsPersistentEntityOutputStream) out).writeExternal(this)) {
        return;
      }
      changes = getPvcsAttributeHelper().getChangedAttributes();
    }

    out.writeShort(VERSION_ID);

    // write the entity type id
    Object value = fetchAttribute(PvcsTypeManager.TYPEID).getValue();
    out.writeObject(value);
    if(Debug.getMode() == Debug.VERBOSE) {
      Debug.println("writeExternal: start - " + value);
    }

    // write the pvcsid
    out.writeObject(getPersistentAttributeValue(PvcsTypeManager.PVCSID, PvcsType.PVCSID_OFFSET, null));

    Object[] persistentData = m_type.getPersistentData();
    PvcsTypeId[] persistentAttrIds = (PvcsTypeId[]) persistentData[0];
    int[] persistentOffsets = (int[]) persistentData[1];
    int size = persistentAttrIds.length;

    // The count excludes PVCSID, which is written just above. Each slot is written as either an id
    // followed by a value, or a single null, which readExternal reads back as a null id with no
    // value.
    out.writeShort(size-1);
    Object pValue;
    PvcsTypeId ptId;
    for (int i=1; i < size; i++) {
      ptId = persistentAttrIds[i];
      pValue = getPersistentAttributeValue(ptId, persistentOffsets[i], changes);
      if(Debug.getMode() == Debug.VERBOSE) {
        Debug.println("attribute: " + ptId + ",\tvalue: " + (pValue == null ? "" : pValue.toString()));
      }
      if(pValue != null) {
        out.writeObject(ptId);
      }
      // For a null value only this null is written, with no id before it. The reader treats it as
      // a null id and skips it.
      out.writeObject(pValue);
    }
    if(Debug.getMode() == Debug.VERBOSE) {
      Debug.println("writeExternal: end - " + value);
    }
  }
  /**
   * Read the entity core from the input stream.
   * @param in the input stream
   * @exception  IOException
   * @exception  ClassNotFoundException
   */
  public void readExternal(ObjectInput in)
      throws IOException, ClassNotFoundException {
    PvcsTypeId typeId;
    PvcsPersistentEntityInputStream pin = null;
    short version = in.readShort();
    if (in instanceof PvcsPersistentEntityInputStream) {
      pin = (PvcsPersistentEntityInputStream) in;
      // Persistent streams accept any version from 0 up to VERSION_ID. Plain streams require
      // exactly VERSION_ID.
      if ((version < 0) || (version > VERSION_ID)) {
        throw new PvcsIoVersionException(VERSION_ID, version);
      }
      typeId = pin.readTypeId();
    }
    else {
      if (VERSION_ID != version) {
        throw new PvcsIoVersionException(VERSION_ID, version);
      }
      typeId = (PvcsTypeId) in.readObject();
    }
    if(Debug.getMode() == Debug.VERBOSE) {
      Debug.println("readExternal: start - " + typeId);
    }
    // read the pvcsid
    PvcsId id = (PvcsId) in.readObject();
    // get the entity type
    PvcsTypeManager typeMgr = id.getLocator().getTypeMgr();
    PvcsType type = typeMgr.getType(typeId);
    if (type == null) {
      type = addUnknownEntityType(typeMgr,typeId);
    }
    initType(type);
    short size = in.readShort();

    // load the entity id
    loadAttribute(PvcsTypeManager.PVCSID, id);
    PvcsTypeId ptId = null;
    Object pValue;
    // set when a type id has been read but not yet processed
    boolean purged = false;
    int offset;
    int index = 1;
    if (pin != null) {
      Object[] persistentData = m_type.getPersistentData();
      PvcsTypeId[] persistentAttrIds = (PvcsTypeId[]) persistentData[0];
      int[] persistentOffsets = (int[]) persistentData[1];
      // Fast path: the stream is expected to follow the type's persistent order. When an id
      // arrives that differs or runs past the type's list, the loop stops, keeping that id in
      // ptId.
      for ( ; index <= size; index++) {
        if (index >= persistentAttrIds.length) {
          ptId = pin.readTypeId();
          purged = true;
          break;
        }
        ptId = pin.readTypeId(persistentAttrIds[index]);
        // A null id stands for a null value slot that has no value to read.
        if (ptId == null) {
          continue;
        }
        else if(ptId != persistentAttrIds[index]) {
          purged = true;
          break;
        }
        offset = persistentOffsets[index];
        pValue = in.readObject();
        if(Debug.getMode() == Debug.VERBOSE) {
          Debug.println("attribute: " + ptId + ",\tvalue: " + pValue.toString() + ",\toffset: " + offset);
        }
        loadAttributePersistent(ptId, offset, pValue);
      }
    }
    // process the remaining attributes, adding any unknown attribute types
    for (; index <= size; index++) {
      // The id read by the fast path has not been processed yet, so it is used here instead of
      // reading another.
      if(purged) {
        purged = false;
      }
      else if (pin == null) {
        ptId = (PvcsTypeId) in.readObject();
        if (ptId != null) {
          // Maps a deserialized id to the local id instance, because ids are compared with ==.
          ptId = ptId.findOriginal();
        }
      }
      else {
        ptId = pin.readTypeId();
      }
      if (ptId == null) {
        continue;
      }
      pValue = in.readObject();
      if(Debug.getMode() == Debug.VERBOSE) {
        Debug.println("attribute: " + ptId + ",\tvalue: " + pValue.toString());
      }

      if(m_type.getOffset(ptId) < 0) {
        PvcsAttributeType attrType = new PvcsAttributeType(ptId, "", null, 4);
        m_type.addAttributeType(attrType);
        // create the attribute
        m_type.getOffset(ptId);
      }
      // make sure array is big enough and the value is converted to persistent
      loadAttributePersistent(ptId, m_type.getOffset(ptId), pValue);
    }
    if(Debug.getMode() == Debug.VERBOSE) {
      Debug.println("readExternal: end - " + typeId);
    }
  }
  /**
  * Create an "unknown" entity type.  This type will be used to persist
  * all the attributes associated with the type.
  * @param  typeMgr  the type manager to add the type to
  * @param  newId  the type id for the "unknown" type
  * @return the new type
  */
  protected PvcsType addUnknownEntityType(PvcsTypeManager typeMgr, PvcsTypeId newId) {
    // Classes are loaded lazily and cached in static fields. A missing class becomes
    // NoClassDefFoundError.
    if(entityCoreClass == null) {
      entityCoreClass = loadClass("pvcs.suite.EntityCore");
    }
    String coreClassName = entityCoreClass.getName();
    String name = newId.toString();
    PvcsType type = new PvcsType(name, newId, coreClassName, typeMgr);
    typeMgr.addType(newId, type);
    // Missing attribute sets or helper types are ignored, so the unknown type is still returned,
    // possibly without helpers.
    try {
      type.addAttributeSet("pvcs.PvcsEntity");
      if(unknownAttrIoClass == null) {
        unknownAttrIoClass = loadClass("pvcs.suite.UnknownAttrIo");
      }
      typeMgr.addHelper(newId, PvcsTypeManager.ENTITY_ATTRID, unknownAttrIoClass.getName());
      typeMgr.addHelperAlias(newId, PvcsTypeManager.ATTR_HELPER_ATTRID, PvcsTypeManager.ENTITY_ATTRID);
    }
    catch (PvcsTypeNotFoundException ex) {
    }
    catch (PvcsAttributeSetNotFoundException ex) {
    }
    return type;
  }
  /**
   * Get the entity's id.
   * @return the id of the entity
   */
  public PvcsId getId() {
    return (PvcsId) m_attributes[PvcsType.PVCSID_OFFSET].getValue();
  }
  /**
   * Get the entity's type.
   * @return the type of the entity
   */
  public PvcsType getType() {
    return m_type;
  }
  /**
   * Get the entity's type manager.
   * @return the type manager
   */
  public PvcsTypeManager getTypeMgr() {
    return m_type.getTypeMgr();
  }
  /**
   * Fetch an attribute by its id.
   * Create it if it does not exist.
   * @param attrId the id of the attribute
   * @return the attribute
   */
  public PvcsAttribute fetchAttribute(PvcsTypeId attrId) {
    int offset = m_type.getOffset(attrId);
    // A negative offset means the type has no such attribute. null is returned and nothing is
    // created.
    if (offset < 0) {
      return null;
    }
    PvcsAttribute attr;
    attr = getArrayElement(offset);
    if (attr != null) {
      return attr;
    }
    // create the attribute
    return fetchAttribute(attrId, offset);
  }
  /**
   * Fetch an attribute by its id and offset.
   * Create it if it does not exist.
   * @param attrId the id of the attribute
   * @param offset the offset of the attribute in the list of all attributes
   * @return the attribute
   */
  public PvcsAttribute fetchAttribute(PvcsTypeId attrId, int offset) {
    PvcsAttribute attr = getArrayElement(offset);
    if (attr == null) {
      // create the attribute
      attr = m_type.newAttribute(attrId, this);
      // newAttribute may return null. In that case the slot is left empty.
      if (attr == null) {
        return null;
      }
      m_attributes[offset] = attr;
    }
    return attr;
  }
  /**
   * Load an attribute.
   * @param attrId the id of the attribute
   * @param value the value of the atribute
   */
  public void loadAttribute(PvcsTypeId attrId, Object value) {
    int offset = m_type.getOffset(attrId);
    // Unlike fetchAttribute, the offset is not checked here. The attribute must belong to the
    // type.
    PvcsAttribute attr = getArrayElement(offset);
    if (attr == null) {
      // create the attribute
      attr = m_type.newAttribute(attrId, this);
      m_attributes[offset] = attr;
    }
    attr.setValue(value);
  }
  /**
   * Load an attribute that has already been converted to its persistent value.
   * @param attrId the id of the attribute
   * @param value the value of the persistent atribute
   */
  public void loadAttributePersistent(PvcsTypeId attrId, Object value) {
    int offset = m_type.getOffset(attrId);
    loadAttributePersistent(attrId, offset, value);
  }
  /**
   * Load an attribute that has already been converted to its persistent value.
   * @param attrId the id of the attribute
   * @param offset the attribute's offset in the list of all attributes
   * @param value the value of the atribute
   */
  public void loadAttributePersistent(PvcsTypeId attrId, int offset, Object value) {
    PvcsAttribute attr = getArrayElement(offset);
    if (attr == null) {
      // create the attribute
      attr = m_type.newAttribute(attrId, this);
      m_attributes[offset] = attr;
    }
    attr.setPersistentValue(value);
  }
  /**
   * Get the helper instance that was requested by the type id.
   * Create it if it does not exist.
   *
   * @exception  PvcsNoInterfaceException
   * @param  intfId  the type id for the helper instance using the type id
   * @return  the helper instance
   */
  public PvcsHelper getInterface(PvcsTypeId intfId) {
    PvcsAttribute attr = fetchAttribute(intfId);
    if (attr == null) {
      throw new PvcsNoInterfaceException(intfId.toString());
    }
    return (PvcsHelper) attr.getValue();
  }
  /**
   * Get the PVCS entity instance.
   * Create it if it does not exist.
   * @return  the PVCS entity instance for this entity
   */
  public PvcsEntity getPvcsEntity() {
    PvcsAttribute attr = fetchAttribute(PvcsTypeManager.ENTITY_ATTRID);
    if (attr == null) {
      throw new PvcsRuntimeException(I18n.getStr(this, "INVALID_CONTAINER_CHILD", "Invalid child type for this container"));
    }
    return (PvcsEntity) attr.getValue();
  }
  /**
   * Get the PVCS container instance if one is associated with this entity.
   * @return  the PVCS container instance for this entity.
   */
  public PvcsContainer getPvcsContainer() {
    // This throws NullPointerException when the type has no container attribute.
    return (PvcsContainer) fetchAttribute(PvcsTypeManager.CONTAINER_ATTRID).getValue();
  }
  /**
   * Get the PVCS attribute helper instance if one is associated with this entity.
   * @return  the PVCS attribute helper instance for this entity.
   */
  public PvcsAttributeHelper getPvcsAttributeHelper() {
    return (PvcsAttributeHelper) fetchAttribute(PvcsTypeManager.ATTR_HELPER_ATTRID, PvcsType.ATTR_HELPER_ATTRID_OFFSET).getValue();
  }
  /**
   * Determine if this entity is a PVCS project root.
   * @return whether the entity is a PVCS project root
   */
  public boolean isRoot() {
    return m_type.hasAttribute(PvcsTypeManager.ROOT_ATTRID, false);
  }
  /**
   * Get the PVCS project root instance for this entity.
   * @return the PVCS project root instance for this entity.
   */
  public PvcsProjectRoot getPvcsProjectRoot() {
    PvcsAttribute attr = fetchAttribute(PvcsTypeManager.ROOT_ATTRID);
    if (attr != null) {
      return (PvcsProjectRoot) attr.getValue();
    }
    return getId().getLocator().getRoot();
  }
  /**
   * Compare this object to the passed in object
   * @param obj the object to compare
   * @return true if objects are the same else false
   */
  public boolean equals(Object obj) {
    // Equality is by id only, and an entity or an id may be passed. This matches hashCode.
    if (obj instanceof PvcsEntity) {
      return (getId().equals(((PvcsEntity) obj).getId()));
    }
    return (getId().equals(obj));
  }
  /**
   * Compute a hash code for this object.
   * @return the hash code
   */
  public int hashCode() {
    return getId().hashCode();
  }

  protected Object getPersistentAttributeValue(PvcsTypeId attrId, boolean includeChanges) {
    int index = m_type.getOffset(attrId);
    Hashtable changes = null;
    if(includeChanges) {
      changes = getPvcsAttributeHelper().getChangedAttributes();
    }
    return getPersistentAttributeValue(attrId, index, changes);
  }

  protected Object getPersistentAttributeValue(PvcsTypeId attrId, int index, Hashtable changes) {
    Object value;
    // get new value if an update is pending
    if (changes != null && (value = changes.get(attrId)) != null) {
      if(value.equals(PvcsAttribute.NO_VALUE)) {
        return null;
      }
      // get the attribute value then convert to persistent
      PvcsAttribute pattr = m_type.newAttribute(attrId, this);
      pattr.setValue(value);
      value = pattr.getPersistentValue();
    }
    else {
      // get the attribute value that is already persistent
      value = fetchAttribute(attrId, index).getPersistentValue();
    }
    return value;
  }
  /**
   * Get an attribute from by offset (internal use only).
   * @param index the offset of the attribute in the list of all attribute of this entity
   * @return the requested attribute if it exists otherwise null
   */
  protected PvcsAttribute getArrayElement(int index) {
    PvcsAttribute ret;
    // The array grows to the type's current size when attributes were added after initType.
    if (index > m_attributes.length - 1) {
      PvcsAttribute tempArray[] = new PvcsAttribute[m_type.getAttributeArraySize()];
      System.arraycopy(m_attributes, 0, tempArray, 0, m_attributes.length);
      m_attributes = tempArray;
    }
    ret = m_attributes[index];
    return ret;
  }
  /**
   * Get the PVCS entity instance for the given object if possible.
   * @param obj the object for which an entity is requested
   * @return the entity if obj is or references an entity otherwise null
   */
  public static PvcsEntity objectToEntity(Object obj) {
    PvcsEntity ret = null;
    if(obj instanceof PvcsEntity) {
      ret = (PvcsEntity) obj;
    }
    else if(obj instanceof PvcsId) {
      PvcsId id = (PvcsId) obj;
      // Resolves the id through its locator's active entity.
      ret = id.getLocator().findActiveEntity(id).getPvcsEntity();
    }
    return ret;
  }
  /*
  * Lazily loaded class references
  */
  static Class entityCoreClass;

  static Class unknownAttrIoClass;

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch(ClassNotFoundException e) {
      // Turns a checked exception into an error, since these classes are required.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
