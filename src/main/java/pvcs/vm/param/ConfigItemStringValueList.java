package pvcs.vm.param;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Maps String keys to String values; the table is held by reference, not copied.
 */
public class ConfigItemStringValueList extends ConfigItemValue
	implements java.io.Serializable
{

	/** Instance variable contining the names-values as a hashtable */
	private Hashtable m_value;

	/**
	 * @param	value	a <CODE>Hashtable</CODE> containing the String-String values
	 * @param	itemFlags	a <CODE>ConfigItemValueFlags</CODE> for this value
	 * Construct a <CODE>ConfigItemStringValueList</CODE> object
	 */
	public ConfigItemStringValueList(Hashtable value, ConfigItemValueFlags itemFlags)
	{
		super(itemFlags);
		m_value = value;
	}

	public boolean hasString(String s)
	{
		// A null key throws NullPointerException, because Hashtable rejects null keys.
		return(m_value.containsKey(s));
	}

	/**
	 * @param	key	<CODE>String</CODE> key
	 * returns the value; if non exists, return null
	 */
	public String getValue(String key)
	{
		// Returns null when the key is absent; the cast fails if a non-String value was stored.
		return((String) m_value.get(key));
	}

	/** returns an Enumumeration of the strings */
	public Enumeration getStrings()
	{
		return(m_value.keys());
	}
	
	/** returns as a String */
	public String toString()
	{
		return(String.valueOf(m_value));
	}
}
