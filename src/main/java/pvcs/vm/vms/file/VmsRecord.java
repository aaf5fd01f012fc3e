package pvcs.vm.vms.file;

/**
 * VmsRecord provides methods to return the information stored
 * within the contents of a VMS file.
 * A VMS file contains records.  These records may have several indentifiers.
 * These records contain specific field or fields.  Each fields has a specific
 * format, type and access.  VmsRecord is the super type of all classes that
 * implement one particular section (record) of a vmsfile.  The record
 * information is the lowest level of providing API information about a VMS
 * file.
 */
public interface VmsRecord
{
   /**
    * The largest value a record id may take.
    */
   public static final int MAX_ID = 0xff;

   /**
    * Identifies the record type.
    */
   public abstract int getId();
   /**
    * A name that goes with getId.
    */
   public abstract String getIdName();

   /**
    * Reads a record from an input stream into a VmsRecord object.
    * The VmsAchiveFields object may not be modified while the method is
    * reading in information.  After this method finish it may be modified.
    * @param syshdr system record header associated with this record
    * @param archive archieve fields associated with this record.
    * @param revision revision fields associated with this record.
    * @param selectionSet global session selection set
    * @param recordSelectionSet record selection set
    * @exception VmsCorruptArchiveException  An error occurred while reading
    *            in the record.
    * @exception VmsArchiveIOException  An error occurred while reading
    *            in the record, if this occurred archiveFields might contain
    *            partial garbage.
    */
   public abstract void read( final VmsRecordHeader syshdr,
                     final VmsArchiveFields archive,
                     final VmsRevisionFields revision,
                     final VmsSelectionSet selectionSet,
                     final VmsSelectionSet recordSelectionSet )
          throws VmsCorruptArchiveException, VmsArchiveIOException;

    /**
     * Determine whether the record was selected or not.
     * @param set the given session selection set.
     */
    public abstract boolean isSelected( final VmsSelectionSet set );

    /**
     * Return the Record Number Blocks.
     * The blocks that a Record resides in should be returned if
     * the information is present.
     */
   public abstract int[] getBlocks();

   /**
    * return record contents as a string
    */
   public abstract String toString();
}
