package pvcs.vm.vms.file;

/**
 * This is the implementation of a revision DIM record.
 */ 
public class RevisionDIMRecord extends Record
{
    /**
     * The record ID.
     */
    static final public int ID  = 0x4d;

    /**
     * Return the record ID.
     * 
     * @return  The record ID.
     */
    public int getId()
    {
        // Returns the fixed ID 0x4d for this record type.
        return ID;
    }

    /**
     * Return the record ID as a string.
     * 
     * @return  The record ID as a string.
     */
    public String getIdName()
    {
        return "DIMREC";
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
        // The cast happens before any selection check, so revisionFields must be a
        // VmsRevisionFields even when no line count is wanted.
        VmsRevisionFields rev   = (VmsRevisionFields)revisionFields;

        // The three double words are read in the order deleted, inserted, moved, and each one is
        // skipped when unwanted so the next read stays aligned.
        if ((recs == null) || (recs.isAtLeastOneSet(VmsSelectionSet.REVISION, VmsRevisionFieldFlags.LINES_DELETED)))
            rev.setLinesDeleted(new Integer(buffer.readDoubleWord()));
        else
            buffer.skipDoubleWord();

        // This second double word holds the inserted line count.
        if ((recs == null) || (recs.isAtLeastOneSet(VmsSelectionSet.REVISION, VmsRevisionFieldFlags.LINES_INSERTED)))
            rev.setLinesInserted(new Integer(buffer.readDoubleWord()));
        else
            buffer.skipDoubleWord();

        // The third value has no skip branch because it is the last field, so the caller's -1
        // continuation still moves past the whole record.
        if ((recs == null) || (recs.isAtLeastOneSet(VmsSelectionSet.REVISION, VmsRevisionFieldFlags.LINES_MOVED)))
            rev.setLinesMoved(new Integer(buffer.readDoubleWord()));

        // set the selected records
        resultRecs.setFlags(VmsSelectionSet.REVISION, VmsRevisionFieldFlags.LINES_DELETED | VmsRevisionFieldFlags.LINES_INSERTED | VmsRevisionFieldFlags.LINES_MOVED);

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
        // The record is selected if any one of the three line counts is wanted.
        return ((recs == null) || (recs.isAtLeastOneSet(VmsSelectionSet.REVISION, VmsRevisionFieldFlags.LINES_DELETED | VmsRevisionFieldFlags.LINES_INSERTED | VmsRevisionFieldFlags.LINES_MOVED)));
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
        // The line counts go into the revision fields group.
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
