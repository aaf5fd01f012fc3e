/*
 * Reads the DIFMSK record, ID 91, storing its string as the archive's column mask when COLUMN_MASK
 * is selected or the selection set is null. The string is read from the buffer only in that case,
 * while the COLUMN_MASK flag is set in the new selection set every time, and getFields hands back
 * the archive-level fields.
 */
package pvcs.vm.vms.file;

public class ArchiveColumnMaskRecord extends Record
{
    public static final int ID = 91;

    public int getId()
    {
        return ID;
    }

    public String getIdName()
    {
        return "DIFMSK";
    }

    public int readImpl(VmsRecordHeader header, VmsBuffer input, VmsArchiveFields archiveFields, VmsFields fields, VmsSelectionSet currentSelectionSet, VmsSelectionSet newSelectionSet)
        throws
            VmsCorruptArchiveException,
            VmsArchiveIOException
    {
        if (isSelected(currentSelectionSet))
            archiveFields.setColumnMask(input.readString());
        newSelectionSet.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.COLUMN_MASK);
        return -1;
    }

    public boolean isSelected(VmsSelectionSet selectionSet)
    {
        return
            selectionSet == null
                || selectionSet.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.COLUMN_MASK);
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
