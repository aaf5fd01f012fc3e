/*
 * Checks the secure signature record at the start of the header block. Its string must equal a
 * fixed signature text, or the archive is reported corrupt with code 11 and the archive's name.
 */
package pvcs.vm.vms.file;

public class HeaderSecureSignatureRecord extends Record {
   public static final int ID = 0xe2;

   private static final String ID_STRING = "Polytron VCS logfile";

   public HeaderSecureSignatureRecord() {
   }

   public int getId() {
      return ID;
   }

   public String getIdName() {
      return "SECSIG";
   }

   public int readImpl(VmsRecordHeader recordHeader, VmsBuffer recordBuffer, VmsArchiveFields archive, VmsFields fields, VmsSelectionSet selection, VmsSelectionSet alreadySeen) throws VmsCorruptArchiveException, VmsArchiveIOException {
      if (isSelected(selection)) {
         String signature = recordBuffer.readString();

         if (!signature.equals(ID_STRING)) {
            throw new VmsCorruptArchiveException(11,
                  recordHeader.getBlock().getArchiveFile().getName());
         }
      }

      return -1;
   }

   /**
    * Always selected, so the signature is checked whatever selection the caller passes.
    */
   public boolean isSelected(VmsSelectionSet selection) {
      return true;
   }

   /**
    * Supplies no fields and marks nothing as already seen, because the record only validates the
    * signature.
    */
   public VmsFields getFields(VmsArchiveFields archive, VmsRevisionFields fields) {
      return null;
   }

   public int[] getBlocks() {
      return new int[] {HeaderBlock.BLOCK_ID};
   }

}
