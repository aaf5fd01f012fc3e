package pvcs.vm.vms.file;

/**
 *
 *  Description:  This -UNTFMT- record is used to store the archive version
 * number. The major version index is in the first byte, and the minor
 * version index is stored in the second byte.
 * <p>
 * If the major version number is not 0, or if the minor version number is
 * not 1, then a corrupt archive exception is thrown.
 *
 */
public class HeaderArchiveVersionRecord extends Record {
   public static final int MAJOR_VERSION = 0;
   public static final int MINOR_VERSION = 1;
   public static final int ID = 0x41;

   public HeaderArchiveVersionRecord() {
   }

   public int getId() {
      return ID;
   }

   public String getIdName() {
      return "UNTFMT";
   }

   /**
    * Two bytes, major then minor version; anything other than 0 and 1 is rejected as corrupt.
    */
   public int readImpl(VmsRecordHeader recordHeader, VmsBuffer recordBuffer, VmsArchiveFields archive, VmsFields fields, VmsSelectionSet selection, VmsSelectionSet alreadySeen) throws VmsCorruptArchiveException, VmsArchiveIOException {
      if (isSelected(selection)) {
         int majorVersion = recordBuffer.readByte();
         int minorVersion = recordBuffer.readByte();

         if (majorVersion != MAJOR_VERSION) {
            throw new VmsCorruptArchiveException(14,
                  recordHeader.getBlock().getArchiveFile().getName());
         } else if (minorVersion != MINOR_VERSION) {
            throw new VmsCorruptArchiveException(15,
                  recordHeader.getBlock().getArchiveFile().getName());
         }
      }

      return -1;
   }

   public boolean isSelected(VmsSelectionSet selection) {
      // Always selected, so the version check runs even when no fields are requested.
      return true;
   }

   public VmsFields getFields(VmsArchiveFields archive, VmsRevisionFields fields) {
      return null;
   }

   public int[] getBlocks() {
      return new int[] {HeaderBlock.BLOCK_ID};
   }

}
