package pvcs.vm.param;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Maps Integer keys to Integer values; the table passed in is held by reference, not copied.
 */
public class ConfigItemIntegerValueList extends ConfigItemValue
	implements java.io.Serializable
{

	/** Instance variable contining the names-values as a hashtable */
	private Hashtable m_value;

	/**
	 * @param	value	a <CODE>Hashtable</CODE> containing the Integer-Integer values
	 * @param	itemFlags	a <CODE>ConfigItemValueFlags</CODE> for this value
	 * Construct a <CODE>ConfigItemIntegerValueList</CODE> object
	 */
	public ConfigItemIntegerValueList(Hashtable value, ConfigItemValueFlags itemFlags)
	{
		super(itemFlags);
		m_value = value;
	}

	/**
	 * A Hashtable lookup, so a null key throws NullPointerException instead of returning false.
	 */
	public boolean hasInteger(Integer i)
	{
		return(m_value.containsKey(i));
	}

	/**
	 * @param	i	<CODE>Integer</CODE> 
	 * returns the value; if non exists, return null
	 */
	public Integer getValue(Integer i)
	{
		// Returns null when the key is absent; a stored non-Integer value fails this cast with
		// ClassCastException.
		return((Integer) m_value.get(i));
	}

	/** returns an Enumumeration of the integer */
	public Enumeration getIntegers()
	{
		// Key order follows the Hashtable and is not sorted.
		return(m_value.keys());
	}
	
	/** returns as a String */
	public String toString()
	{
		return(String.valueOf(m_value));
	}
}
