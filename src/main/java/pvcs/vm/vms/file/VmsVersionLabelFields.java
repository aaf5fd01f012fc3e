package pvcs.vm.vms.file;

/**
 * A collections of information for a PVCS version label.
 */
public class VmsVersionLabelFields implements VmsFields {

	/**
	 * Both fields may be null when they were not selected or not returned.
	 */
	String m_name;
	VmsRevisionNumber m_revisionNumber;

	/**
	 * Gets the m_name.
	 * @return Returns a String
	 */
	public final String getName() {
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
	 * Gets the m_revisionNumber.
	 * @return Returns a VmsRevisionNumber
	 */
	public final VmsRevisionNumber getRevisionNumber() {
		return m_revisionNumber;
	}
	/**
	 * Sets the m_revisionNumber.
	 * @param revisionNumber The m_revisionNumber to set
	 */
	public final void setRevisionNumber(VmsRevisionNumber revisionNumber) {
		this.m_revisionNumber = revisionNumber;
	}
}
