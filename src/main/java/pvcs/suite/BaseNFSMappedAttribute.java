package pvcs.suite;

import pvcs.io.file.PvcsNFSMap;

/**
 * Internal class implementation of a PvcsAttribute (name-value pair),
 * the values of which are always maintained in DOS format.
 */
public class BaseNFSMappedAttribute extends BaseAttribute {
	protected Object m_mappedValue = null;

	/**
	 * Create a new attribute with no value.
	 */
	public BaseNFSMappedAttribute() {
		super(null);
	}

	/**
	 * Create a new attribute with the given value.
	 * For BaseNFSMappedAttribute,
	 * we assume the provided value is a DOS-format pathspec.
	 */
	public BaseNFSMappedAttribute(Object value) {
		super(value);
	}

	//////////////////////////////////////////////////////////////////

	/**
	 * Return the value mapped to NFS format.
	 */
	public Object getValue() {
		if (m_value == null) {
			// A null stored value is returned without mapping, and the mapped cache stays empty.
			return m_value;
		}
		if (m_mappedValue == null) {
			// The DOS-to-NFS conversion is done once and cached.
			m_mappedValue = PvcsNFSMap.getNFSMap().mapDOSToNFS((String)m_value);
		}
		return m_mappedValue;
	}

	/**
	 * Convert the specified value to DOS format.
	 */
	public void setValue(Object mappedValue) {
		if (mappedValue != null) {
			// The caller's NFS form is cached as given, and the DOS form is kept as the stored
			// value.
			m_mappedValue = mappedValue;
			m_value = PvcsNFSMap.getNFSMap().mapNFSToDOS((String)mappedValue);
		}
		else {
			// Setting null clears the stored value but leaves any earlier mapped value cached.
			// getValue() still returns null because it tests m_value first.
			m_value = mappedValue;
		}
	}

	//////////////////////////////////////////////////////////////////
	
	public void setPersistentValue(Object persistentValue) { m_value = persistentValue; m_mappedValue = null; }
	
	/**
	 * Persistent access reads and writes the DOS form directly, without mapping. A persistent set
	 * clears the cached mapped value.
	 */
	public Object getPersistentValue() { return m_value; }
}
