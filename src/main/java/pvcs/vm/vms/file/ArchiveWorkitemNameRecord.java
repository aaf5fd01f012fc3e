/*
 * Decodes the WRKFIL record of the control block, which carries the work item name as a string.
 * The name is stored in the archive-wide fields when selected or when no selection is given, and
 * the field is marked already seen either way. ArchiveFile.getWorkitemName reads an archive for
 * this field alone.
 */
package pvcs.vm.vms.file;

public class ArchiveWorkitemNameRecord extends Record {
   public static final int ID = 0x48;

   public ArchiveWorkitemNameRecord() {
   }

   public int getId() {
      return ID;
   }

   public String getIdName() {
      return "WRKFIL";
   }

   public int readImpl(VmsRecordHeader recordHeader, VmsBuffer recordBuffer, VmsArchiveFields archive, VmsFields fields, VmsSelectionSet selection, VmsSelectionSet alreadySeen) throws VmsCorruptArchiveException, VmsArchiveIOException {
      if (isSelected(selection)) {
         archive.setWorkitemName(recordBuffer.readString());
      }

      alreadySeen.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.WORKITEM_NAME);
      return -1;
   }

   public boolean isSelected(VmsSelectionSet selection) {
      return selection == null || selection.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.WORKITEM_NAME);
   }

   public VmsFields getFields(VmsArchiveFields archive, VmsRevisionFields fields) {
      return archive;
   }

   public int[] getBlocks() {
      return new int[] {ControlBlock.BLOCK_ID};
   }

}
