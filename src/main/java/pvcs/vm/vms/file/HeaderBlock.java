/*
 * Treats the start of the file as a fixed 33-byte header block and tests its first two records to
 * classify the file. isArchive accepts any of three signature record types followed by an archive
 * version record; isSplit accepts only the split signature followed by the same version record.
 * Each record that is found is also read, so a record that rejects its contents throws
 * VmsCorruptArchiveException, which both tests turn into false while I/O errors still propagate.
 */
package pvcs.vm.vms.file;

public class HeaderBlock extends Block {
   public static final int BLOCK_ID = 1;
   public static final String BLOCK_NAME = "Unit Header";

   public static final long HEADER_OFFSET = 0;
   private static final long HEADER_LENGTH = 33;

   /**
    * The short form used by ArchiveFile passes no selection sets, so the record headers built here
    * get a null selection.
    */
   public HeaderBlock(VmsArchiveFile archiveFile) {
      this(archiveFile, HEADER_OFFSET, HEADER_LENGTH, null, null);
   }

   public HeaderBlock(VmsArchiveFile archiveFile, long offset, long length, VmsSelectionSet selection, VmsSelectionSet alreadySeen) {
      super(archiveFile, BLOCK_NAME, offset, length, selection, alreadySeen);
   }

   public int getId() {
      return BLOCK_ID;
   }

   public boolean isArchive() throws VmsArchiveIOException {
      boolean isArchive = false;

      try {
         VmsRecordHeader firstRecordHeader = new RecordHeader(this, HEADER_OFFSET, m_selection,
               m_alreadySeen);
         int firstRecordType = firstRecordHeader.getRecordType();

         if (firstRecordType == HeaderSignatureRecord.ID ||
             firstRecordType == HeaderSecureSignatureRecord.ID || 
             firstRecordType == HeaderSplitSignatureRecord.ID) {

            // The signature is read before the next header is fetched, so it can check its own
            // text (as the secure signature record does) before the second record is examined.
            firstRecordHeader.read(null, null);
            VmsRecordHeader secondRecordHeader = firstRecordHeader.nextRecordHeader();

            if (secondRecordHeader.getRecordType() == HeaderArchiveVersionRecord.ID) {
               secondRecordHeader.read(null, null);
               isArchive = true;
            }
         }
      } catch (VmsCorruptArchiveException e) {
         isArchive = false;
      }

      return isArchive;
   }

   public boolean isSplit() throws VmsArchiveIOException {
      boolean isSplit = false;

      try {
         VmsRecordHeader firstRecordHeader = new RecordHeader(this, HEADER_OFFSET, m_selection,
               m_alreadySeen);
         int firstRecordType = firstRecordHeader.getRecordType();

         if (firstRecordType == HeaderSplitSignatureRecord.ID) {
            firstRecordHeader.read(null, null);
            VmsRecordHeader secondRecordHeader = firstRecordHeader.nextRecordHeader();

            if (secondRecordHeader.getRecordType() == HeaderArchiveVersionRecord.ID) {
               secondRecordHeader.read(null, null);
               isSplit = true;
            }
         }
      } catch (VmsCorruptArchiveException e) {
         isSplit = false;
      }

      return isSplit;
   }

}
