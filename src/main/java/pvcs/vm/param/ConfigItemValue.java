package pvcs.vm.param;

/**
 * Abstract base class for the configuration API
 */
public abstract class ConfigItemValue
	implements java.io.Serializable
{

	/**
	 * This may be null, because the constructor does not check it.
	 */
	private ConfigItemValueFlags	m_itemFlags;
	
	/**
	 * @param	itemFlags	a <CODE>ConfigItemValueFlags</CODE> which defines various
	 * flags/attributes of the VM configuration item to describe for this object
	 * Instantiates a <CODE>ConfigItemValue</CODE> object.
	 */
	public ConfigItemValue(ConfigItemValueFlags itemFlags)
	{
		m_itemFlags = itemFlags;
	}

	/** returns flags previously create on object creation (i.e., constructor) */
	public ConfigItemValueFlags getItemFlags()
	{
		return(m_itemFlags);
	}
	
	/** 
	 * @return true if the value is the non-existent (i.e., there is no value for this item); 
	 * otherwise, return false
	 */
	public boolean isNull()
	{
		// Only ConfigItemNullValue overrides this to return true.
		return(false);
	}

	/**
	 * The base class reports equality only for the same object; subclasses that need
	 * equality must override this.
	 */
	public boolean equals(Object object)
	{
		return(this == object);
	}
		
	/** returns as a String */
	public abstract String toString();
	

}
