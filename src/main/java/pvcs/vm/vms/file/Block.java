/*
 * Base class for one typed region of the archive, given by its start offset and length. It passes
 * the shared selection and seen-sets down to the record headers that it creates.
 */
package pvcs.vm.vms.file;

public abstract class Block implements VmsBlock {

   private VmsArchiveFile m_archiveFile;
   private String m_blockName;
   private long m_offset;
   private long m_length;
   protected VmsSelectionSet m_selection;
   protected VmsSelectionSet m_alreadySeen;

   public Block(VmsArchiveFile archiveFile, String blockName, long offset, long length, VmsSelectionSet selection, VmsSelectionSet alreadySeen) {
      m_archiveFile = archiveFile;
      m_blockName = blockName;
      m_offset = offset;
      m_length = length;
      m_selection = selection;
      m_alreadySeen = alreadySeen;
   }

   public VmsArchiveFile getArchiveFile() {
      return m_archiveFile;
   }

   /**
    * The first record header sits at the block's start offset. The same selection sets are passed
    * on so that record filtering matches block filtering.
    */
   public VmsRecordIterator getFirstRecordIterator() throws VmsCorruptArchiveException, VmsArchiveIOException {
      return new VmsRecordIterator(new RecordHeader(this, m_offset, m_selection, m_alreadySeen), m_selection, m_alreadySeen);
   }

   public abstract int getId();

   public long getBlockEnd() {
      // Inclusive last byte. Example: offset 891 and length 100 give 990.
      return m_offset + m_length - 1;
   }

   public String toString() {
      return " (" + m_blockName + ")";
   }

}
