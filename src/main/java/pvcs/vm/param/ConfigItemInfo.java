package pvcs.vm.param;

import java.io.Serializable;

/**
 * 	This class contains and returns information about a configuration item.
 */
public class ConfigItemInfo implements Serializable {

	//
	// PUBLIC CONSTRUCTORS
	//

	public ConfigItemInfo(int type, int parent, String name,
						  String description, ConfigItemInfoFlags flags) {
		m_type = type;
		// The parent is an item type number, not a reference to another item.
		m_parent = parent;
		m_name = name;
		m_description = description;
		m_flags = flags;
	}
	
	//
	// PUBLIC INSTANCE METHODS
	//

	/**
	 * 	Returns the type of this configuration item.  This value is one of the
	 * 	predefined configuration item values defined in the interface
	 * 	{@link ConfigItemType ConfigItemType}.
	 *
	 * 	@return		The type of this configuration item, as defined in the
	 * 				interface {@link ConfigItemType ConfigItemType}.
	 */
	public int getType() {
		return m_type;
	}

	/**
	 * 	Returns the parent type of this configuration item.
	 */
	public int getParent() {
		return m_parent;
	}

	/**
	 * 	Returns the name of this configuration item.
	 *
	 * 	@return		The name of this configuration item.
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * 	Returns a description of this configuration item.
	 *
	 * 	@return		A description of this configuration item.
	 */
	public String getDescription() {
		return m_description;
	}

	/**
	 * Returns the held flags instance itself, so changes made through it show up in this item.
	 */
	public ConfigItemInfoFlags getFlags() {
		return m_flags;
	}
	
	/**
	 * 	Returns a string representation of the information in this
	 * 	configuration item.
	 *
	 * 	@return		A printable representation of this configuration item.
	 */
	public String toString() {
		// Each field is written on its own line, ending with a newline, and null values print as
		// "null".
		StringBuffer result = new StringBuffer();
		result.append("Type:         ").append(m_type).append('\n');
		result.append("Parent:       ").append(m_parent).append('\n');
		result.append("Name:         ").append(m_name).append('\n');
		result.append("Description:  ").append(m_description).append('\n');
		result.append("Flags:        ").append(m_flags).append('\n');
		return result.toString();
	}

	//
	// PRIVATE INSTANCE DATA
	//

	/** The type of this configuration item. */
	private int m_type;

	/** The parent of this configuration item. */
	private int m_parent;

	/** The name of this configuration item. */
	private String m_name;

	/** The description of this configuration item. */
	private String m_description;

	private ConfigItemInfoFlags m_flags;
	
}
