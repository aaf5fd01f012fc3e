package pvcs.vm.vms.file;

/**
 * A Collection of attribute information for a PVCS revision.
 */
public class VmsRevisionAttributeFields implements VmsFields {

    /**
     * The name of the revision attribute.
     */
    public String m_name;

    /**
     * The revision attribute data.
     */
    public VmsData m_data;

    /**
	 * Gets the m_name.
	 * @return Returns a String
	 */
	public final String getName() {
		// The name is also a public field, so it may be set without this setter.
		return m_name;
	}
	/**
	 * Sets the m_name.
	 * @param name The m_name to set
	 */
	public final void setName(String name) {
		this.m_name = name;
	}

    /**
	 * Gets the m_data.
	 * @return Returns a VmsData
	 */
	public final VmsData getData() {
		// May be null when the data field was not selected or not returned.
		return m_data;
	}
	/**
	 * Sets the m_data.
	 * @param data The m_data to set
	 */
	public final void setData(VmsData data) {
		this.m_data = data;
	}
}
