/*
 * Marks the end of a block's records and checks that the record's buffer has been fully consumed.
 * The record is valid in all four block types and carries no fields.
 */
package pvcs.vm.vms.file;

public class EndOfBlockRecord extends Record {
   public static final int ID = 0x40;

   public EndOfBlockRecord() {
   }

   public int getId() {
      return ID;
   }

   public String getIdName() {
      return "ENDREC";
   }

   public int readImpl(VmsRecordHeader recordHeader, VmsBuffer recordBuffer, VmsArchiveFields archive, VmsFields fields, VmsSelectionSet selection, VmsSelectionSet alreadySeen) throws VmsCorruptArchiveException, VmsArchiveIOException {
      // Any bytes left in the record buffer mean that the record is longer than expected, and this
      // is reported as corruption.
      if (!recordBuffer.endOfBuffer()) {
         throw new VmsCorruptArchiveException(7,
               recordHeader.getBlock().getArchiveFile().getName());
      }

      return -1;
   }

   /**
    * Never selected, so it does not count toward any field search.
    */
   public boolean isSelected(VmsSelectionSet selection) {
      return false;
   }

   public VmsFields getFields(VmsArchiveFields archive, VmsRevisionFields fields) {
      return null;
   }

   public int[] getBlocks() {
      return new int[] {HeaderBlock.BLOCK_ID, 3,
               DeltaBlock.BLOCK_ID, ControlBlock.BLOCK_ID};
   }

}
