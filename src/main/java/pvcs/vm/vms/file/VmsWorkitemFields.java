package pvcs.vm.vms.file;

/**
 * A collections of work item information.
 */
public class VmsWorkitemFields implements VmsFields {

	/**
	 * Boolean rather than boolean, so that null can stand for a value that was not retrieved.
	 */
	Boolean m_isCompressed;
	Boolean m_isDelta;

	/**
	 * Gets whether the work item is compressed.
	 */
	public final Boolean isCompressed() {
		return m_isCompressed;
	}
	/**
	 * Sets whether the work item is compressed.
	 */
	public final void setIsCompressed(Boolean isCompressed) {
		this.m_isCompressed = isCompressed;
	}

	/**
	 * Gets whether the work item is a delta.
	 */
	public final Boolean isDelta() {
		return m_isDelta;
	}
	/**
	 * Sets whether the work item is a delta.
	 */
	public final void setIsDelta(Boolean isDelta) {
		this.m_isDelta = isDelta;
	}
}
