package pvcs.vm.vms.file;

/**
 * The HeaderSignatureRecord class is used to read a record containing
 * information stored in the block 1 header. The embedded information is the
 * fixed string "Polytron VCS logfile".
 */
public class HeaderSignatureRecord extends Record {

	/**
	 * The ID of this record.
	 */
	public static final int ID = 0xE1;

	/**
	 * The invariant of the signature record
	 */
	private static final String ID_STRING = "Polytron VCS logfile";

	/**
	 * Get the ID of this record type.
	 * @return The record ID.
	 * @see VmsRecord#getId()
	 */
	public int getId() {

		return ID;
	}

	/**
	 * Get the mnemonic name of this record type.
	 * @return The mnemonic name of this record.
	 * @see VmsRecord#getIdName()
	 */
	public String getIdName() {

		return "LOGSIG";
	}

	/**
	 * Read this record.
	 * @param header the record header
	 * @param buffer the buffer to read from
	 * @param archiveFields the archive fields
	 * @param recordFields current record fields
	 * @param selection the items to be selected
	 * @param alreadySeen items already seen
	 * @return The record ID for the continuation record or -1 if there is no
	 *         continuation record.
	 * @exception VmsCorruptArchiveException if the archive is corrupt
	 * @exception VmsArchiveIOException if an I/O error occurs
	 */
	public int readImpl(
		final VmsRecordHeader header,
		final VmsBuffer buffer,
		final VmsArchiveFields archiveFields,
		final VmsFields recordFields,
		final VmsSelectionSet selection,
		final VmsSelectionSet alreadySeen)
		throws VmsCorruptArchiveException, VmsArchiveIOException {

		// isSelected always returns true, so the signature string is always consumed and compared;
		// any other text means the archive is corrupt.
		if (isSelected(selection) && !buffer.readString().equals(ID_STRING)) {
			throw new VmsCorruptArchiveException(
				11,
				header.getBlock().getArchiveFile().getName());
		}

		// The signature has no continuation record.
		return NO_CONT;
	}

	/**
	 * Check if any of the fields of this record is selected.
	 * @param selection selection set to check against
	 * @return <code>true</code> if this record must be read,
	 *         <code>false</code> otherwise
	 * @see VmsRecord#isSelected(VmsSelectionSet)
	 */
	public boolean isSelected(final VmsSelectionSet selection) {

		/*
		 * Always read the signature.
		 */

		return true;
	}

	/**
	 * Return a new field object for the information contained in this record
	 * type.
	 * @param archiveFields the current archive-level fields
	 * @param revisionFields the current revision-level fields
	 * @return always <code>null</code>; this record has no fields
	 * @see VmsRecord#getFields(VmsArchiveFields, VmsRevisionFields)
	 */
	public VmsFields getFields(
		final VmsArchiveFields archiveFields,
		final VmsRevisionFields revisionFields) {

		// Nothing is stored from this record, so no fields object is created.
		return null;
	}

	/**
	 * Return the archive blocks that this record is valid in.
	 * @return An array holding the archive blocks that this record is valid in.
	 * @see VmsRecord#getBlocks()
	 */
	public int[] getBlocks() {

		// The signature is only accepted in block 1, the archive header block.
		return new int[] { 1 };
	}
}
