package pvcs.suite;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import pvcs.exception.PvcsIoVersionException;
import pvcs.util.Debug;

/**
 * The persistent data of an entity.
 */
public class EntityData implements Externalizable {

  //Constants
  /** The entity data's current version */
  static final short VERSION = 1;
  /** Externalized object serial version unique identifier */
  static final long serialVersionUID = 6501L;

  //Attributes
  /** The version for this entity data object */
  protected short m_version;
  /** The data's type id */
  protected PvcsTypeId m_typeId;
  /** The data's id */
  protected PvcsId m_id;
  /** The data's set of attribute ids */
  protected PvcsTypeId[] m_attrIds;
  /** The entity data's persistant attribute values */
  protected Object[] m_attrValues;
  /** The sequence number of the data */
  protected long m_sequenceNum;

  /**
   * Create a new empty EntityData.
   */
  public EntityData() {
    ;
  }

  /**
   * Create a new EntityData with the given values.
   * @param typeId the type id of the data
   * @param id the id of the data
   * @param attrIds the list of attribute ids of the data
   * @param attrValues the list of attribute values of the data (persistent form)
   * @param sequenceNum the sequence number of the data
   */
  public EntityData(PvcsTypeId typeId, PvcsId id, PvcsTypeId[] attrIds, Object[] attrValues, long sequenceNum) {
    m_version = VERSION;
    m_typeId = typeId;
    m_id = id;
    m_attrIds = attrIds;
    m_attrValues = attrValues;
    m_sequenceNum = sequenceNum;
  }

  /**
   * Create a new entity data with the given values and a sequence number of 0
   * @param typeId the type id of the data
   * @param id the id of the data
   * @param attrIds the list of attribute ids of the data
   * @param attrValues the list of attribute values of the data (persistent form)
   */
  public EntityData(PvcsTypeId typeId, PvcsId id, PvcsTypeId[] attrIds, Object[] attrValues) {
    this(typeId, id, attrIds, attrValues, 0);
  }

  /**
   * Create a new entity data with the given values and no attributes and a sequence number of 0
   * @param typeId the type id of the data
   * @param id the id of the data
   */
  public EntityData(PvcsTypeId typeId, PvcsId id) {
    this(typeId, id, null, null);
  }

  /**
   * Get the version
   * @return the version
   */
  public short getVersion() {
    return m_version;
  }

  /**
   * Get the type id
   * @return the type id
   */
  public PvcsTypeId getTypeId() {
    return m_typeId;
  }

  /**
   * Get the id
   * @return the id
   */
  public PvcsId getId() {
    return m_id;
  }

  /**
   * Get the attrIds
   * @return the attrIds
   */
  public PvcsTypeId[] getAttrIds() {
    return m_attrIds;
  }

  /**
   * Get the attrValues (in persistent form as returned by getPersistentValue)
   * @return the attrValues
   */
  public Object[] getAttrValues() {
    return m_attrValues;
  }

  /**
   * Get the sequence number
   * @return the sequence number
   */
  public long getSequenceNum() {
    return m_sequenceNum;
  }

  /**
   * Set the sequence number
   *  @param seq the new sequence number
   */
  public void setSequenceNum(long seq) {
    m_sequenceNum = seq;
  }

  /**
   * Set the id
   * @param id the new id
   */
  public void setId(PvcsId id) {
    m_id = id;
  }

