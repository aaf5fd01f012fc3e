package pvcs.vm.param;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds an ordered list of String values; the Vector passed in is held by reference.
 */
public class ConfigItemStringList extends ConfigItemValue
	implements java.io.Serializable
{
	/**
	 * This instance variable contains the values of this list
	 */
	private Vector m_value;

	/**
	 * @param	value	a <CODE>Vector</CODE> containing <CODE>String</CODE> values
	 * @param	itemFlags	a <CODE>ConfigItemValueFlags</CODE>
	 * Creates a <CODE>ConfigItemStringList</CODE> object
	 */
	public ConfigItemStringList(Vector value, ConfigItemValueFlags itemFlags)
	{
		super(itemFlags);
		m_value = value;
	}

	/**
	 * returns an enumeration of values for this list
	 */
	public Enumeration getValues()
	{
		// Enumerates in Vector order; a null vector throws NullPointerException here.
		return(m_value.elements());
	}
	
	/** returns as a String */
	public String toString()
	{
		return(String.valueOf(m_value));
	}
}
