/*
 * Reads the CMTSTR record, ID 84, storing its string as the archive's comment prefix when
 * COMMENT_PREFIX is selected or no selection set is given. The buffer is read only in that case,
 * yet COMMENT_PREFIX is always set in the new selection set, and getFields directs callers to the
 * archive-level fields.
 */
package pvcs.vm.vms.file;

public class ArchiveCommentPrefixRecord extends Record
{
    public static final int ID = 84;

    public int getId()
    {
        return ID;
    }

    public String getIdName()
    {
        return "CMTSTR";
    }

    public int readImpl(VmsRecordHeader header, VmsBuffer input, VmsArchiveFields archiveFields, VmsFields fields, VmsSelectionSet currentSelectionSet, VmsSelectionSet newSelectionSet)
        throws
            VmsCorruptArchiveException,
            VmsArchiveIOException
    {
        if (isSelected(currentSelectionSet))
            archiveFields.setCommentPrefix(input.readString());
        newSelectionSet.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.COMMENT_PREFIX);
        return -1;
    }

    public boolean isSelected(VmsSelectionSet selectionSet)
    {
        return
            selectionSet == null
                || selectionSet.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.COMMENT_PREFIX);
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
