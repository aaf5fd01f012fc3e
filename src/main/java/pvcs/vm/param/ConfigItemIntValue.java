package pvcs.vm.param;

/**
 * Wraps a single int setting; the value is fixed at construction and there is no setter.
 */
public class ConfigItemIntValue extends ConfigItemValue
	implements java.io.Serializable
{

	/** Instance variable contining the int value */
	private int m_value;

	/**
	 * @param	value	a <CODE>int</CODE> value
	 * @param	itemFlags	 <CODE>ConfigItemValueFlags</CODE> flags for this value
	 * Construct a <CODE>ConfigItemIntValue</CODE> object
	 */
	public ConfigItemIntValue(int value, ConfigItemValueFlags itemFlags)
	{
		// The flags go to the base class, which keeps them as given, null included.
		super(itemFlags);
		m_value = value;
	}

	/** returns the int value */
	public int getValue()
	{
		return(m_value);
	}

	/** returns as a String */
	public String toString()
	{
		return(String.valueOf(m_value));
	}
}
