/*
 * Decodes the record length record in the control block. When that field is selected, or no
 * selection is given, it reads one 16-bit word into the archive-wide fields. In either case it
 * marks the field as already seen.
 */
package pvcs.vm.vms.file;

/**
 *
 * Description:  This -RECLEN- record holds the archive's record length.
 * It contains a word (16-bit) value.
 *
 */
public class ArchiveRecordLengthRecord extends Record {
   public static final int ID = 0x5a;

   public ArchiveRecordLengthRecord() {
   }

   public int getId() {
      return ID;
   }

   public String getIdName() {
      return "RECLEN";
   }

   public int readImpl(VmsRecordHeader recordHeader, VmsBuffer recordBuffer, VmsArchiveFields archive, VmsFields fields, VmsSelectionSet selection, VmsSelectionSet alreadySeen) throws VmsCorruptArchiveException, VmsArchiveIOException {
      // When the field is not selected the word is left unread, which is harmless because it is
      // the record's only field.
      if (isSelected(selection)) {
         archive.setRecordLength(new Integer(recordBuffer.readWord()));
      }

      alreadySeen.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.RECORD_LENGTH);
      return -1;
   }

   public boolean isSelected(VmsSelectionSet selection) {
      return selection == null || selection.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.RECORD_LENGTH);
   }

   public VmsFields getFields(VmsArchiveFields archive, VmsRevisionFields recordFields) {
      return archive;
   }

   public int[] getBlocks() {
      return new int[] {ControlBlock.BLOCK_ID};
   }

}
