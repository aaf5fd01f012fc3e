package pvcs.suite;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.CollationKey;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;

/**
 * Describes one entity type: its attribute types, allowed child types, option flags and listeners.
 * Two PvcsTypes are equal when their PvcsTypeIds are equal.
 */
public class PvcsType {
	/**
	 * Attributes in this vector get their vector index as a fixed offset in every type. Every
	 * other attribute is numbered from FIXED_ATTRS.size() upward, so the order of the static block
	 * must match PVCSID_OFFSET and ATTR_HELPER_ATTRID_OFFSET.
	 */
	protected static Vector FIXED_ATTRS = new Vector();

	public static int PVCSID_OFFSET = 0;
	public static int ATTR_HELPER_ATTRID_OFFSET = 1;

	/**
	 * Bit flags OR-ed into m_options. Each flag needs a distinct bit so the accessors below can
	 * test them independently.
	 */
	public static int COPY_CHILDREN = 0x1;
	public static int LOCK_CHILDREN = 0x2;
	public static int REFERENTIAL = 0x4;
	public static int MAPS_TO_DIRECTORY_NAME = 0x8;
	public static int INTERNAL = 0x10;
	public static int MAPS_TO_FILE_NAME = 0x20;

	static {
		FIXED_ATTRS.addElement(PvcsTypeManager.PVCSID);
		FIXED_ATTRS.addElement(PvcsTypeManager.ATTR_HELPER_ATTRID);
	}

	protected String m_name;
	protected CollationKey m_nameCollationKey;
	protected PvcsTypeId m_typeId;
	protected String m_classId;
	protected Vector m_childTypes;
	protected Vector m_sortedChildTypes;
	protected int m_options;

	protected Hashtable m_attributeTypes;

	protected Hashtable m_offsetMap;
	protected int m_attributeArraySize;
	protected Vector m_persistentAttrIds;
	protected Vector m_copy = null;
	protected Object[] m_persistentData;
	protected PvcsTypeId[] m_persistentAttrIdArray;
	protected PvcsTypeManager m_typeMgr;
	private transient PvcsTypeListener[] m_listeners;
	protected transient Class m_class;
	protected PvcsEntityBinaryPredicate m_ascendingPredicate = null;
	protected PvcsEntityBinaryPredicate m_descendingPredicate = null;
	protected Hashtable m_data;

	protected Vector m_refEntityTypes = null;

	public PvcsType(String name, PvcsTypeId typeId, String classId,
			PvcsTypeManager typeMgr) {
		// By default a type copies and locks its children. The default options are 0x2 | 0x1 =
		// 0x3.
		this(name, typeId, classId, typeMgr, LOCK_CHILDREN | COPY_CHILDREN);
	}

	public PvcsType(String name, PvcsTypeId typeId, String classId,
			PvcsTypeManager typeMgr, int options) {
		m_name = name;
		m_typeId = typeId;
		m_classId = classId;
		m_options = options;

		m_childTypes = new Vector();
		m_attributeTypes = new Hashtable(47);
		m_persistentAttrIds = new Vector();
		m_data = new Hashtable(5);
		m_typeMgr = typeMgr;
		// Every type registers TYPEID as an attribute whose value is this type's own id.
		addAttributeType(new PvcsAttributeType(PvcsTypeManager.TYPEID, I18n
				.getStr(PvcsType.class, "TYPEID_NAME", "Type"), null,
				1, m_typeId));
	}

	public Vector getRefEntityTypes() {
		return m_refEntityTypes;
	}

	public void setRefEntityTypes(Vector refEntityTypes) {
		m_refEntityTypes = refEntityTypes;
	}

	/**
	 * getName() returns the human readable name of the PvcsType.
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * setName(String) sets the human readable name of the PvcsType.
	 */
	public void setName(String name) {
		m_name = name;
		// Clears the cached key so the next getNameCollationKey() computes it from the new name.
		m_nameCollationKey = null;
	}

	/**
	 * Computes the key lazily and caches it. Concurrent callers may each compute a key, but every
	 * key comes from the same name.
	 */
	public CollationKey getNameCollationKey() {
		CollationKey nameCollationKey = m_nameCollationKey;
		if (nameCollationKey == null) {
			nameCollationKey = BaseEntity.getGlobalCollator().getCollationKey(
					m_name);
			m_nameCollationKey = nameCollationKey;
		}
		return nameCollationKey;
	}

