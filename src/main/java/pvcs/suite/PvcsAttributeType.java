/*
 * Describes one kind of entity attribute (its id, display name, implementation class name, default
 * value and a bit mask of options) and produces new attribute values from that description. The
 * constructor checks the option combination and records workspace-sensitive ids in a list shared
 * by all instances. newAttribute builds each value in steps: it follows an alias, instantiates the
 * implementation class, fills in a cloned or freshly created default, binds helpers to the entity
 * core, and wraps plain values in BaseAttribute. fromExportString turns exported text back into a
 * value, using one cached prototype per implementation class.
 */
package pvcs.suite;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsRuntimeException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.util.PvcsReflect;

public class PvcsAttributeType {
    /**
     * Shared zero that createInstance returns for Integer-typed attributes, since Integer has no
     * no-argument constructor.
     */
    public final static Integer INTZERO = new Integer(0);

	/**
	 * Option flags are distinct powers of two combined with bitwise OR into m_options; for
	 * example, PERSISTENT | LAZY gives 12.
	 */
	public final static int DO_NOT_SET =               1;
	public final static int WORKSPACE_SENSITIVE =      2;
	public final static int PERSISTENT =               4;
	public final static int LAZY = 		               8;
	public final static int ALIAS =				      16;
	public final static int CLONE_DEFAULT_VALUE =     32;
	public final static int DEFAULT_IS_CLASS =        64;
	public final static int COPY =     		         128;
	public final static int INTERNAL =		         256;
	public final static int MAY_BE_FS_PATH =         512;

	private final static String METHOD_NAME = "clone"; //$NON-NLS-1$
	/**
	 * Empty argument list for reflective calls to the no-argument clone method.
	 */
	private final static Object [] METHOD_PARMS = {};
	/**
	 * Ids of every constructed workspace-sensitive type, shared by all instances; an id already
	 * present is not added again.
	 */
	protected static Vector c_workspaceSensitiveAttrIds = new Vector(5);

	protected PvcsTypeId m_id;
	private String m_name;
	protected Object m_defaultValue;
	/**
	 * Set only when CLONE_DEFAULT_VALUE is given with a non-null default; newAttribute invokes it
	 * once for each new value.
	 */
	protected Method m_cloneMethod;
	protected String m_classId;
	protected int m_options;
	protected transient Class m_class;
	/**
	 * Target id that newAttribute uses only when the ALIAS bit is set in m_options.
	 */
	protected PvcsTypeId m_mapsTo;

