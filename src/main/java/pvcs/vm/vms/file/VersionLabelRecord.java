package pvcs.vm.vms.file;

/**
 * This is the implementation of a version label record.
 */ 
public class VersionLabelRecord extends Record
{
    /**
     * The record ID.
     */
    static final public int ID  = 0x53;

    /**
     * Return the record ID.
     * 
     * @return  The record ID.
     */
    public int getId()
    {
        // Returns the fixed ID 0x53 for this record type.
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
        return "VERSID";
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
            // read the label
            String            label   = buffer.readString();

            // read the ID length
            int               idlen   = buffer.readByte();
            // The revision number uses the same even-byte-count rule as RevisionNumberRecord,
            // where an odd length throws error 16.
            if ((idlen % 2) != 0) throw new VmsCorruptArchiveException(16, header.getBlock().getArchiveFile().getName());

            // read the ID and set the field
            VmsRevisionNumber num   = new VmsRevisionNumber(buffer.readWords(idlen / 2));

            // set the version label
            VmsVersionLabelFields vlabel    = (VmsVersionLabelFields)revisionFields;
            // revisionFields here is the label object created in getFields, not a revision.
            vlabel.setName(label);
            // The name and number are both set only after a successful read, so a corrupt length
            // leaves the label empty.
            vlabel.setRevisionNumber(num);
        }

        // set the selected requested fields
        resultRecs.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.VERSION_LABELS);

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
        // Labels are chosen through the archive flag group 0.
        return ((recs == null) || (recs.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.VERSION_LABELS)));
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
        // Each call creates a new label object and adds it to the archive, so every label record
        // adds an entry even when the record is not selected.
        VmsVersionLabelFields label = new VmsVersionLabelFields();
        archiveFields.addVersionLabel(label);
        return label;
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
