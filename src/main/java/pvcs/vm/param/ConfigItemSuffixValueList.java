package pvcs.vm.param;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Maps suffix types to values of any type, so callers must cast what getValue returns.
 */
public class ConfigItemSuffixValueList extends ConfigItemValue
	implements java.io.Serializable
{

	/** Instance variable contining the names-values as a hashtable */
	private Hashtable m_value;

	/**
	 * @param	value	a <CODE>Hashtable</CODE> containing the suffix values
	 * keyed by suffix type
	 * @param	itemFlags	a <CODE>ConfigItemValueFlags</CODE> for this value
	 * Construct a <CODE>ConfigItemSuffixValueList</CODE> object
	 */
	public ConfigItemSuffixValueList(Hashtable value, ConfigItemValueFlags itemFlags)
	{
		super(itemFlags);
		m_value = value;
	}

	public boolean hasSuffix(String suffixType)
	{
		// A null suffixType throws NullPointerException, since this is a Hashtable lookup.
		return(m_value.containsKey(suffixType));
	}

	/**
	 * @param	suffixType	<CODE>String</CODE> suffix type
	 * returns the value for the suffix parameter
	 * or null if it doesn't exist in the hashtable (i.e., hasSuffix(suffixType) returns false.)
	 */
	public Object getValue(String suffixType)
	{
		// Returns null exactly when hasSuffix returns false, because Hashtable cannot store null
		// values.
		return(m_value.get(suffixType));
	}

	/** returns an Enumumeration of the suffixe types */
	public Enumeration getSuffixes()
	{
		return(m_value.keys());
	}
	
	/** returns as a String */
	public String toString()
	{
		return(String.valueOf(m_value));
	}
}
