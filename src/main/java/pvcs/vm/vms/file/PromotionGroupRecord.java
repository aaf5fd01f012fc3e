package pvcs.vm.vms.file;

/**
 * The PromotionGroupRecord class is used to read a record containing
 * information associated with a promotion group.
 */
public class PromotionGroupRecord extends Record {

	/**
	 * The ID of this record.
	 */
	public static final int ID = 0x5E;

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

		return "GRPREC";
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

		VmsPromotionGroupFields promotionGroupFields;
		int length;

		if (isSelected(selection)) {
			promotionGroupFields = (VmsPromotionGroupFields) recordFields;
			// The layout is the group name followed by a length byte and the revision words.
			promotionGroupFields.setName(buffer.readString());
			length = buffer.readByte();

			// The byte count must be even because the revision number is stored as 16-bit words;
			// for example, 4 bytes means 2 words.
			if (length % 2 != 0) {
				throw new VmsCorruptArchiveException(
					16,
					header.getBlock().getArchiveFile().getName());
			}

			promotionGroupFields.setRevisionNumber(
				new VmsRevisionNumber(buffer.readWords(length / 2)));
		}

		// Promotion groups are marked as seen even when not selected, so the block is not needed
		// again for them.
		alreadySeen.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.PROMOTION_GROUPS);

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

		// A null selection means everything is wanted.
		return selection == null || selection.isAtLeastOneSet(VmsSelectionSet.ARCHIVE,
			VmsArchiveFieldFlags.PROMOTION_GROUPS);
	}

	/**
	 * Return a new field object for the information contained in this record
	 * type.
	 * @param archiveFields the current archive-level fields
	 * @param revisionFields the current revision-level fields
	 * @return a new fields object which can hold the information in this
	 *         record
	 * @see VmsRecord#getFields(VmsArchiveFields, VmsRevisionFields)
	 */
	public VmsFields getFields(
		final VmsArchiveFields archiveFields,
		final VmsRevisionFields revisionFields) {

		VmsPromotionGroupFields promotionGroupFields =
			new VmsPromotionGroupFields();

		// The group is added to the archive before its fields are filled in, so even an unselected
		// record leaves an empty entry.
		archiveFields.addPromotionGroup(promotionGroupFields);

		return promotionGroupFields;
	}

	/**
	 * Return the archive blocks that this record is valid in.
	 * @return An array holding the archive blocks that this record is valid in.
	 * @see VmsRecord#getBlocks()
	 */
	public int[] getBlocks() {

		// Promotion group records are only accepted in block 4.
		return new int[] { 4 };
	}

}
