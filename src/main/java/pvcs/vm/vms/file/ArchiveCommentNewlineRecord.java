/*
 * Reads the NEWLIN record, ID 87, whose string becomes the archive's comment newline value when
 * NEWLINE is selected or the selection set is null. Only then is the string read from the buffer;
 * the NEWLINE flag goes into the new selection set regardless, and getFields returns the
 * archive-level fields for this record.
 */
package pvcs.vm.vms.file;

public class ArchiveCommentNewlineRecord extends Record
{
    public static final int ID = 87;

    public int getId()
    {
        return ID;
    }

    public String getIdName()
    {
        return "NEWLIN";
    }

    public int readImpl(VmsRecordHeader header, VmsBuffer input, VmsArchiveFields archiveFields, VmsFields fields, VmsSelectionSet currentSelectionSet, VmsSelectionSet newSelectionSet)
        throws
            VmsCorruptArchiveException,
            VmsArchiveIOException
    {
        if (isSelected(currentSelectionSet))
            archiveFields.setCommentNewLine(input.readString());
        newSelectionSet.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.NEWLINE);
        return -1;
    }

    public boolean isSelected(VmsSelectionSet selectionSet)
    {
        return
            selectionSet == null
                || selectionSet.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.NEWLINE);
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
