package pvcs.vm.vms.file;

/**
 * This is the implementation of a revision comment record.
 */ 
public class RevisionCommentRecord extends Record
{
    /**
     * The record ID.
     */
    static final public int ID  = 0x45;

    /**
     * Return the record ID.
     * 
     * @return  The record ID.
     */
    public int getId()
    {
        // Returns the fixed ID 0x45 for this record type.
        return ID;
    }

    /**
     * Return the record ID as a string.
     * 
     * @return  The record ID as a string.
     */
    public String getIdName()
    {
        return "REVCMT";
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
        // if we want it, create the variables
        if (isSelected(recs))
        {
            // This cast assumes the caller passed the revision group, which getFields below
            // returns.
            VmsRevisionFields rev = (VmsRevisionFields)revisionFields;
            // The false argument picks one of the string forms VmsBuffer offers, and the library
            // path record passes true instead.
            String            s   = buffer.readString(false);
            // When the record is not selected, the string is never read, and readImpl returning -1
            // lets the caller skip to the end of the record.
            rev.setChangeDescription(s);
        }

        // set the selected records
        resultRecs.setFlags(VmsSelectionSet.REVISION, VmsRevisionFieldFlags.DESCRIPTION);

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
        // A null selection set means every field is wanted, so the record is always read in that
        // case.
        return ((recs == null) || (recs.isAtLeastOneSet(VmsSelectionSet.REVISION, VmsRevisionFieldFlags.DESCRIPTION)));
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
        // The description belongs to the revision, not the archive.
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
        // This record appears in block 2 and in the text block.
        return new int[] { 2, TextBlock.BLOCK_ID };
    }
}
