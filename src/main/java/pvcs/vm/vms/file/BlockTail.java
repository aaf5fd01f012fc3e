/*
 * Decodes the 9-byte trailer that ends each block and links the blocks from the end of the file
 * backward. The constructor reads the tail that ends at the given offset. getBlock builds and
 * caches the block whose data lies just before that tail. nextBlockTail steps to the tail that
 * ends where that block's data begins. The selection and alreadySeen sets are handed on to every
 * block and following tail, so records in later blocks see what earlier ones marked.
 */
package pvcs.vm.vms.file;

/*

The BlockTail is a 9 byte trailer at the end of the block. The deltas are signed values relative to the address defined by the offset. The fields are:

   *  bk_type    byte     - Type of the block.
                            (1 = Unit header
                             2 = Delta table
                             3 = Text
                             4 = Control)
   *  tail_delta double   - Delta to next block tail.
   *  blk_delta  double   - Data block delta.

 */

public class BlockTail {
   private static final int BLOCK_TAIL_SIZE = 9;

   private int m_blockType;
   private long m_offset;
   private int m_blockDelta;
   private int m_nextBlockTailDelta;
   private VmsArchiveFile m_archiveFile;
   private VmsBlock m_block;
   VmsSelectionSet m_selection;
   VmsSelectionSet m_alreadySeen;

   public BlockTail(VmsArchiveFile archiveFile, long offset, VmsSelectionSet selection, VmsSelectionSet alreadySeen) throws VmsCorruptArchiveException, VmsArchiveIOException {
      m_archiveFile = archiveFile;
      // The offset passed in is the end of the region, so the tail starts 9 bytes before it. For a
      // 1000-byte file the tail is read at 991, with the type byte at 991 and the two double words
      // at 992 and 996.
      m_offset = offset - BLOCK_TAIL_SIZE;
      m_selection = selection;
      m_alreadySeen = alreadySeen;
      VmsBuffer blockData = m_archiveFile.getBuffer(m_offset, BLOCK_TAIL_SIZE);
      m_blockType = blockData.readByte();
      m_nextBlockTailDelta = blockData.readDoubleWord();
      m_blockDelta = blockData.readDoubleWord();
   }

   protected BlockTail(BlockTail blockTail) {
      m_blockType = blockTail.m_blockType;
      m_offset = blockTail.m_offset;
      // The copy clones the selection sets; null sets (no selection) stay null.
      m_selection = blockTail.m_selection == null ? null : (VmsSelectionSet) blockTail.m_selection.clone();
      m_alreadySeen = blockTail.m_alreadySeen == null ? null : (VmsSelectionSet) blockTail.m_alreadySeen.clone();
      m_blockDelta = blockTail.m_blockDelta;
      m_nextBlockTailDelta = blockTail.m_nextBlockTailDelta;
      m_archiveFile = blockTail.m_archiveFile;
      m_block = blockTail.m_block;
   }

   public Object clone() {
      return new BlockTail(this);
   }

   /**
    * Built once and cached. The block data starts at m_offset + m_blockDelta and is -m_blockDelta
    * bytes long; for example, a tail at 991 with delta -200 gives a 200-byte block at 791 that
    * ends right at the tail. Unrecognised types become an UnknownBlock instead of failing.
    */
   public final VmsBlock getBlock() {
      if (m_block == null) {
         switch (m_blockType) {
            case HeaderBlock.BLOCK_ID:
               m_block = new HeaderBlock(m_archiveFile, m_offset + m_blockDelta, -m_blockDelta, m_selection, m_alreadySeen);
               break;
            case TextBlock.BLOCK_ID:
               m_block = new TextBlock(m_archiveFile, m_offset + m_blockDelta, -m_blockDelta, m_selection, m_alreadySeen);
               break;
            case DeltaBlock.BLOCK_ID:
               m_block = new DeltaBlock(m_archiveFile, m_offset + m_blockDelta, -m_blockDelta, m_selection, m_alreadySeen);
               break;
            case ControlBlock.BLOCK_ID:
               m_block = new ControlBlock(m_archiveFile, m_offset + m_blockDelta, -m_blockDelta, m_selection, m_alreadySeen);
               break;
            default:
               m_block = new UnknownBlock(m_blockType, m_archiveFile, m_offset + m_blockDelta, -m_blockDelta, m_selection, m_alreadySeen);
               break;
         }
      }

      return m_block;
   }

   public final int getBlockType() {
      return m_blockType;
   }

   public final BlockTail nextBlockTail() throws VmsCorruptArchiveException, VmsArchiveIOException  {
      BlockTail blockTail = null;

      // Only the sign of the next-tail delta is used. Negative continues with the tail ending at
      // this block's data start (791 above, so the next tail is at 782), zero ends the chain with
      // null, and positive is reported as a corrupt archive.
      if (m_nextBlockTailDelta < 0) {
         blockTail = new BlockTail(m_archiveFile, m_offset + m_blockDelta,
               m_selection, m_alreadySeen);
      } else if (m_nextBlockTailDelta > 0) {
         Exception e = null;
         throw new VmsCorruptArchiveException(3,
               m_archiveFile.getName());
      }

      return blockTail;
   }

   public final long getOffset() {
      return m_offset;
   }

   public final long getSize() {
      return BLOCK_TAIL_SIZE;
   }

   public final boolean isSelectedInBlock() {
      return RecordHeader.isSelectedInBlock(m_blockType, m_selection, m_alreadySeen);
   }

   public final boolean isSelectedInAnyBlock(boolean endOfFile) {
      return RecordHeader.isSelectedInAnyBlock(m_selection, m_alreadySeen, endOfFile);
   }

   public String toString() {
      return VmsFormat.toFileOffsetString(m_offset) + "  " + VmsFormat.toByteString(m_blockType) + m_block;
   }

}
