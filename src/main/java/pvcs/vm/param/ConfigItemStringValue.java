package pvcs.vm.param;

/**
 * This class represents a VM configuration string value
 */
public class ConfigItemStringValue extends ConfigItemValue
	implements java.io.Serializable
{

	/** Instance variable containing string value */
	private String m_value;

	/**
	 * @param	value a <CODE>String</CODE> describing the VM config item
	 * @param	itemFlags a <CODE>ConfigItemValueFlags</CODE> describing the VM config item
	 * Creates a <CODE>ConfigItemStringValue</CODE> object
	 */
	public ConfigItemStringValue(String value, ConfigItemValueFlags itemFlags)
	{
		super(itemFlags);
		m_value = value;
	}

	/** returns the string value */
	public String getValue()
	{
		return(m_value);
	}

	/**
	 * Two values are equal only when they are of exactly the same class, with equal flags and
	 * equal strings.
	 */
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return(false);
		}
		// This compares classes exactly, so a subclass instance never equals a base instance.
		if (!object.getClass().equals(this.getClass()))
		{
			return(false);
		}
		ConfigItemStringValue itemValue = (ConfigItemStringValue) object;
		// Reference equality comes first, so two null flags count as equal and only a single null
		// fails.
		if (itemValue.getItemFlags() != this.getItemFlags())
		{
			if (itemValue.getItemFlags() == null)
			{
				return(false);
			}
			if (this.getItemFlags() == null)
			{
				return(false);
			}
			if (!itemValue.getItemFlags().equals(this.getItemFlags()))
			{
				return(false);
			}
		}
		// The same null handling applies to the string: both null means equal, and one null means
		// not equal.
		if (itemValue.getValue() != this.getValue())
		{
			if (itemValue.getValue() == null)
			{
				return(false);
			}
			if (this.getValue() == null)
			{
				return(false);
			}
			if (!itemValue.getValue().equals(this.getValue()))
			{
				return(false);
			}
		}
		return(true);
	}
	
	
	/** returns a hash code based on the string value, consistent with equals */
	public int hashCode()
	{
		return((m_value == null) ? 0 : m_value.hashCode());
	}

	/** returns as a String */
	public String toString()
	{
		return(String.valueOf(m_value));
	}
}
