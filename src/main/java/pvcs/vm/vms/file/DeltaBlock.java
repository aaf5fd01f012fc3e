/*
 * Block type 2; it only supplies its id and name to the shared block logic.
 */
package pvcs.vm.vms.file;

public class DeltaBlock extends Block {
   public static final int BLOCK_ID = 2;
   public static final String BLOCK_NAME = "Delta";

   public DeltaBlock(VmsArchiveFile archiveFile, long offset, long length, VmsSelectionSet selection, VmsSelectionSet alreadySeen) {
      super(archiveFile, BLOCK_NAME, offset, length, selection, alreadySeen);
   }

   public int getId() {
      return BLOCK_ID;
   }

}