  /**
   * Set the value for an attribute
   * @param attrId the id of the attribute to set
   * @param value the value of the attribute to set (in persistent form as returned by getPersistentValue)
   */
  public void setAttribute(PvcsTypeId attrId, Object value) {
    // find any existing attribute and change the value.
    int index = -1;
    // Ids are compared with ==, so callers must pass the local id instances.
    if (m_attrIds != null) {
      for (int i = 0; i < m_attrIds.length; i++) {
        if (m_attrIds[i] == attrId) {
          index = i;
            break;
          }
        }
    }
    else if (value == null) {
      return;
    }
    else {
      // create the array
      m_attrIds = new PvcsTypeId[1];
      m_attrValues = new Object[1];
      index  = 0;
      m_attrIds[index] = attrId;
    }
    // attribute not in data table
    if (index < 0) {
      // Dont add undefined value
      if (value == null) {
        return;
      }
      else {
        // resize the arrays and add the new attribute
        int size = m_attrIds.length;
        // The arrays grow by one for each new attribute. Any other reference to the old arrays no
        // longer sees changes.
        PvcsTypeId[] newAttrIds = new PvcsTypeId[size+1];
        Object[] newAttrValues = new Object[size+1];
        System.arraycopy(m_attrIds, 0, newAttrIds, 0, size);
        System.arraycopy(m_attrValues, 0, newAttrValues, 0, size);
        m_attrIds = newAttrIds;
        m_attrValues = newAttrValues;
        index  = size;
        m_attrIds[index] = attrId;
      }
    }
    // set the value
    m_attrValues[index] = value;
  }

  /**
   * Get the value for an attribute
   * @param attrId the id of the attribute
   * @return the value of the attribute
   *   or null if that attribute does not exist
   */
  public Object getAttrValue(PvcsTypeId attrId) {
    Object ret = null;
    if (m_attrIds != null) {
      for (int i = 0; i < m_attrIds.length; i++) {
        if (m_attrIds[i] == attrId) {
          ret =  m_attrValues[i];
          break;
          }
        }
      }
    return ret;
  }

  /**
   * Get the name of the entity. Convenience method
   * @return the name of the entity
   */
  public String getName() {
      return (String) getAttrValue(PvcsTypeManager.NAMEID);
  }

  /**
   * Read an external version of the object from the input stream
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    if(Debug.getMode() == Debug.VERBOSE) {
      Debug.println("readExternal: start");
    }
    m_version = in.readShort();
    if (VERSION != m_version) {
      throw new PvcsIoVersionException(VERSION, m_version);
    }

    m_sequenceNum =  in.readLong();
    m_typeId = (PvcsTypeId) in.readObject();
    // use the local type id if one exists
    PvcsTypeId localTypeId = m_typeId.findOriginal();
    if (localTypeId != null) {
      m_typeId = localTypeId;
    }
    m_id = (PvcsId) in.readObject();
    short size = in.readShort();
    m_attrIds = new PvcsTypeId[size];
    m_attrValues = new Object[size];
    for (int i=0; i < size; i++) {
      PvcsTypeId attrId = (PvcsTypeId) in.readObject();
      Object attrValue = null;
			// A null id was written for a null value, so no value follows it in the stream.
			if (attrId != null) {
	      PvcsTypeId localAttrId = attrId.findOriginal();
	      if (localAttrId != null) {
	        attrId = localAttrId;
        }
        attrValue = in.readObject();
      }
      m_attrIds[i] = attrId;
      m_attrValues[i] = attrValue;
    }
    if(Debug.getMode() == Debug.VERBOSE) {
      Debug.println("readExternal: end");
    }
  }

  /**
   * Write the object as an external version to the output stream
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    if(Debug.getMode() == Debug.VERBOSE) {
      Debug.println("writeExternal: start - " + m_typeId);
    }
    out.writeShort(VERSION);
    out.writeLong(m_sequenceNum);
    out.writeObject(m_typeId);
    out.writeObject(m_id);
    int size = (m_attrIds == null ? 0 : m_attrIds.length);
    out.writeShort(size);

    Object value;
    for (int i=0; i < size; i++) {
      value = m_attrValues[i];
			// The format matches readExternal: either an id followed by a value, or a lone null.
			if (value != null) {
        out.writeObject(m_attrIds[i]);
        out.writeObject(value);
      } else {
        out.writeObject(value);
      }
    }
    if(Debug.getMode() == Debug.VERBOSE) {
      Debug.println("writeExternal: end - " + m_typeId);
    }
  }
}
