package pvcs.vm.vms.file;

/**
 * This is the implementation of a text image record.
 */ 
public class TextImageRecord extends Record
{
    /**
     * The record ID.
     */
    static final public int ID  = 0x47;

    /**
     * Return the record ID.
     * 
     * @return  The record ID.
     */
    public int getId()
    {
        // Returns the fixed ID 0x47 for this record type.
        return ID;
    }

    /**
     * Return the record ID as a string.
     * 
     * @return  The record ID as a string.
     */
    public String getIdName()
    {
        // This name is used only for display.
        return "TXTREC";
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
        // we do not want the data in the text records
        int len = header.getRecordLength();

        // Only the text image in the text block is taken as the tip revision. Text records in
        // block 2 are skipped, and nothing is read from the buffer.
        if ((header.getBlock().getId() == TextBlock.BLOCK_ID))
        {
            // The size is the record length from the header, not a decoded text length.
            archiveFields.setTipRevisionSize(new Integer(len));
            // This flag is set even when isSelected would be false, because readImpl does not
            // consult recs.
            resultRecs.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.TIP_REVISION_SIZE);
        }

        // return the next offset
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
        // Only the tip size flag is checked, since the record's data is never read.
        return ((recs == null) || (recs.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.TIP_REVISION_SIZE)));
    }

    /**
     * Return the fields group that should be filled.
     * 
     * @param   archiveFields   The fields for the archive.
     * @param   revisionFields  The fields for the revision.
     * @return  The fields group.
     */
    public VmsFields getFields(VmsArchiveFields archiveFields, VmsRevisionFields revisionFields)
    {
        // The revision group is returned here, even though readImpl writes to archiveFields.
        return revisionFields;
    }

    /**
     * Return the block IDs this record is valid in.
     * These are blocks 2 and 3 (text block).
     * 
     * @return  The block IDs this record is valid in.
     */
    public int[] getBlocks()
    {
        // This record is valid in block 2 and the text block.
        return new int[] { 2, TextBlock.BLOCK_ID };
    }
}