	/**
	 * One prototype PvcsAttribute per implementation class, filled by getPvcsAttribute and used by
	 * fromExportString.
	 */
	protected static Hashtable c_attributes = new Hashtable();
/**
 * Creates an attribute type that maps to another attribute type.
 */
public PvcsAttributeType(PvcsTypeId id, PvcsTypeId mapsTo, String name, int options) {
	// Alias types get no class id and no default value, so with ALIAS set, newAttribute relies on
	// m_mapsTo alone.
	this(id, name, null, options, null);
	m_mapsTo = mapsTo;
}
public PvcsAttributeType(PvcsTypeId id, String name, String classId, int options) {
	this(id, name, classId, options, null);
}
public PvcsAttributeType(PvcsTypeId id, String name, String classId) {
	this(id, name, classId, 0, null);
}
public PvcsAttributeType(PvcsTypeId id, String name) {
	this(id, name, null, 0, null);
}
public PvcsAttributeType(PvcsTypeId id, String name, String classId, int options, Object defaultValue) {
	super();
	m_id = id;
	m_name = name;
	m_classId = classId;
	m_options = options;
	m_defaultValue = defaultValue;
	// The check is by id equality, so constructing a second type with the same id leaves the list
	// unchanged.
	if (isWorkspaceSensitive() && !c_workspaceSensitiveAttrIds.contains(id)) {
		c_workspaceSensitiveAttrIds.addElement(id);
	}

	// Both bits are tested together: options 96 (32 | 64) throw, while 32 or 64 alone pass.
	if ((m_options & (CLONE_DEFAULT_VALUE | DEFAULT_IS_CLASS)) == (CLONE_DEFAULT_VALUE | DEFAULT_IS_CLASS)) {
		throw new PvcsRuntimeException(I18n.getStr(this, "MUTUAL_EXCL", "Options CLONE_DEFAULT_VALUE and DEFAULT_IS_CLASS are mutually exclusive.")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	if ((m_options & DEFAULT_IS_CLASS) != 0) {
		// The default value must be a Class
		if (!(defaultValue instanceof Class)) {
			throw new PvcsRuntimeException(I18n.getStr(this, "DFT_NOT_CLASS", "The default value is not of type Class")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	} else {
		// A null default with CLONE_DEFAULT_VALUE is accepted without a clone lookup, and
		// newAttribute then skips cloning.
		if (((m_options & CLONE_DEFAULT_VALUE) != 0) && (m_defaultValue != null)) {
			try {
				if (!(m_defaultValue instanceof Cloneable)) {
					throw new PvcsRuntimeException(I18n.getStr(this, "DFT_NOT_CLONEABLE", "The default value does not implement Cloneable")); //$NON-NLS-1$ //$NON-NLS-2$
				}
				// Looked up once here and reused for every clone made in newAttribute.
				m_cloneMethod = PvcsReflect.findMethod(m_defaultValue, METHOD_NAME, METHOD_PARMS);
			}
			catch(InvocationTargetException ite) {
				throw new PvcsRuntimeException(ite.getMessage());
			}
		}
	}
}
/**
 * Equality is by id only, and a type also equals a bare id: when obj is not an attribute type, the
 * id itself is compared with obj.
 */
public boolean equals(Object obj) {
	if (obj != null && obj instanceof PvcsAttributeType) {
		PvcsAttributeType at = (PvcsAttributeType)obj;
		return getId().equals(at.getId());
	}
	return getId().equals(obj);
}
/**
 * Return the ids of all workspace sensitive attribute types.
 * 
 * @return <code>Enumeration</code> of ids
 */
public static Enumeration getWorkspaceSensitiveIds() {
	return c_workspaceSensitiveAttrIds.elements();
}
public boolean canSet() {
	return (m_options & DO_NOT_SET) == 0;
}
protected Object createInstance(){
	Object result = null;
	try {
		Class implementationClass = getImplementationClass();
		if (implementationClass == null) {
			System.out.println(I18n.getStr(this,"CLASS_NOT_FOUND", "Class: {0} not found.", m_classId)); //$NON-NLS-1$ //$NON-NLS-2$
			System.out.println(I18n.getStr(this, "FOR_ATTRIBUTE_TYPE", "For Attribute Type: {0}", getName())); //$NON-NLS-1$ //$NON-NLS-2$
			throw new PvcsWrappedRuntimeException(new InstantiationException(m_classId));
		}
		// Integer cannot be built by newInstance, so every Integer attribute starts from the
		// shared INTZERO.
		if (implementationClass == (integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass)) {
			result = INTZERO;
		}
		else {
			// Needs an accessible no-argument constructor; otherwise the handlers below print the
			// class and type, then rethrow the exception wrapped.
			result = implementationClass.newInstance();
		}
	}
	catch(InstantiationException ie) {
		System.out.println(I18n.getStr(this,"CANNOT_INSTANTIATE_CLASS", "Cannot instantiate Class: {0}", m_classId)); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println(I18n.getStr(this, "FOR_ATTRIBUTE_TYPE", "For Attribute Type: {0}", getName())); //$NON-NLS-1$ //$NON-NLS-2$
		throw new PvcsWrappedRuntimeException(ie);
	}
	catch(IllegalAccessException iae) {
		System.out.println(I18n.getStr(this,"CANNOT_INSTANTIATE_CLASS", "Cannot instantiate Class: {0}", m_classId)); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println(I18n.getStr(this, "FOR_ATTRIBUTE_TYPE", "For Attribute Type: {0}", getName())); //$NON-NLS-1$ //$NON-NLS-2$
		throw new PvcsWrappedRuntimeException(iae);
	}
	return result;
}
/**
 * Only the DO_NOT_SET option is checked; value and entity are used just for the exception message.
 */
public void checkAttribute(Object value, PvcsEntity entity) {
	if (!canSet()) {
		throw new PvcsBadAttributeException(getName(), value, entity);
	}
}
public int hashCode() {
	return getId().hashCode();
}
public boolean isAlias() {
	return (m_options & ALIAS) != 0;
}
public boolean isCopy() {
	return (m_options & COPY) != 0;
}
public boolean isInternal() {
	return (m_options & INTERNAL) != 0;
}
public boolean isLazy() {
	return (m_options & LAZY) != 0;
}
public boolean isPossibleFSPath() {
	return (m_options & MAY_BE_FS_PATH) != 0;
}
public boolean isPersistent() {
	return (m_options & PERSISTENT) != 0;
}
public boolean isWorkspaceSensitive() {
	return (m_options & WORKSPACE_SENSITIVE) != 0;
}
/**
 * Create a new attribute of this type for the supplied core.
 * 
 * @return <code>PvcsAttribute</code> value
 */
public PvcsAttribute newAttribute(PvcsEntityCore core) {
	// An alias returns the attribute the core holds for m_mapsTo instead of creating a new one.
	if (isAlias()) {
		return core.fetchAttribute(m_mapsTo);
	}
	Object defaultValue = m_defaultValue;
	// With a class id, the created instance replaces m_defaultValue, which then only seeds the
	// instance if that instance is a PvcsAttribute. For example, class java.lang.Integer yields
	// INTZERO, which is not a PvcsAttribute and ends up wrapped in a BaseAttribute holding 0.
	if (m_classId != null) {
		defaultValue = createInstance();
		if (defaultValue instanceof PvcsAttribute) {
			Object defaultValueObject = m_defaultValue;
			// If the default value is to be cloned, we will attempt to do that here.
			if ((m_options & CLONE_DEFAULT_VALUE) != 0) {
				if (defaultValueObject != null) {
					try {
						// Each new attribute gets its own copy, so attributes of different
						// entities don't share one mutable default object.
						defaultValueObject = m_cloneMethod.invoke(defaultValueObject, METHOD_PARMS);
					}
					catch(IllegalAccessException iae) {
						throw new PvcsRuntimeException(iae.getMessage());
					}
					catch(InvocationTargetException ite) {
						throw new PvcsRuntimeException(ite.getMessage());
					}
				}
			}
			if ((m_options & DEFAULT_IS_CLASS) != 0) {
				try {
					// With DEFAULT_IS_CLASS the default is a Class, as checked in the constructor,
					// and a fresh instance of it becomes the value.
					defaultValueObject = ((Class)defaultValueObject).newInstance();
				}
				catch(InstantiationException ie) {
					System.out.println(I18n.getStr(this,"CANNOT_INSTANTIATE_DFT_CLASS", "Cannot instantiate default Class ")); //$NON-NLS-1$ //$NON-NLS-2$
					System.out.println(I18n.getStr(this, "FOR_ATTRIBUTE_TYPE", "For Attribute Type: {0}", getName())); //$NON-NLS-1$ //$NON-NLS-2$
					throw new PvcsWrappedRuntimeException(ie);
				}
				catch(IllegalAccessException iae) {
					System.out.println(I18n.getStr(this,"CANNOT_INSTANTIATE_DFT_CLASS", "Cannot instantiate default Class ")); //$NON-NLS-1$ //$NON-NLS-2$
					System.out.println(I18n.getStr(this, "FOR_ATTRIBUTE_TYPE", "For Attribute Type: {0}", getName())); //$NON-NLS-1$ //$NON-NLS-2$
					throw new PvcsWrappedRuntimeException(iae);
				}
			}
			((PvcsAttribute)defaultValue).setValue(defaultValueObject);
		}
	}
	// Helper values are bound to the owning core before they are returned.
	if (defaultValue instanceof PvcsHelper) {
		((PvcsHelper)defaultValue).init(core);
	}
	if (defaultValue instanceof PvcsAttribute) {
		return (PvcsAttribute)defaultValue;
	}
	else {
		// Plain values, such as an Integer or an uncloned default object, are wrapped so every
		// caller receives a PvcsAttribute.
		return new BaseAttribute(defaultValue);
	}
}
/**
 * Builds at most one prototype per class and caches it. If instantiation fails, nothing is cached
 * and null is returned, so the next call tries again.
 */
protected static PvcsAttribute getPvcsAttribute(PvcsAttributeType type) {
	Class cls = type.getImplementationClass();
	PvcsAttribute attr = (PvcsAttribute)c_attributes.get(cls);
	if (attr == null) {
		try {
			attr = (PvcsAttribute)cls.newInstance();
			c_attributes.put(cls, attr);
		}
		catch(Exception ex) {
		}
	}
	return attr;
}
/**
 * Reconstitute a value of this type from an exported String.
 * 
 * @return <code>Object</code> value
 */
public Object fromExportString(String source) {
	// Types without a class id return the text unchanged.
	Object retval = source;
	if (m_classId != null) {
		// Integer types parse the text with Integer.valueOf, which throws NumberFormatException
		// for non-numeric text; for example, "42" gives 42.
		if (m_classId.equals((integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass).getName())) { //$NON-NLS-1$
			retval = Integer.valueOf(source);
		}
		else {
			// Other classes delegate to the cached prototype; if none could be built, the source
			// string is returned as is.
			PvcsAttribute attr = getPvcsAttribute(this);
			if (attr != null) {
				retval = attr.fromExportString(source);
			}
		}
	}
	return retval;
}
/**
 * Return the implementation class.
 * 
 * @return <code>Class</code> value
 */
public Class getImplementationClass() {
	// The class is resolved on first use and cached; if it is missing, it is logged and the
	// exception is rethrown wrapped.
	if (m_class == null) {
		try {
			m_class = Class.forName(m_classId);
		}
		catch(ClassNotFoundException cnfe) {
			System.out.println(I18n.getStr(this,"CLASS_NOT_FOUND", "Class: {0} not found.", m_classId)); //$NON-NLS-1$ //$NON-NLS-2$
			System.out.println(I18n.getStr(this, "FOR_ATTRIBUTE_TYPE", "For Attribute Type: {0}", getName())); //$NON-NLS-1$ //$NON-NLS-2$
			throw new PvcsWrappedRuntimeException(cnfe);
		}
	}
	return m_class;
}
/**
 * Return the attribute class identifier.
 * 
 * @return <code>String</code> value
 */
public String getClassId() {
	return m_classId;
}
/**
 * Return the attribute id.
 * 
 * @return <code>PvcsTypeId</code> attribute id
 */
public PvcsTypeId getId() {
	return m_id;
}
/**
 * Return the attribute name.
 * 
 * @return <code>String</code> attribute name
 */
public String getName() {
	// An empty name is replaced once by the id's text and stored, so later calls return it
	// directly.
	if (m_name.length() == 0) {
		m_name = m_id.toString();
	}
	return m_name;
}
/**
 * Return the default value.
 * 
 * @return <code>Object</code> default value
 */
public Object getDefaultValue() {
	return m_defaultValue;
}

	/**
	 * Lazily cached Integer class, shared by createInstance and fromExportString.
	 */
	static Class integerClass;

    /**
     * Converts a failed lookup into NoClassDefFoundError so the cache expressions above can call
     * it inline.
     */
    static Class classForName(String className) {
        Class retval = null;
        try {
            retval = Class.forName(className);
        } catch(ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
        return retval;
    }
}
