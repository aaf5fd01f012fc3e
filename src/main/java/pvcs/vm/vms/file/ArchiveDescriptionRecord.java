/*
 * Reads the WRKDSC record, ID 73, storing the string from readString(false) as the archive's
 * description when DESCRIPTION is selected or no selection set is given. The buffer is read only
 * in that case, the DESCRIPTION flag is set in the new selection set every time, and getFields
 * returns the archive-level fields.
 */
package pvcs.vm.vms.file;

public class ArchiveDescriptionRecord extends Record
{
    public static final int ID = 73;

    public int getId()
    {
        return ID;
    }

    public String getIdName()
    {
        return "WRKDSC";
    }

    public int readImpl(VmsRecordHeader header, VmsBuffer input, VmsArchiveFields archiveFields, VmsFields fields, VmsSelectionSet currentSelectionSet, VmsSelectionSet newSelectionSet)
        throws
            VmsCorruptArchiveException,
            VmsArchiveIOException
    {
        if (isSelected(currentSelectionSet))
            archiveFields.setDescription(input.readString(false));
        newSelectionSet.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.DESCRIPTION);
        return -1;
    }

    public boolean isSelected(VmsSelectionSet selectionSet)
    {
        return
            selectionSet == null
                || selectionSet.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.DESCRIPTION);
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
