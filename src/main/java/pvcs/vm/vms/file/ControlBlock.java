/*
 * Block type 4, which holds archive-wide settings such as the record length, revision count,
 * renumbering and work-item name records.
 */
package pvcs.vm.vms.file;

public class ControlBlock extends Block {
   public static final int BLOCK_ID = 4;
   public static final String BLOCK_NAME = "Control";

   public ControlBlock(VmsArchiveFile archiveFile, long offset, long length, VmsSelectionSet selection, VmsSelectionSet alreadySeen) {
      super(archiveFile, BLOCK_NAME, offset, length, selection, alreadySeen);
   }

   public int getId() {
      return BLOCK_ID;
   }
}
