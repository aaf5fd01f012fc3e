package pvcs.vm.param;

/**
 * Stands for an item that has no value, as opposed to one holding an empty value.
 */
public class ConfigItemNullValue extends ConfigItemValue
	implements java.io.Serializable
{
	/**
	 * @param	itemFlags	an instance of <CODE>ConfigItemValueFlags</CODE> describing
	 * the VM config item
	 * Indicates there is no value for this VM config
	 */
	public ConfigItemNullValue(ConfigItemValueFlags itemFlags)
	{
		super(itemFlags);
	}

	/** @return true since there is no value for this item */
	public boolean isNull()
	{
		// The only override of isNull here that returns true, so callers test for a missing value
		// through this method.
		return(true);
	}
	
	/** returns an empty string; there is no value for this item */
	public String toString()
	{
		// Prints as an empty string, so it cannot be told apart from an empty string value by
		// toString alone.
		return("");
	}
}
