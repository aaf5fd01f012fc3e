package pvcs.vm.param;

/**
 *      This class consolidates the options associated with the PVCS
 * compute_differences command.
 *
 *
 */
public class ComputeDifferencesCmdOptions extends VmCmdOptions
    implements Cloneable {

    /**
     *      Creates a new <code>ComputeDifferencesCmdOptions</code> instance.
     */
    public ComputeDifferencesCmdOptions() {
        // Defaults are empty revisions and mask, whitespace not ignored, and a record length of 0.
        this("", "", false, 0, "");
    }

    /**
     *      Creates a new <code>ComputeDifferencesCmdOptions</code> instance.
     */
    public ComputeDifferencesCmdOptions(String referenceRevision,
                                        String targetRevision,
                                        boolean ignoreWhitespace,
                                        int recordLength,
                                        String columnMask) {
        // All five fields are taken as given; nothing here checks for null strings or a negative
        // record length.
        super();

        m_referenceRevision = referenceRevision;
        m_targetRevision = targetRevision;
        m_ignoreWhitespace = ignoreWhitespace;
        m_recordLength = recordLength;
        m_columnMask = columnMask;
    }

    /**
     *      Returns the current reference revision.
     *
     * @return The current reference revision.
     */
    public String getReferenceRevision() {
        return m_referenceRevision;
    }

    /**
     *      Sets the reference revision.
     *
     * @param revision New reference revision.
     *
     */
    public void setReferenceRevision(String revision) {
        m_referenceRevision = revision;
    }

    /**
     *      Returns the current target revision.
     *
     * @return The current target revision.
     */
    public String getTargetRevision() {
        return m_targetRevision;
    }

    /**
     *      Sets the target revision.
     *
     * @param revision New target revision.
     *
     */
    public void setTargetRevision(String revision) {
        m_targetRevision = revision;
    }

    /**
     *      Returns the current value for the ignore whitespace flag.
     *
     * @return The current value for the ignore whitespace flag.
     */
    public boolean getIgnoreWhitespace() {
        return m_ignoreWhitespace;
    }

    /**
     *      Sets the ignore whitespace flag, which is <code>true</code> when
     * the compute differences operation should ignore whitespace.
     *
     * @param whitespaceFlag New ignore whitespace flag.
     *
     */
    public void setIgnoreWhitespace(boolean whitespaceFlag) {
        m_ignoreWhitespace = whitespaceFlag;
    }

    /**
     *      Returns the current value for the record length.
     *
     * @return The current value for the record length.
     */
    public int getRecordLength() {
        return m_recordLength;
    }

    /**
     *      Sets the record length for the compute differences operation.
     *
     * @param recordLength New value for the record length.
     *
     */
    public void setRecordLength(int recordLength) {
        m_recordLength = recordLength;
    }

    /**
     *      Returns the current column mask in use.
     *
     * @return The current column mask.
     */
    public String getColumnMask() {
        return m_columnMask;
    }

    /**
     *      Sets the column mask for the compute differences operation.
     *
     * @param mask New column mask.
     *
     */
    public void setColumnMask(String mask) {
        m_columnMask = mask;
    }

    /**
     *      This method makes a copy of this <code>ComputeDifferencesCmdOptions</code> 
     * instance.
     *
     * @return The copy of this <code>ComputeDifferencesCmdOptions</code>
     * instance.
     */
    public Object clone() {
        // Builds a new instance from the fields instead of calling super.clone, so any state held
        // in VmCmdOptions is not carried into the copy.
        return
            new ComputeDifferencesCmdOptions(m_referenceRevision,
                                             m_targetRevision,
                                             m_ignoreWhitespace,
                                             m_recordLength,
                                             m_columnMask);
    }

    /*--------------------------------------------------------------------*/
    public String toString() {
        StringBuffer result = new StringBuffer();

        // Each field goes on its own line, separated by a comma and a newline, and a null string
        // prints as "null".
        result.append("ComputeDifferencesCmdOptions(\n");
        result.append("referenceRevision = ").append(m_referenceRevision);
        result.append(",\n");
        result.append("targetRevision = ").append(m_targetRevision);

        result.append(",\n");
        result.append("ignoreWhitespace = ").append(m_ignoreWhitespace);
        result.append(",\n");
        result.append("recordLength = ").append(m_recordLength);
        result.append(",\n");
        result.append("columnMask = ").append(m_columnMask);

        result.append(")");

        return result.toString();
    }

    //--------------------------------------------------------------------
    // data members

    /** The revisions between which to compute the differences. */
    private String m_referenceRevision;
    /**
     * Compared against m_referenceRevision; the comment above covers both fields.
     */
    private String m_targetRevision;

    private boolean m_ignoreWhitespace;

    /**
     * Stored as given, including 0 from the no-argument constructor.
     */
    private int m_recordLength;

    private String m_columnMask;
    
}
