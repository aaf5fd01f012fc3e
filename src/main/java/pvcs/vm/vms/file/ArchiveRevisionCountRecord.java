/*
 * Decodes the revision count record of the control block: a single 16-bit word, stored as the
 * archive-wide revision count when that field is selected or no selection is given. The field is
 * marked already seen even when it is not read.
 */
package pvcs.vm.vms.file;

/**
 *
 * Description:  This -REVCNT- record is used to store the number of revisions
 * in the file. It is a 16-bit value
 *
 */
public class ArchiveRevisionCountRecord extends Record {
   public static final int ID = 0x4a;

   public ArchiveRevisionCountRecord() {
   }

   public int getId() {
      return ID;
   }

   public String getIdName() {
      return "REVCNT";
   }

   public int readImpl(VmsRecordHeader recordHeader, VmsBuffer recordBuffer, VmsArchiveFields archive, VmsFields fields, VmsSelectionSet selection, VmsSelectionSet alreadySeen) throws VmsCorruptArchiveException, VmsArchiveIOException {
      if (isSelected(selection)) {
         archive.setRevisionCount(new Integer(recordBuffer.readWord()));
      }

      alreadySeen.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.REVISION_COUNT);
      return -1;
   }

   public boolean isSelected(VmsSelectionSet selection) {
      return selection == null || selection.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.REVISION_COUNT);
   }

   /**
    * The revision count describes the archive as a whole, so the archive fields are returned
    * rather than the per-revision ones.
    */
   public VmsFields getFields(VmsArchiveFields archive, VmsRevisionFields fields) {
      return archive;
   }

   public int[] getBlocks() {
      return new int[] {ControlBlock.BLOCK_ID};
   }

}
