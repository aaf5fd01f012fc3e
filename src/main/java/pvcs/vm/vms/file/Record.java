package pvcs.vm.vms.file;

/**
 * The abstract Record class is the base class for all record types. It provides
 * a read() method that is used to read the data from records.
 */
public abstract class Record implements VmsRecord {

	/**
	 * Return value for the readImpl() method indicating that there is no
	 * continuation record for this record.
	 */
	protected static final int NO_CONT = -1;

	/**
	 * Get the ID of this record type.
	 * @return The record ID.
	 */
	public abstract int getId();

	/**
	 * Get the string representation of the ID of this record type.
	 * @return A String representation of the ID.
	 */
	public abstract String getIdName();

	/**
	 * Read the record referenced by the specified header. This base class method
	 * directly reads the data from the archive and stores it in the provided
	 * fields. It assumes that there may be a continuation record. If the
	 * readImpl() method returns a record type, that record type is assumed to
	 * be the continuation record type.
	 * @param header the record header
	 * @param archiveFields the archive fields
	 * @param revisionFields current revision fields
	 * @param selection the items to be selected
	 * @param alreadySeen items already seen
	 * @exception VmsCorruptArchiveException if the archive is corrupt
	 * @exception VmsArchiveIOException if an I/O error occurs
	 */
	public void read(
		final VmsRecordHeader header,
		final VmsArchiveFields archiveFields,
		final VmsRevisionFields revisionFields,
		final VmsSelectionSet selection,
		final VmsSelectionSet alreadySeen)
		throws VmsCorruptArchiveException, VmsArchiveIOException {

		VmsFields recordFields;
		VmsBuffer buffer;
		int nextCont;
		int contLength;
		int recordLength = header.getRecordLength();
		long recordOffset;
		boolean more = true;

		/*
		 * The tip revision section is treated as a record, but only its size
		 * is recorded here.
		 */

		if (header.getRecordType() == TextImageRecord.ID) {
			archiveFields.setTipRevisionSize(new Integer(recordLength));
			alreadySeen.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.TIP_REVISION_SIZE);
			return;
		}

		/*
		 * Records with an unusable length are ignored.
		 */

		if(recordLength<=0||recordLength>65535) {
			return;
		}

		recordOffset = header.getRecordOffset();

		buffer =
			header
				.getBlock()
				.getArchiveFile()
				.getBuffer(recordOffset, recordLength);
		// The fields object is created before readImpl runs, and getFields may register it with
		// the archive.
		recordFields = getFields(archiveFields, revisionFields);
		nextCont = readImpl(header, buffer, archiveFields, recordFields, selection, alreadySeen);

		/*
		 * Read the continuation records.
		 */

		while (more && nextCont != NO_CONT) {
			more = header.readCont(nextCont);

			if (more) {
				contLength=header.getContRecordLength();

				// A continuation with an unusable length is skipped, and the same type is looked
				// for again in the next loop pass.
				if(contLength>0&&contLength<=65535) {
					buffer =
						header
							.getBlock()
							.getArchiveFile()
							.getBuffer(
								header.getContRecordOffset(),
								contLength);
					nextCont =
						readCont(
							nextCont,
							header,
							buffer,
							recordFields,
							selection,
							alreadySeen);
				}
			}
		}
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
	public abstract int readImpl(
		final VmsRecordHeader header,
		final VmsBuffer buffer,
		final VmsArchiveFields archiveFields,
		final VmsFields recordFields,
		final VmsSelectionSet selection,
		final VmsSelectionSet alreadySeen)
		throws VmsCorruptArchiveException, VmsArchiveIOException;

	/**
	 * Read continuation information from this record.
	 * @param recordType the type of this record
	 * @param header the record header
	 * @param buffer the buffer to read from
	 * @param recordFields current record fields
	 * @param selection the items to be selected
	 * @param alreadySeen items already seen
	 * @return The record ID for the continuation record or -1 if there is no
	 *         continuation record.
	 * @exception VmsCorruptArchiveException if the archive is corrupt
	 * @exception VmsArchiveIOException if an I/O error occurs
	 */
	public int readCont(
		final int recordType,
		final VmsRecordHeader header,
		final VmsBuffer buffer,
		final VmsFields recordFields,
		final VmsSelectionSet selection,
		final VmsSelectionSet alreadySeen)
		throws VmsCorruptArchiveException, VmsArchiveIOException {

		return NO_CONT;
	}

	/**
	 * Return a new field object for the information contained in this record
	 * type.
	 * @param archiveFields the current archive-level fields
	 * @param revisionFields the current revision-level fields
	 * @return a new fields object which can hold the information in this
	 *         record
	 */
	public abstract VmsFields getFields(
		final VmsArchiveFields archiveFields,
		final VmsRevisionFields revisionFields);

	/**
	 * Check if any of the fields of this record is selected.
	 * @param selection selection set to check against
	 * @return <code>true</code> if this record must be read,
	 *         <code>false</code> otherwise
	 */
	public abstract boolean isSelected(final VmsSelectionSet selection);

	/**
	 * Get a String representation of this record.
	 * @return A String representation of this record.
	 */
	public String toString() {

		// The format is the hexadecimal ID followed by the mnemonic in parentheses.
		return (Integer.toHexString(getId())) + " " + "  ("
					 + (getIdName()) + ")";
	}

	/**
	 * Return the archive blocks that this record is valid in.
	 * @return An array holding the archive blocks that this record is valid in.
	 */
	public abstract int[] getBlocks();
}
