/*
 * Reads the ATTRIB record, ID 80: when ATTRIBUTES is selected, or no selection set is given, one
 * word from the buffer becomes the archive's ArchiveInfoFlags. The ATTRIBUTES flag is added to the
 * new selection set even when nothing was read, and getFields points callers at the archive-level
 * fields rather than a revision's.
 */
package pvcs.vm.vms.file;

import pvcs.vm.param.ArchiveInfoFlags;

public class ArchiveAttributeRecord extends Record
{
    public static final int ID = 80;

    public int getId()
    {
        return ID;
    }

    public String getIdName()
    {
        return "ATTRIB";
    }

    public int readImpl(VmsRecordHeader header, VmsBuffer input, VmsArchiveFields archiveFields, VmsFields fields, VmsSelectionSet currentSelectionSet, VmsSelectionSet newSelectionSet)
        throws
            VmsCorruptArchiveException,
            VmsArchiveIOException
    {
        if (isSelected(currentSelectionSet))
            archiveFields.setAttributeFlags(new ArchiveInfoFlags(input.readWord()));
        newSelectionSet.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.ATTRIBUTES);
        return -1;
    }

    public boolean isSelected(VmsSelectionSet selectionSet)
    {
        return
            selectionSet == null
                || selectionSet.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.ATTRIBUTES);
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