	/**
	 * Resolves m_classId once. On failure initializationError throws, so a null m_classId or an
	 * unknown class never returns null here.
	 */
	public Class getImplementationClass() {
		if (m_class == null) {
			try {
				m_class = Class.forName(m_classId);
			} catch (ClassNotFoundException e) {
				initializationError(e);
			}
		}
		return m_class;
	}

	public PvcsTypeManager getTypeMgr() {
		return m_typeMgr;
	}

	public PvcsTypeId getTypeId() {
		return m_typeId;
	}

	public void setTypeId(PvcsTypeId typeId) {
		m_typeId = typeId;
	}

	public String getClassId() {
		return m_classId;
	}

	public void setClassId(String classId) {
		m_classId = classId;
	}

	public boolean copyChildren() {
		return (m_options & COPY_CHILDREN) != 0;
	}

	public boolean lockChildren() {
		return (m_options & LOCK_CHILDREN) != 0;
	}

	public boolean isReferential() {
		return (m_options & REFERENTIAL) != 0;
	}

	public boolean mapsToDirectoryName() {
		return (m_options & MAPS_TO_DIRECTORY_NAME) != 0;
	}

	public boolean mapsToFileName() {
		return (m_options & MAPS_TO_FILE_NAME) != 0;
	}

	public boolean isInternal() {
		return (m_options & INTERNAL) != 0;
	}

	/**
	 * Builds the id array so that PVCSID, if present, always sits at index 0. The other persistent
	 * ids follow from index 1 in insertion order. If PVCSID is absent, they start at index 0.
	 * getOffset needs m_offsetMap, so getAttributeArraySize() must already have run.
	 */
	public PvcsTypeId[] getPersistentAttrIds() {
		if (m_persistentAttrIdArray == null) {
			synchronized (this) {
				PvcsTypeId[] arr = new PvcsTypeId[m_persistentAttrIds.size()];
				/*
				 * Persistent indices.
				 */
				int[] offsetArr = new int[m_persistentAttrIds.size()];
				Enumeration elems = m_persistentAttrIds.elements();
				int i = m_persistentAttrIds.contains(PvcsTypeManager.PVCSID) ? 1 : 0;
				while (elems.hasMoreElements()) {
					PvcsTypeId attrId = (PvcsTypeId) elems.nextElement();
					int index;
					if (attrId == PvcsTypeManager.PVCSID) {
						index = 0;
					} else {
						index = i++;
					}
					arr[index] = attrId;
					offsetArr[index] = getOffset(attrId);
				}
				Object[] persistentData = new Object[2];
				persistentData[0] = arr;
				persistentData[1] = offsetArr;
				// Publishes m_persistentData before m_persistentAttrIdArray, because
				// getPersistentData uses the array field to decide whether the data is ready.
				m_persistentData = persistentData;
				m_persistentAttrIdArray = arr;
			}
		}
		return m_persistentAttrIdArray;
	}

	/**
	 * Returns an array where the first index is the array of attribute ids
	 * and the second index is an array of field offsets.
	 */
	public Object[] getPersistentData() {
		if (m_persistentAttrIdArray == null) {
			getPersistentAttrIds();
		}
		return m_persistentData;
	}

	/**
	 * getAttrIds() returns an Enumeration of the PvcsTypeId's of all of the
	 * attributes for this type.
	 */
	public Enumeration getAttrIds() {
		return m_attributeTypes.keys();
	}

	/**
	 * getAttrId(String) returns the PvcsTypeId corresponding to the attribute
	 * name or null if the attribute cannot be found.
	 */
	public PvcsTypeId getAttrId(String attrName) {
		if (attrName == null) {
			return null;
		}

		Enumeration keys = getAttrIds();
		while (keys.hasMoreElements()) {
			PvcsTypeId typeId = (PvcsTypeId) keys.nextElement();
			PvcsAttributeType type = getAttributeType(typeId);
			if (type.getName().equals(attrName)) {
				return typeId;
			}
		}

		return null;
	}

