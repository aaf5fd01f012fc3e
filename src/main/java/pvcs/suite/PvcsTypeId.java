package pvcs.suite;

import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * PvcsTypeId is an identifier for entity types in the Configuration Management
 * repository, named either by a string or by an integer.  The 'original' instance
 * for a name is kept in a registry.
 *
 * <p>
 * Type identifiers are used as keys in hash tables.
 * The hash code is cached.
 *</p>
 */
public final class PvcsTypeId implements Serializable
{
	static final long   serialVersionUID = 6501L;

	/**
	 * The string name
	 */
    protected String    m_string = null;

	/**
	 * The integer name representation
	 */
    protected int       m_int = -1;  // String or Int not both

	/**
	 * The hash code of the name
	 */
    protected transient int         m_hashCode;

	/**
	 * Alternate version 1 name
	 */
    protected transient String      m_v1String = null;

    /**
     * Mapping from descriptions (String, Integer) to original PvcsTypeId instances
     */
    protected static Hashtable  c_map = new Hashtable();

    /**
     * Mapping from version 1 attribute name to PvcsTypeId instances
     */
    protected static Hashtable  c_mapV1StringToPvcsTypeId = new Hashtable();

    /**
     * Construct a PvcsTypeId for the entity type name
     */
    public PvcsTypeId(String string)
    {
        m_string = string;
        // The hash code is computed once here and again in readObject, because it is transient; a
        // null name throws NullPointerException before the registry is touched.
        m_hashCode = m_string.hashCode();
        // Registering in the constructor makes the newest instance for a name the original,
        // replacing any earlier one with the same key.
        c_map.put(string, this);
    }

    /**
     * Construct a PvcsTypeId for the entity type number
     */
    public PvcsTypeId(int n)
    {
        m_int = n;
		// Numeric ids hash to themselves, so id 5 and a string id whose hashCode is 5 share a
		// bucket but still differ under equals.
		m_hashCode = m_int;  // same
        c_map.put(new Integer(n), this);
    }

// Access to real instances

    /**
     * Look up the original instance of the type id
     */
    public PvcsTypeId findOriginal()
    {
        // A string id is keyed by its name and a numeric id by its boxed int, matching the keys
        // the constructors register.
        return  m_string != null ?
                (PvcsTypeId)c_map.get(m_string) :
                (PvcsTypeId)c_map.get(new Integer(m_int));
    }

    /**
     * Look up the original instance of the type id with the name
     */
    public static PvcsTypeId findOriginal(String name)
    {
        return (PvcsTypeId)c_map.get(name);
    }

    /**
     * Look up the original instance of the type id with the id
     */
    public static PvcsTypeId findOriginal(Integer n)
    {
        return (PvcsTypeId)c_map.get(n);
    }

    /**
     * Look up the original instance of the type id with the id;
     * Coerces to the correct type
     */
    public static PvcsTypeId findOriginal(Number o)
    {
        // Any non-Integer Number is truncated by intValue, so 3.9 looks up id 3.
        return  o instanceof Integer ?
                findOriginal((Integer)o) :
                findOriginal(o.intValue());
    }

    /**
     * Look up the original instance of the type id with the id;
     */
    public static PvcsTypeId findOriginal(int n)
    {
        return findOriginal(new Integer(n));
    }

    /**
     * Look up the original instance of the V1 attribute name
     */
    public static PvcsTypeId findV1TypeId(Object v1StringOrName)
	{
		// This map is filled only by mapV1String, so it returns null until that has been called
		// for the name.
		return (PvcsTypeId)c_mapV1StringToPvcsTypeId.get(v1StringOrName);
	}

    /**
     * Compare two type ids
     */
    public int compareTo(PvcsTypeId typeId)
    {
        // Every numeric id sorts before every string id; numeric ids compare by value and string
        // ids lexically.
        String  s1 = m_string,
                s2 = typeId.m_string;
        if (s1 == null)
        {
            if (s2 == null)
            {
                int n1 = m_int,
                    n2 = typeId.m_int;
                return n1 == n2 ? 0 : (n1 < n2 ? -1 : 1);
            }
            else
                return -1;  // s1 is numeric and lower than any string values
        }
        else if (s2 == null)
            return 1;  // s2 is numeric and lower than any string values
        else
            return s1.compareTo(s2);
    }

    /**
     * Map to the v1 string
     */
    public void mapV1String(String v1String)
	{
		m_v1String = v1String;
		// A later call with the same v1 string rebinds it to the later instance.
		c_mapV1StringToPvcsTypeId.put(v1String, this);
	}

    /**
     * Returns the v1 string
     */
    public String getV1String()
	{
		return m_v1String;
    }

    /**
     * Returns the integer value of the instance, -1 if none
     */
    public int getIntValue()
	{
		return m_int;
    }

    /**
     * Returns a string representation of the type id
     */
    public String toString()
    {
		// Falls back from the name to the v1 name to the hex form, which is null for ids below
		// zero.
		if (m_string != null)
			return m_string;
		else if (m_v1String != null)
			return m_v1String;
		else
			return toIntIdString();
    }

    /**
     * Returns the int value as a type id in the form PvcsTypeId&lt;0xhigh&gt;&lt;low&gt;.
     * If the int value is negative, this is not a valid type id and null is
     * returned
     */
    public String toIntIdString()
    {
        if (m_int < 0)
            return null;
        else
        {
            // Splits the id into a high 16-bit part shown in hex and a low 16-bit part shown in
            // decimal; 0x00020005 gives PvcsTypeId<0x2><5>.
            int i = m_int,
                n = i & 65535,
                m = i >> 16;

            return "PvcsTypeId<0x" + Integer.toHexString(m) + "><" + n + ">";
        }
    }

    /**
     * Obligatory
     */
    public int hashCode()           
	{
		return m_hashCode;  
	}

    /**
     * Obligatory
     */
    public boolean equals(Object o)
    {
        boolean b = false;
        if (o instanceof PvcsTypeId)
        {
            PvcsTypeId  tid = (PvcsTypeId)o;
            // Only the receiver's field decides the comparison mode, so a numeric id is equal to a
            // string id holding the same m_int.
            b = m_string == null ?
					m_int == tid.m_int :
                    m_string.equals(tid.m_string);
        }
        return b;
    }

    /**
     * Obligatory
     */
    private void writeObject(ObjectOutputStream out) throws IOException, NotActiveException
    {
        out.defaultWriteObject();
    }

    /**
     * Obligatory
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException, NotActiveException
    {
        in.defaultReadObject();

        // Recompute hash codes
        m_hashCode = m_string == null ? m_int : m_string.hashCode();
    }
}
