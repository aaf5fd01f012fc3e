package pvcs.vm.vms.file;

import java.util.Date;

/**
 * This is the implementation of a revision check in time record.
 */ 
public class RevisionCheckinTimeRecord extends Record
{
    /**
     * The record ID.
     */
    static final public int ID  = 0x44;

    /**
     * Return the record ID.
     * 
     * @return  The record ID.
     */
    public int getId()
    {
        // Returns the fixed ID 0x44, the same for every instance, so it can be used to pick this
        // record type for a record ID read from the header.
        return ID;
    }

    /**
     * Return the record ID as a string.
     * 
     * @return  The record ID as a string.
     */
    public String getIdName()
    {
        // This short name is a display label only, and none of the reading logic below depends on
        // it.
        return "CHKTIM";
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
    public int readImpl(VmsRecordHeader header, VmsBuffer buffer, VmsArchiveFields archiveFields, VmsFields revisionFields, VmsSelectionSet recs, VmsSelectionSet resultRecs) throws VmsCorruptArchiveException, VmsArchiveIOException
    {
        // read the time
        Date              dt    = buffer.readDate();

        // set the field
        if ((recs == null) || (recs.isAtLeastOneSet(VmsSelectionSet.REVISION, VmsRevisionFieldFlags.CHECKIN_TIME)))
            ((VmsRevisionFields)revisionFields).setCheckInTime(dt);

        // in the text block, this is also the archive's last check-in time
        if (((recs == null) || (recs.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.LAST_CHECKIN_TIME))) && (header.getBlock().getId() == TextBlock.BLOCK_ID))
            archiveFields.setLastTipCheckinTime(dt);

        // set the selected records
        resultRecs.setFlags(VmsSelectionSet.REVISION, VmsRevisionFieldFlags.CHECKIN_TIME);
        // Archive flag 0 is reported only for text block records, which matches the guard on the
        // setLastTipCheckinTime call above.
        if (header.getBlock().getId() == TextBlock.BLOCK_ID) resultRecs.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.LAST_CHECKIN_TIME);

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
        // Also true when only the archive's last check-in time is wanted, even though that field
        // is filled only inside the text block.
        return ((recs == null) || (recs.isAtLeastOneSet(VmsSelectionSet.REVISION, VmsRevisionFieldFlags.CHECKIN_TIME)) || (recs.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.LAST_CHECKIN_TIME)));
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
        // The archive check-in time goes straight into archiveFields in readImpl, so only the
        // revision group is returned here.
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
        // The block 2 entry is a plain number, while the text block comes from TextBlock.BLOCK_ID
        // (0x03).
        return new int[] { 2, TextBlock.BLOCK_ID };
    }
}
