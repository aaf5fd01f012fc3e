package pvcs.vm.vms.file;

/**
 * A collections of information for a PVCS revision.
 */
public class VmsRevisionFields implements VmsFields {

    /**
     * The revision number.
     */
    private VmsRevisionNumber m_revisionNumber;

    /**
     * The revision description.
     */
    private String m_changeDescription;

    /**
     * The revision's workitems.
     */
    private VmsWorkitemFields m_workitem;

    /**
     * The revision's creator (checker-inner).
     */
    private String m_creator;

    /**
     * The revision's check-in time.
     */
    private java.util.Date m_checkinTime;

    /**
     * The revision's modification time.
     */
    private java.util.Date m_modificationTime;

    /**
     * The revision's deletions.
     */
    private Integer m_linesDeleted;

    /**
     * The revision's inserted lines.
     */
    private Integer m_linesInserted;

    /**
     * The revision's moved lines.
     */
    private Integer m_linesMoved;

	/**
	 * Gets the m_revisionNumber.
	 * @return Returns a VmsRevisionNumber
	 */
	public final VmsRevisionNumber getRevisionNumber() {
		// Each field may be null when its flag in VmsRevisionFieldFlags was not selected or not
		// set.
		return m_revisionNumber;
	}
	/**
	 * Sets the m_revisionNumber.
	 * @param revisionNumber The m_revisionNumber to set
	 */
	public final void setRevisionNumber(VmsRevisionNumber revisionNumber) {
		this.m_revisionNumber = revisionNumber;
	}

	/**
	 * Gets the m_changeDescription.
	 * @return Returns a String
	 */
	public final String getChangeDescription() {
		return m_changeDescription;
	}
	/**
	 * Sets the m_changeDescription.
	 * @param changeDesc The m_changeDescription to set
	 */
	public final void setChangeDescription(String changeDesc) {
		this.m_changeDescription = changeDesc;
	}

	/**
	 * Gets the m_workitem.
	 * @return Returns a VmsWorkitemFields
	 */
	public final VmsWorkitemFields getWorkitem() {
		return m_workitem;
	}
	/**
	 * Sets the m_workitem.
	 * @param workitem The m_workitem to set
	 */
	public final void setWorkitem(VmsWorkitemFields workitem) {
		this.m_workitem = workitem;
	}

	/**
	 * Gets the m_creator.
	 * @return Returns a String
	 */
	public final String getCreator() {
		return m_creator;
	}
	/**
	 * Sets the m_creator.
	 * @param creator The m_creator to set
	 */
	public final void setCreator(String creator) {
		this.m_creator = creator;
	}

	/**
	 * Gets the m_checkinTime.
	 * @return Returns a java.util.Date
	 */
	public final java.util.Date getCheckInTime() {
		return m_checkinTime;
	}
	/**
	 * Sets the m_checkinTime.
	 * @param checkinTime The m_checkinTime to set
	 */
	public final void setCheckInTime(java.util.Date checkinTime) {
		this.m_checkinTime = checkinTime;
	}

	/**
	 * Gets the m_modificationTime.
	 * @return Returns a java.util.Date
	 */
	public final java.util.Date getModificationTime() {
		return m_modificationTime;
	}
	/**
	 * Sets the m_modificationTime.
	 * @param modificationTime The m_modificationTime to set
	 */
	public final void setModificationTime(java.util.Date modificationTime) {
		this.m_modificationTime = modificationTime;
	}

	/**
	 * Gets the m_linesDeleted.
	 * @return Returns a Integer
	 */
	public final Integer getLinesDeleted() {
		// The line counts use Integer rather than int so that null can stand for a count that was
		// not retrieved.
		return m_linesDeleted;
	}
	/**
	 * Sets the m_linesDeleted.
	 * @param linesDeleted The m_linesDeleted to set
	 */
	public final void setLinesDeleted(Integer linesDeleted) {
		this.m_linesDeleted = linesDeleted;
	}

	/**
	 * Gets the m_linesInserted.
	 * @return Returns a Integer
	 */
	public final Integer getLinesInserted() {
		return m_linesInserted;
	}
	/**
	 * Sets the m_linesInserted.
	 * @param linesInserted The m_linesInserted to set
	 */
	public final void setLinesInserted(Integer linesInserted) {
		this.m_linesInserted = linesInserted;
	}

	/**
	 * Gets the m_linesMoved.
	 * @return Returns a Integer
	 */
	public final Integer getLinesMoved() {
		return m_linesMoved;
	}
	/**
	 * Sets the m_linesMoved.
	 * @param linesMoved The m_linesMoved to set
	 */
	public final void setLinesMoved(Integer linesMoved) {
		this.m_linesMoved = linesMoved;
	}
}
