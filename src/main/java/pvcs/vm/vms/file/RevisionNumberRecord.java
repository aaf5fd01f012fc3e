package pvcs.vm.vms.file;

/**
 * This is the implementation of a revision number record.
 */ 
public class RevisionNumberRecord extends Record
{
    /**
     * The record ID.
     */
    static final public int ID  = 0x42;

    /**
     * Return the record ID.
     * 
     * @return  The record ID.
     */
    public int getId()
    {
        // Returns the fixed ID 0x42 for this record type.
        return ID;
    }

    /**
     * Return the record ID as a string.
     * 
     * @return  The record ID as a string.
     */
    public String getIdName()
    {
        // The display name differs from the class name, so use it only as a label.
        return "REVLAB";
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
        // if we read it
        if (isSelected(recs))
        {
            // read the ID length
            int               idlen   = buffer.readByte();
            // The length is counted in bytes of 16-bit words, so an odd length is rejected as
            // corrupt. For example, a length of 6 reads 3 words, while 5 throws error 16.
            if ((idlen % 2) != 0) throw new VmsCorruptArchiveException(16, header.getBlock().getArchiveFile().getName());

            // read the ID and set the field
            VmsRevisionNumber num   = new VmsRevisionNumber(buffer.readWords(idlen / 2));

            // set the revision number
            VmsRevisionFields rev   = (VmsRevisionFields)revisionFields;
            // The revision number is built from words read straight from the buffer, and no other
            // check is made on the number of words.
            rev.setRevisionNumber(num);
        }

        // set the selected requested fields
        resultRecs.setFlags(VmsSelectionSet.REVISION, VmsRevisionFieldFlags.NUMBER);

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
        // The record is read only when the number field is wanted or the selection set is null.
        return ((recs == null) || (recs.isAtLeastOneSet(VmsSelectionSet.REVISION, VmsRevisionFieldFlags.NUMBER)));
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
        // The revision number goes into the revision fields group.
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
