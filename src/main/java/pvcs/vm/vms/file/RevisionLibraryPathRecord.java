package pvcs.vm.vms.file;

/**
 * This is the implementation of a revision library path record.
 */ 
public class RevisionLibraryPathRecord extends Record
{
    /**
     * The record ID.
     */
    static final public int ID  = 0x72;

    /**
     * Return the record ID.
     * 
     * @return  The record ID.
     */
    public int getId()
    {
        // Returns the fixed ID 0x72 for this record type.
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
        return "REVLIB";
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
        // check if we want it
        if (isSelected(recs))
            archiveFields.setRevLibPath(buffer.readString(true));

        // set the selected records
        resultRecs.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.REVLIB_PATH);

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
        // This checks flag group 0, the archive flags, because the path is an archive field rather
        // than a revision field.
        return ((recs == null) || (recs.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.REVLIB_PATH)));
    }

    /**
     * Return the fields group that should be filled.
     * This is the archive fields.
     * 
     * @param   archiveFields   The fields for the archive.
     * @param   revisionFields  The fields for the revision.
     * @return  The fields group.
     */
    public VmsFields getFields(VmsArchiveFields archiveFields, VmsRevisionFields revisionFields)
    {
        // This is the only revision-named record here that fills the archive group, which readImpl
        // relies on when it writes to archiveFields.
        return archiveFields;
    }

    /**
     * Return the block IDs this record is valid in.
     * This is block 4.
     * 
     * @return  The block IDs this record is valid in.
     */
    public int[] getBlocks()
    {
        // This record is valid only in block 4.
        return new int[] { 4 };
    }
}
