package pvcs.vm.vms.file;

/**
 * This is the implementation of an unknown record.
 * This record should never occur in the file unless it is not handled
 * properly.
 */ 
public class UnknownRecord extends Record
{
    /**
     * The unknown ID.
     */
    private int m_id;

    /** 
     * Construct a new UnknownRecord.
     */
    public UnknownRecord(int id)
    {
        // The ID is stored so getId can report the raw value found in the file.
        m_id   = id;
    }

    /**
     * Return the record ID.
     * 
     * @return  The record ID.
     */
    public int getId()
    {
        // Unlike the other records, this ID comes from the instance, not a static constant.
        return m_id;
    }

    /**
     * Return the record ID as a string.
     * 
     * @return  The record ID as a string.
     */
    public String getIdName()
    {
        // All unknown IDs share this one display name.
        return "UNKNOWN";
    }

    /**
     * Read the record.
     * 
     * @param   header          The VMS record header.
     * @param   buffer          The VMS buffer from which to read the record.
     * @param   archiveFields   The archive fields of the archive to fill, or
     *                          null if no archive fields are requested.
     * @param   revisionFields  The revision fields of the revision to fill, or
     *                          null if revision fields are not requested.
     * @param   recs            The set of record selections, or null if all are desired.
     * @param   resultRecs      The set of records filled.
     * @return  The next offset to read the buffer at, or -1 to continue at the
     *          next offset after reading the whole record.
     * @throws  VmsCorruptArchiveException  If the archive is corrupt.
     * @throws  VmsArchiveIOException       If an I/O error occurs reading the archive.
     */
    public int readImpl(VmsRecordHeader header, VmsBuffer buffer, VmsArchiveFields archiveFields, VmsFields revisionFields, VmsSelectionSet recs, VmsSelectionSet resultRecs)
        throws VmsCorruptArchiveException, VmsArchiveIOException
    {
        // Nothing is read, and the caller continues after the whole record, so the record's
        // contents are skipped.
        return -1;
    }

    /**
     * Test if this record is selected from the specified selection set.
     * 
     * @param   recs    The set of records selected.
     * @return  True if this record is selected, false if not.
     */
    public boolean isSelected(VmsSelectionSet recs)
    {
        // This is never selected, so no field is ever filled from an unknown record.
        return false;
    }

    /**
     * Return the fields group that should be filled.
     * This is null.
     * 
     * @param   archiveFields   The fields for the archive.
     * @param   revisionFields  The fields for the revision.
     * @return  The fields group.
     */
    public VmsFields getFields(VmsArchiveFields archiveFields, VmsRevisionFields revisionFields)
    {
        // No fields group is returned, because there is nothing to fill.
        return null;
    }

    /**
     * Return the block IDs this record is valid in.
     * These are blocks 1, 2, 3 (text block) and 4.
     * 
     * @return  The block IDs this record is valid in.
     */
    public int[] getBlocks()
    {
        // This record is accepted in every numbered block, 1 through 4.
        return new int[] { 1, 2, TextBlock.BLOCK_ID, 4 };
    }
}