	/**
	 * Builds the list of copy attribute ids on first use with double-checked locking. After that,
	 * addAttributeType and removeAttributeType keep the list up to date.
	 */
	public Enumeration getCopyAttrIds() {
		if (m_copy == null) {
			synchronized (this) {
				if (m_copy == null) {
					Vector copy = new Vector(m_attributeTypes.size());

					// Two enumerations of an unchanged Hashtable visit keys and values in the same
					// order, so each key pairs with its own value.
					Enumeration keys = m_attributeTypes.keys();
					Enumeration elements = m_attributeTypes.elements();
					while (keys.hasMoreElements()) {
						PvcsTypeId typeId = (PvcsTypeId) keys.nextElement();
						PvcsAttributeType type = (PvcsAttributeType) elements
								.nextElement();
						if (type.isCopy()) {
							copy.addElement(typeId);
						}
					}
					m_copy = copy;
				}
			}
		}
		return m_copy.elements();
	}

	/**
	 * On first use, trims the internal vectors and computes the offset of
	 * every attribute; fixed attributes keep their fixed offsets.
	 */
	public int getAttributeArraySize() {
		// Zero means the offsets are not computed yet. Once set, the size is never reset to 0
		// here, so the layout is computed only once. For example, with 2 fixed attributes and 3
		// others, the others get offsets 2, 3 and 4, and the size is 5.
		if (m_attributeArraySize == 0) {
			synchronized (this) {
				m_childTypes.trimToSize();
				m_persistentAttrIds.trimToSize();
				int i = FIXED_ATTRS.size();
				m_offsetMap = new Hashtable(47);
				Enumeration keys = getAttrIds();
				while (keys.hasMoreElements()) {
					PvcsTypeId typeId = (PvcsTypeId) keys.nextElement();
					int index = FIXED_ATTRS.indexOf(typeId);
					if (index == -1) {
						index = i++;
					}
					m_offsetMap.put(typeId, new Integer(index));
				}
				m_attributeArraySize = i;
			}
		}
		return m_attributeArraySize;
	}

	/**
	 * The offsetMap must be computed for this type before getOffset(PvcsTypeId)
	 * is called. The offsets of the fixed attributes are defined at compile
	 * time.
	 */
	public int getOffset(PvcsTypeId attrId) {
		// Returns -1 for an attribute that has no offset. This throws if m_offsetMap has not been
		// built yet.
		Integer offset = (Integer) m_offsetMap.get(attrId);
		if (offset == null) {
			return -1;
		}
		return offset.intValue();
	}

	public void addChildType(PvcsType childType) {
		m_childTypes.addElement(childType);
		m_sortedChildTypes = null;
	}

	public void removeChildType(PvcsType childType) {
		m_childTypes.removeElement(childType);
		m_sortedChildTypes = null;
	}

	public Enumeration getChildTypes() {
		return m_childTypes.elements();
	}

	/**
	 * Sorts m_childTypes in place by collated name and caches it. The returned Vector is the same
	 * object as the child list, not a copy.
	 */
	public Vector getSortedTypes() {
		Vector sortedTypes = m_sortedChildTypes;
		if (sortedTypes != null) {
			return sortedTypes;
		}
		sortedTypes = m_childTypes;
		Sorting.sort(new VectorArray(sortedTypes), new BinaryPredicate() {
			public boolean execute(Object lhs, Object rhs) {
				return ((PvcsType) lhs).getNameCollationKey().compareTo(
						((PvcsType) rhs).getNameCollationKey()) < 0;
			}
		});

		m_sortedChildTypes = sortedTypes;
		return sortedTypes;
	}

	/**
	 * Checks that the specified type is an allowed child
	 * 
	 * @param childType
	 *            pvcs.suite.PvcsType - the child type
	 * @exception PvcsBadChildTypeException
	 *                thrown if the child type is not allowed
	 */
	public void checkChildType(PvcsType childType)
			throws PvcsBadChildTypeException {

		// Uses PvcsType.equals, which compares type ids.
		if (m_childTypes.contains(childType) == true) {
			return;
		}

		throw new PvcsBadChildTypeException(this.getName(), childType.getName());
	}

	/**
	 * Checks that the child type exists.
	 * 
	 * @param childTypeId
	 *            pvcs.suite.PvcsTypeId - the id of the child type
	 * @return boolean - true if the TypeId is found in the child type
	 *         collection.
	 */

