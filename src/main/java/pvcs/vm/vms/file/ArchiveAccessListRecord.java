/*
 * Reads the ACCESS record, ID 86, into the archive fields. readImpl consumes the record's string
 * only when isSelected accepts the current selection set, a null set selecting everything, and
 * splits it on commas into an Array of entries. The ACCESS_LIST flag is set in the new selection
 * set whether or not the value was read.
 */
package pvcs.vm.vms.file;

import com.objectspace.jgl.Array;

public class ArchiveAccessListRecord extends Record
{
    public static final int ID = 86;

    public int getId()
    {
        return ID;
    }

    public String getIdName()
    {
        return "ACCESS";
    }

    /**
     * Only leading space characters are dropped from each entry, so trailing spaces stay, and a
     * blank entry becomes an empty string. For example "a, b,,c" yields a, b, an empty entry and
     * c, while an empty list string yields one empty entry.
     */
    public int readImpl(VmsRecordHeader header, VmsBuffer input, VmsArchiveFields archiveFields, VmsFields fields, VmsSelectionSet currentSelectionSet, VmsSelectionSet newSelectionSet)
        throws
            VmsCorruptArchiveException,
            VmsArchiveIOException
    {
        if (isSelected(currentSelectionSet)) {
            String      accessList = input.readString();
            Array       result = new Array();

            int     pos = 0;
            int     newPos;

            // Split the comma-separated list, skipping leading spaces of each entry.
            do {
                if ((newPos = accessList.indexOf(',', pos)) < 0) {
                    while (pos < accessList.length() && Character.isSpaceChar(accessList.charAt(pos)))
                        pos++;
                    if (pos == accessList.length())
                        result.add(new String());
                    else
                        result.add(accessList.substring(pos));
                } else if (newPos == pos) {
                    result.add(new String());
                } else {
                    while (pos < newPos && Character.isSpaceChar(accessList.charAt(pos)))
                        pos++;
                    if (pos == newPos)
                        result.add(new String());
                    else
                        result.add(accessList.substring(pos, newPos));
                }
                // Once no comma remains newPos is -1, so pos resets to 0 but the loop condition
                // then ends the scan.
                pos = newPos + 1;
            } while (newPos >= 0);
            archiveFields.setAccessList(result);
        }
        newSelectionSet.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.ACCESS_LIST);
        return -1;
    }

    public boolean isSelected(VmsSelectionSet selectionSet)
    {
        return
            selectionSet == null
                || selectionSet.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.ACCESS_LIST);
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
