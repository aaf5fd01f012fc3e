package pvcs.vm.vms.file;

/**
 * VmsRecordHeader in it's most complex form for a binary VMS file specifies
 * which block a record or part of a record is located in, where it is located
 * in the block, and the length of that portion of the record.  For updates
 * this information is utilized.
 */
public interface VmsRecordHeader
   {
    /**
     * Declared here so that callers holding the interface type can copy a header.
     */
    public Object clone();

   /**
    * Reads in Record headers but does not move the stream forward from the
    * start of the record header.
    * @param archive The archive currently being processed.
    * @param revision The revision currently being processed.
    * @exception VmsCorruptArchiveException An error occurred while reading
    *            in the record headers.
    * @exception VmsArchiveIOException An error occurred while reading
    *            in the record headers, if this occurred archiveFields might
    *            contain partial garbage.
    */
   public abstract void read( final VmsArchiveFields archive,
                     final VmsRevisionFields revision )
   throws VmsCorruptArchiveException, VmsArchiveIOException;

   /**
    * return next record header in a block
    */
   public abstract VmsRecordHeader nextRecordHeader()
   throws VmsCorruptArchiveException, VmsArchiveIOException;

   /**
    * return true if there is another valid header continuation
    */
   public abstract boolean readCont( final int type )
   throws VmsCorruptArchiveException, VmsArchiveIOException;

   /**
    * return the block that holds this RecordHeader
    */
   public abstract VmsBlock getBlock();

   /**
    * return file offset of beginning of RecordHeader
    */
   public abstract long getRecordHeaderOffset();

   /**
    * return file offset of beginning of next RecordHeader
    */
   public abstract long getNextRecordHeaderOffset();

   /**
    * return file offset of beginning of Record
    */
   public abstract long getRecordOffset();

   /**
    * return file offset of beginning of continued Record
    */
   public abstract long getContRecordOffset();

   /**
    * return the record length.
    */
   public abstract int getRecordLength();

   /**
    * return the continuation record length.
    */
   public abstract int getContRecordLength();

   /**
    * return record type
    */
   public abstract int getRecordType();

   /**
    * return record contents as a string
    */
   public abstract String toString();

   /**
    * Determine whether the whole record was selected or not.
    */
   public abstract boolean isRecordSelected();

   /**
    * Determine whether an sub block of the record is selected or not.
    */
   public abstract boolean isSelectedInBlock();
}