	public boolean checkChildType(PvcsTypeId childTypeId) {
		Object child;

		for (int i = 0; i < m_childTypes.size(); i++) {
			child = m_childTypes.elementAt(i);
			// Relies on PvcsType.equals accepting a bare PvcsTypeId, so stored child types can
			// match the id passed in.
			if (child.equals(childTypeId) == true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks that the specified attribute is allowed for this type.
	 * 
	 * @param attrId
	 *            pvcs.suite.PvcsTypeId - the id of the attribute to check
	 * @exception PvcsBadAttributeException
	 *                the specified attribute is not allowed.
	 */
	public void checkAttribute(PvcsTypeId attrId, Object attrValue,
			PvcsEntity entity) {
		// Throws an unchecked exception for an unknown attribute id. Otherwise the attribute type
		// validates the value itself.
		PvcsAttributeType aType = (PvcsAttributeType) m_attributeTypes
				.get(attrId);
		if (aType == null) {
			throw new PvcsBadAttributeException(attrId, attrValue, entity);
		}

		aType.checkAttribute(attrValue, entity);
	}

	/**
	 * Checks that the specified attribute is persistent
	 * 
	 * @param attrId
	 *            pvcs.suite.PvcsTypeId - the id of the attribute to check
	 * @return boolean - true if the attribute is marked persistent
	 */
	public boolean isPersistent(PvcsTypeId attrId) {
		PvcsAttributeType type = (PvcsAttributeType) m_attributeTypes
				.get(attrId);
		if (type == null) {
			return false;
		}

		return type.isPersistent();
	}

	/**
	 * Checks that the specified attribute is internal
	 * 
	 * @param attrId
	 *            pvcs.suite.PvcsTypeId - the id of the attribute to check
	 * @return boolean - true if the attribute is marked internal
	 */
	public boolean isInternal(PvcsTypeId attrId) {
		PvcsAttributeType type = (PvcsAttributeType) m_attributeTypes
				.get(attrId);
		if (type == null) {
			return false;
		}

		return type.isInternal();
	}

	/**
	 * Checks that the specified attribute is a possible Filsystem path
	 * 
	 * @param attrId
	 *            pvcs.suite.PvcsTypeId - the id of the attribute to check
	 * @return boolean - true if the attribute is possibly a FS path
	 */
	public boolean isPossibleFSPath(PvcsTypeId attrId) {
		PvcsAttributeType type = (PvcsAttributeType) m_attributeTypes
				.get(attrId);
		if (type == null) {
			return false;
		}

		return type.isPossibleFSPath();
	}

	/**
	 * Checks that the specified attribute is workspace sensitive
	 * 
	 * @param attrId
	 *            pvcs.suite.PvcsTypeId - the id of the attribute to check
	 * @return boolean - true if the attribute is workspace sensitive
	 */
	public boolean isWorkspaceSensitive(PvcsTypeId attrId) {
		PvcsAttributeType type = (PvcsAttributeType) m_attributeTypes
				.get(attrId);
		if (type == null) {
			return false;
		}

		return type.isWorkspaceSensitive();
	}

	/**
	 * Checks that the specified attribute is a lazy attribute
	 * 
	 * @param attrId
	 *            pvcs.suite.PvcsTypeId - the id of the attribute to check
	 * @return boolean - true if the attribute is lazy
	 */
	public boolean isLazy(PvcsTypeId attrId) {
		PvcsAttributeType type = (PvcsAttributeType) m_attributeTypes
				.get(attrId);
		if (type == null) {
			return false;
		}

		return type.isLazy();
	}

	/**
	 * Searches for the specified attribute
	 * 
	 * @param attrId
	 *            pvcs.suite.PvcsTypeId - the id of the attribute to check
	 * @param bSettable
	 *            boolean - true if the attribute must be additionally settable
	 * @return boolean - true if the attribute is found
	 */
	public boolean hasAttribute(PvcsTypeId attrId, boolean bSettable) {
		PvcsAttributeType type = (PvcsAttributeType) m_attributeTypes
				.get(attrId);
		if (type == null) {
			return false;
		}

		// When bSettable is false, the attribute only needs to exist.
		return !bSettable || type.canSet();
	}

	/**
	 * Searches for the specified attribute and returns its type
	 * 
	 * @param attrId
	 *            pvcs.suite.PvcsTypeId - the id of the attribute to check
	 * @return PvcsAttributeType - the attribute type, null if attr not found
	 */
	public PvcsAttributeType getAttributeType(PvcsTypeId attrId) {
		return (PvcsAttributeType) m_attributeTypes.get(attrId);
	}

	/**
	 * Keeps each derived cache consistent with the attribute table. The persistent arrays are
	 * dropped and rebuilt lazily. The copy list is extended only if it already exists. Once the
	 * layout exists, a new attribute takes the next offset and the array size grows by one. Adding
	 * an id that is already present appends it again to these lists.
	 */
	public synchronized void addAttributeType(PvcsAttributeType attr) {
		m_attributeTypes.put(attr.getId(), attr);
		if (attr.isPersistent()) {
			m_persistentAttrIds.addElement(attr.getId());
			/*
			 * Reset data for this type.
			 */
			m_persistentData = null;
			m_persistentAttrIdArray = null;
		}
		if (m_copy != null && attr.isCopy()) {
			m_copy.addElement(attr.getId());
		}
		if (m_attributeArraySize > 0) {
			m_offsetMap.put(attr.getId(), new Integer(m_attributeArraySize++));
		}
	}

	/**
	 * Removes the specified PvcsAttributeType.
	 */
	public synchronized void removeAttributeType(PvcsTypeId attrId) {
		PvcsAttributeType attr = (PvcsAttributeType) m_attributeTypes
				.remove(attrId);
		if (attr == null) {
			return;
		}
		if (attr.isPersistent()) {
			m_persistentAttrIds.removeElement(attrId);
			m_persistentAttrIdArray = null;
		}
		if (m_copy != null) {
			m_copy.removeElement(attrId);
		}
		// Removing an attribute drops its offset but leaves the array size unchanged, so the
		// offsets of other attributes stay valid.
		if (m_attributeArraySize > 0) {
			m_offsetMap.remove(attrId);
		}
	}

	/**
	 * Adds all attribute types of the named attribute set to this type.
	 * 
	 * @param attrSetName
	 *            java.lang.String - the name of the attribute set.
	 */
	public void addAttributeSet(String attrSetName) throws PvcsAttributeSetNotFoundException {
		// Throws if the type manager has no set with this name.
		PvcsAttributeSet aSet = this.getTypeMgr().getAttributeSet(attrSetName);
		if (aSet == null) {
			throw new PvcsAttributeSetNotFoundException(attrSetName);
		}

		for (Enumeration e = aSet.getAttributeTypes(); e.hasMoreElements();) {
			addAttributeType((PvcsAttributeType) e.nextElement());
		}
	}

	/**
	 * Creates an instance by reflection, which needs a public no-argument constructor. It then
	 * calls the instance's public initType(PvcsType). Any reflective failure ends in
	 * initializationError, which throws, so this method never returns null.
	 */
	public PvcsEntityCore newEntity() {
		PvcsEntityCore entity = null;
		try {
			Class clazz = getImplementationClass();
			entity = (PvcsEntityCore) clazz.newInstance();
			Method m = clazz.getMethod("initType", new Class[] { PvcsType.class });
			m.invoke(entity, new Object[] { this });
		} catch (InstantiationException e) {
			initializationError(e);
		} catch (IllegalAccessException e) {
			initializationError(e);
		} catch (NoSuchMethodException e) {
			initializationError(e);
		} catch (InvocationTargetException e) {
			initializationError(e);
		}
		return entity;
	}

	/**
	 * Instantiates a PvcsAttribute corresponding to the specified attribute id.
	 * If the attribute id is not found, this method returns null. The
	 * corresponding PvcsAttribute is returned.
	 * 
	 * @param attrId
	 *            pvcs.suite.PvcsTypeId - the id of the attribute.
	 * @return PvcsAttribute - a new instance of PvcsAttribute, or null.
	 */
	public PvcsAttribute newAttribute(PvcsTypeId attrId, PvcsEntityCore parent) {
		PvcsAttributeType type = (PvcsAttributeType) m_attributeTypes
				.get(attrId);
		if (type == null) {
			return null;
		}

		return type.newAttribute(parent);
	}

	/**
	 * Gets the current ascending predicate for this PvcsType. If no predicate
	 * has been set, LessEntityByName is returned.
	 */
	public PvcsEntityBinaryPredicate getAscendingPredicate() {
		// Creates the default lazily. Passing null to the setter brings the default back on the
		// next get.
		if (m_ascendingPredicate == null) {
			m_ascendingPredicate = new LessEntityByName();
		}
		return m_ascendingPredicate;
	}

	/**
	 * Sets the ascending predicate for this PvcsType. Once this has been
	 * called, getAscendingPredicate() will return the object used as
	 * parameter rather than the default predicate.
	 */
	public void setAscendingPredicate(PvcsEntityBinaryPredicate predicate) {
		m_ascendingPredicate = predicate;
	}

	/**
	 * Gets the current descending predicate for this PvcsType. If no predicate
	 * has been set, GreaterEntityByName is returned.
	 */
	public PvcsEntityBinaryPredicate getDescendingPredicate() {
		if (m_descendingPredicate == null) {
			m_descendingPredicate = new GreaterEntityByName();
		}
		return m_descendingPredicate;
	}

	/**
	 * Sets the descending predicate for this PvcsType. Once this has been
	 * called, getDescendingPredicate() will return the object used as
	 * parameter rather than the default predicate.
	 */
	public void setDescendingPredicate(PvcsEntityBinaryPredicate predicate) {
		m_descendingPredicate = predicate;
	}

	/**
	 * Searches for the specified attribute and returns its value. Returns null
	 * if the attribute isn't found.
	 */
	public Object getAttribute(PvcsTypeId attrId) {
		// This per-type table of values is separate from m_attributeTypes.
		return m_data.get(attrId);
	}

	/**
	 * Sets the value of the specified attribute, putting it in the table of
	 * attributes if necessary.
	 */
	public void setAttribute(PvcsTypeId attrId, Object value) {
		m_data.put(attrId, value);
	}

	/**
	 * Removes the specified attribute value from this PvcsType and returns it.
	 * If the attribute isn't found, null is returned.
	 */
	public Object removeAttribute(PvcsTypeId attrId) {
		return m_data.remove(attrId);
	}

	/**
	 * Adds the specified PvcsTypeListener to this PvcsType.
	 */
	public synchronized void addPvcsTypeListener(PvcsTypeListener listener) {
		if (listener == null) {
			return;
		}
		PvcsTypeListener[] listeners;
		if (m_listeners == null) {
			listeners = new PvcsTypeListener[1];
			listeners[0] = listener;
		} else {
			int size = m_listeners.length;
			listeners = new PvcsTypeListener[size + 1];
			System.arraycopy(m_listeners, 0, listeners, 0, size);
			listeners[size] = listener;
		}
		m_listeners = listeners;
	}

	/**
	 * Removes the specified PvcsTypeListener from this PvcsType.
	 */
	public synchronized void removePvcsTypeListener(PvcsTypeListener listener) {
		if (m_listeners == null || listener == null) {
			return;
		}
		int size = m_listeners.length;
		int i;
		for (i = 0; i < size; i++) {
			// Matches by identity and removes only the first occurrence. Removing the last
			// listener leaves an empty array rather than null.
			if (m_listeners[i] == listener) {
				break;
			}
		}
		if (i == size) {
			/*
			 * The listener was not found.
			 */
			return;
		}
		PvcsTypeListener[] listeners = new PvcsTypeListener[size - 1];
		System.arraycopy(m_listeners, 0, listeners, 0, i);
		System.arraycopy(m_listeners, i + 1, listeners, i, size - i - 1);
		m_listeners = listeners;
	}

	/**
	 * Calls the initEntity() method on all of the listeners of this type.
	 */
	public void initEntity(PvcsEntity entity, Object[] args)
			throws PvcsEntityCreationException {
		if (m_listeners == null) {
			return;
		}
		PvcsTypeListener[] listeners = m_listeners;
		PvcsTypeEvent event = null;
		for (int i = 0; i < listeners.length; i++) {
			if (event == null) {
				event = new PvcsTypeEvent(this, entity, args);
			}
			listeners[i].initEntity(event);
		}
	}

	/**
	 * Calls the postCreate() method on all of the listeners of this type.
	 */
	public void postCreate(PvcsEntity entity, Object[] args) {
		if (m_listeners != null) {
			PvcsTypeListener[] listeners = m_listeners;
			PvcsTypeEvent event = null;
			for (int i = 0; i < listeners.length; i++) {
				if (event == null) {
					event = new PvcsTypeEvent(this, entity, args);
				}
				listeners[i].postCreate(event);
			}
		}
	}

	/**
	 * Calls the postInit() method on all of the listeners of this type.
	 */
	public void postInit(PvcsEntity entity) {
		if (m_listeners == null) {
			return;
		}
		PvcsTypeListener[] listeners = m_listeners;
		PvcsTypeEvent event = null;
		for (int i = 0; i < listeners.length; i++) {
			if (event == null) {
				event = new PvcsTypeEvent(this, entity);
			}
			listeners[i].postInit(event);
		}
	}

	/**
	 * Calls the addedToContainer() method on all of the listeners of this type.
	 */
	public void addedToContainer(PvcsEntity entity) {
		if (m_listeners == null) {
			return;
		}
		PvcsTypeListener[] listeners = m_listeners;
		PvcsTypeEvent event = null;
		for (int i = 0; i < listeners.length; i++) {
			if (event == null) {
				event = new PvcsTypeEvent(this, entity);
			}
			listeners[i].addedToContainer(event);
		}
	}

	/**
	 * Calls the removedFromContainer() method on all of the listeners of this
	 * type.
	 */
	public void removedFromContainer(PvcsEntity entity) {
		if (m_listeners == null) {
			return;
		}
		PvcsTypeListener[] listeners = m_listeners;
		PvcsTypeEvent event = null;
		for (int i = 0; i < listeners.length; i++) {
			if (event == null) {
				event = new PvcsTypeEvent(this, entity);
			}
			listeners[i].removedFromContainer(event);
		}
	}

	/**
	 * Calls the addingToContainer() method on all of the listeners of this
	 * type.
	 */
	public void addingToContainer(PvcsEntity entity)
			throws PvcsLockedByOtherException {
		if (m_listeners == null) {
			return;
		}
		PvcsTypeListener[] listeners = m_listeners;
		PvcsTypeEvent event = null;
		for (int i = 0; i < listeners.length; i++) {
			if (event == null) {
				event = new PvcsTypeEvent(this, entity);
			}
			listeners[i].addingToContainer(event);
		}
	}

	/**
	 * Calls the removingFromContainer() method on all of the listeners of this
	 * type.
	 */
	public void removingFromContainer(PvcsEntity entity)
			throws PvcsLockedByOtherException {
		if (m_listeners == null) {
			return;
		}
		PvcsTypeListener[] listeners = m_listeners;
		PvcsTypeEvent event = null;
		for (int i = 0; i < listeners.length; i++) {
			if (event == null) {
				event = new PvcsTypeEvent(this, entity);
			}
			listeners[i].removingFromContainer(event);
		}
	}

	/**
	 * Calls the preCreateChildFrom() method on all of the listeners of this
	 * type.
	 */
	public void preCreateChildFrom(PvcsEntity entityFrom, Object[] args)
			throws PvcsEntityCreationException {
		if (m_listeners == null) {
			return;
		}
		PvcsTypeListener[] listeners = m_listeners;
		PvcsTypeEvent event = null;
		for (int i = 0; i < listeners.length; i++) {
			if (event == null) {
				event = new PvcsTypeEvent(this, entityFrom, args);
			}
			listeners[i].preCreateChildFrom(event);
		}
	}

	/**
	 * Calls the creatingChildFrom() method on all of the listeners of this
	 * type.
	 */
	public void creatingChildFrom(PvcsEntity entityFrom, Object[] args)
			throws PvcsIoException, IOException {
		if (m_listeners == null) {
			return;
		}
		PvcsTypeListener[] listeners = m_listeners;
		PvcsTypeEvent event = null;
		for (int i = 0; i < listeners.length; i++) {
			if (event == null) {
				event = new PvcsTypeEvent(this, entityFrom, args);
			}
			listeners[i].creatingChildFrom(event);
		}
	}

	/**
	 * Two PvcsTypes are equals iff they have the same PvcsTypeId.
	 */
	public boolean equals(Object obj) {
		// An argument that is not a PvcsType is compared directly with this type's id. This makes
		// type.equals(typeId) true, but the relation is not symmetric.
		if (obj != null && obj instanceof PvcsType) {
			PvcsType other = (PvcsType) obj;
			return getTypeId().equals(other.getTypeId());
		} else {
			return getTypeId().equals(obj);
		}
	}

	public int hashCode() {
		return getTypeId().hashCode();
	}

	/**
	 * Reports an error in initializing the implementation class of this type
	 * and throws a wrapped InstantiationException.
	 */
	protected final void initializationError(Exception e) {
		System.out.println(I18n.getStr(PvcsAccessDeniedException.class,
				"MSG_CLASS_INITIALIZATION_ERROR",
				"Cannot initialize Class for type: {0}", getName()));
		System.out.println(I18n.getStr(PvcsAccessDeniedException.class,
				"MSG_CLASS_NAME", "Class name: {0}", m_classId.toString()));
		throw new PvcsWrappedRuntimeException(new InstantiationException(
				getName()));
	}

}
