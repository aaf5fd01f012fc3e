/*
 * Reads the CRETIM record, ID 88, whose single date serves two archive fields. The date is read
 * from the buffer unconditionally; it becomes the creation time when CREATION_TIME is selected,
 * and the last checkin time when LAST_CHECKIN_TIME is selected and that time is still null, in
 * which case the last tip checkin time is also cleared. Only CREATION_TIME is then set in the new
 * selection set.
 */
package pvcs.vm.vms.file;

import java.util.Date;

public class ArchiveCreationTimeRecord extends Record
{
    public static final int ID = 88;

    public int getId()
    {
        return ID;
    }

    public String getIdName()
    {
        return "CRETIM";
    }

    public int readImpl(VmsRecordHeader header, VmsBuffer input, VmsArchiveFields archiveFields, VmsFields fields, VmsSelectionSet currentSelectionSet, VmsSelectionSet newSelectionSet)
        throws
            VmsCorruptArchiveException,
            VmsArchiveIOException
    {
        // This date is the creation time and, if none is known yet, the last checkin time.
        Date    date = input.readDate();
        if (currentSelectionSet == null || currentSelectionSet.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.CREATION_TIME))
            archiveFields.setCreationTime(date);
        if ((currentSelectionSet == null || currentSelectionSet.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.LAST_CHECKIN_TIME))
                && archiveFields.getLastCheckinTime() == null) {
            archiveFields.setLastCheckinTime(date);
            archiveFields.clearLastTipCheckinTime();
        }
        newSelectionSet.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.CREATION_TIME);
        return -1;
    }

    /**
     * Accepts the record when either of the two fields it can fill is requested, or when the
     * selection set is null.
     */
    public boolean isSelected(VmsSelectionSet selectionSet)
    {
        return
            selectionSet == null
                || selectionSet.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.CREATION_TIME | VmsArchiveFieldFlags.LAST_CHECKIN_TIME);
    }

    public VmsFields getFields(VmsArchiveFields archiveFields, VmsRevisionFields revisionFields)
    {
        return archiveFields;
    }

    public int[]    getBlocks()
    {
        return new int[] { 4 };
    }
}
