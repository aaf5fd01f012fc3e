/*
 * Reads the LOWNER record, ID 85, storing its string as the archive's creator when CREATOR is
 * selected or the selection set is null. The string is consumed only then, while CREATOR is set in
 * the new selection set on every call, and getFields returns the archive-level fields.
 */
package pvcs.vm.vms.file;

public class ArchiveCreatorRecord extends Record
{
    public static final int ID = 85;

    public int getId()
    {
        return ID;
    }

    public String getIdName()
    {
        return "LOWNER";
    }

    public int readImpl(VmsRecordHeader header, VmsBuffer input, VmsArchiveFields archiveFields, VmsFields fields, VmsSelectionSet currentSelectionSet, VmsSelectionSet newSelectionSet)
        throws
            VmsCorruptArchiveException,
            VmsArchiveIOException
    {
        if (isSelected(currentSelectionSet))
            archiveFields.setCreator(input.readString());
        newSelectionSet.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.CREATOR);
        return -1;
    }

    public boolean isSelected(VmsSelectionSet selectionSet)
    {
        return
            selectionSet == null
                || selectionSet.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.CREATOR);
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
