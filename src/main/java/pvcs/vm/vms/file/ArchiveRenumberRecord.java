/*
 * Decodes the renumber record of the control block into four archive-wide fields, laid out in
 * order as two 16-bit words (start and end column) and then two 32-bit double words (start and
 * step value). Each field is read when it is selected or when there is no selection. All four are
 * marked already seen whether they were read or not.
 */
package pvcs.vm.vms.file;

/**
 *
 *  Description:  This -RENMBR- record holds the renumbering start column,
 *  end column, start value and step value.
 *
 */
public class ArchiveRenumberRecord extends Record {
   public static final int ID = 0x5c;

   public ArchiveRenumberRecord() {
   }

   public int getId() {
      return ID;
   }

   public String getIdName() {
      return "RENMBR";
   }

   public int readImpl(VmsRecordHeader recordHeader, VmsBuffer recordBuffer, VmsArchiveFields archive, VmsFields fields, VmsSelectionSet selection, VmsSelectionSet alreadySeen) throws VmsCorruptArchiveException, VmsArchiveIOException {
      if (selection == null || selection.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.RENUMBER_START_COLUMN)) {
         archive.setRenumberStartColumn(new Integer(recordBuffer.readWord()));
      } else {
         // Skipping an unselected field keeps the buffer positioned for the fields after it. For
         // example, selecting only the step value skips 2, 2 and 4 bytes before reading.
         recordBuffer.skipWord();
      }

      if (selection == null || selection.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.RENUMBER_END_COLUMN)) {
         archive.setRenumberEndColumn(new Integer(recordBuffer.readWord()));
      } else {
         recordBuffer.skipWord();
      }

      if (selection == null || selection.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.RENUMBER_START_VALUE)) {
         archive.setRenumberStartValue(new Integer(recordBuffer.readDoubleWord()));
      } else {
         recordBuffer.skipDoubleWord();
      }

      // The step value comes last, so an unselected one needs no skip.
      if (selection == null || selection.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.RENUMBER_STEP_VALUE)) {
         archive.setRenumberStepValue(new Integer(recordBuffer.readDoubleWord()));
      }

      alreadySeen.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.RENUMBER_START_COLUMN | VmsArchiveFieldFlags.RENUMBER_END_COLUMN | VmsArchiveFieldFlags.RENUMBER_START_VALUE | VmsArchiveFieldFlags.RENUMBER_STEP_VALUE);
      return -1;
   }

   /**
    * True if any one of the four fields is wanted, so the record is also processed for a partial
    * selection.
    */
   public boolean isSelected(VmsSelectionSet selection) {
      return selection == null || selection.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.RENUMBER_START_COLUMN | VmsArchiveFieldFlags.RENUMBER_END_COLUMN | VmsArchiveFieldFlags.RENUMBER_START_VALUE | VmsArchiveFieldFlags.RENUMBER_STEP_VALUE);
   }

   public VmsFields getFields(VmsArchiveFields archive, VmsRevisionFields recordFields) {
      return archive;
   }

   public int[] getBlocks() {
      return new int[] {ControlBlock.BLOCK_ID};
   }
}
