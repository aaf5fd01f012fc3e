package pvcs.vm.vms.file;

import java.util.Date;

/**
 * The LockRecord class is used to read a record containing information
 * associated with the locking of an archive revision.
 */
public class LockRecord extends Record {

	/**
	 * The ID of this record.
	 */
	public static final int ID = 0x52;

	/**
	 * Marks lock record containing the proposed revision and the promotion
	 * group.
	 */
	public static final int LOCKR2 = 0x5D;

	/**
	 * Marks lock record containing the workitem path, description, and time
	 * the revision was locked.
	 */
	public static final int LOCKR3 = 0x71;

	/**
	 * Single byte termination marker for this record type.
	 */
	private static final int TERMINATION_MARKER = 0xFF;

	/**
	 * Tag for this record type. The value marks the field that contains the new
	 * revision number of the locked revision.
	 */
	private static final int NEW_REVISION_NUMBER = 0x02;

	/**
	 * Tag for this record type. The value marks the field that contains the
	 * promotion group.
	 */
	private static final int PROMOTION_GROUP = 0x03;

	/**
	 * Tag for this record type. The value marks the field that contains the
	 * workitem path.
	 */
	private static final int WORKITEM_PATH = 0x02;

	/**
	 * Tag for this record type. The value marks the field that contains the
	 * description.
	 */
	private static final int LOCK_DESCRIPTION = 0x03;

	/**
	 * Tag for this record type. The value marks the field that contains the
	 * time the revision was locked.
	 */
	private static final int DATE_CREATED = 0x04;

	/**
	 * Tag for this record type. The value marks the field that contains the
	 * revision number of the lock.
	 */
	private static final int LOCKR2_NEW_REVISION_NUMBER = 0x05;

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

		return "LOCKER";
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

		// LOCKER is the first of a chain of up to three records: LOCKER, then LOCKR2, then LOCKR3.
		final VmsLockFields lockFields;
		int result = NO_CONT;
		int length;

		if (isSelected(selection)) {
			lockFields = (VmsLockFields) recordFields;

			/* Locker name */

			if (selection != null
				&& !selection.isAtLeastOneSet(
					VmsSelectionSet.LOCK,
					VmsLockFieldFlags.LOCKER)) {
				// Skipped fields are still consumed so that the next field starts at the right
				// position.
				buffer.skipString();
			} else {
				lockFields.setLocker(buffer.readString());
			}

			/* Locked revision number */

			if (selection != null
				&& !selection.isAtLeastOneSet(
					VmsSelectionSet.LOCK,
					VmsLockFieldFlags.LOCKED_REVISION)) {
				// The length byte counts bytes, and a revision number is stored as 16-bit words,
				// so an odd length is corrupt. For example, a length of 6 means 3 words.
				length = buffer.readByte();

				if (length % 2 != 0) {
					throw new VmsCorruptArchiveException(
						16,
						header.getBlock().getArchiveFile().getName());
				}

				buffer.skipWords(length / 2);
			} else {
				length = buffer.readByte();

				if (length % 2 != 0) {
					throw new VmsCorruptArchiveException(
						16,
						header.getBlock().getArchiveFile().getName());
				}

				// The revision number is built from length / 2 words, the same count that the skip
				// branch steps over.
				lockFields.setLockedRevisionNumber(
					new VmsRevisionNumber(buffer.readWords(length / 2)));
			}

			// Once LOCKER itself has been read, its LOCKR2 continuation is requested.
			result = LOCKR2;
		}

		// Every lock field is marked as seen even when nothing is stored, so later blocks are not
		// read again for these fields.
		alreadySeen.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.LOCKS);
		alreadySeen.setFlags(VmsSelectionSet.LOCK,
			VmsLockFieldFlags.LOCKER | VmsLockFieldFlags.LOCKED_REVISION
				| VmsLockFieldFlags.PROMOTION_GROUP
				| VmsLockFieldFlags.PROPOSED_REVISION
				| VmsLockFieldFlags.WORKITEM_PATH
				| VmsLockFieldFlags.DESCRIPTION
				| VmsLockFieldFlags.TIME_LOCKED);

		// LOCKR2 is also requested when only LOCKR3 fields are wanted, because LOCKR3 can only be
		// reached through LOCKR2.
		if (isLOCKR2Selected(selection) || isLOCKR3Selected(selection)) {
			result = LOCKR2;
		}

		return result;
	}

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

		final VmsLockFields lockFields = (VmsLockFields) recordFields;
		int result = NO_CONT;
		int tag;
		int length;
		String workitemPath = null;
		String description = null;
		Date timeLocked = null;

		// Continuation data is a list of tagged fields ended by 0xFF. Tag values are reused
		// between LOCKR2 and LOCKR3, so the record type decides what each tag means.
		switch (recordType) {
			case LOCKR2:
				tag = buffer.readByte();

				while (tag != TERMINATION_MARKER) {
					switch (tag) {
						case NEW_REVISION_NUMBER:
						    // The proposed revision is kept whenever LOCKR3 fields are wanted,
						    // because LOCKR3 compares its own revision number against it.
						    if (selection != null
							&& !selection.isAtLeastOneSet(
								VmsSelectionSet.LOCK,
								VmsLockFieldFlags.PROPOSED_REVISION)
							&& !isLOCKR3Selected(selection)) {
							length = buffer.readByte();

							// An odd byte count cannot hold whole 16-bit words, so the archive is
							// treated as corrupt.
							if (length % 2 != 0) {
								throw new VmsCorruptArchiveException(
									16,
									header
										.getBlock()
										.getArchiveFile()
										.getName());
							}

							buffer.skipWords(length / 2);
						} else {
							length = buffer.readByte();

							if (length % 2 != 0) {
							    throw new VmsCorruptArchiveException(
								16,
								header
									.getBlock()
									.getArchiveFile()
									.getName());
							}

						    lockFields.setProposedRevisionNumber(
							new VmsRevisionNumber(buffer.readWords(length / 2)));
						}

						    break;

						case PROMOTION_GROUP:
						    if (selection != null
							&& !selection.isAtLeastOneSet(
								VmsSelectionSet.LOCK,
								VmsLockFieldFlags.PROMOTION_GROUP)) {
							// The skipped promotion group is still consumed so that the next tag
							// lines up.
							buffer.skipString();
						} else {
						    lockFields.setPromotionGroup(
							buffer.readString());
						}

						    break;

						default:
						    // An unknown tag leaves the field length unknown, so parsing cannot
						    // continue.
						    throw new VmsCorruptArchiveException(
							17,
							header
							    .getBlock()
							    .getArchiveFile()
							    .getName());
					}

					tag = buffer.readByte();
				}

			    // LOCKR3 is only requested when one of its fields is selected.
			    result = isLOCKR3Selected(selection) ? LOCKR3 : NO_CONT;
			    break;

			case LOCKR3:
			    // Values are collected in locals and stored only after the scan, so that a
			    // revision mismatch can discard them.
			    tag = buffer.readByte();

			    scan:
			    while (tag != TERMINATION_MARKER) {
				switch (tag) {
					case WORKITEM_PATH:
						if (selection != null
							&& !selection.isAtLeastOneSet(
								VmsSelectionSet.LOCK,
								VmsLockFieldFlags.WORKITEM_PATH)) {
							buffer.skipString();
						} else {

							/*
							 * There may be multiple parts to this
							 * field. If so, the complete path is simply the
							 * concatenation of all parts.
							 */

							workitemPath =
								(workitemPath == null)
								? buffer.readString()
								: (workitemPath + buffer.readString());
						}

							break;

					case LOCK_DESCRIPTION:
						if (selection != null
							&& !selection.isAtLeastOneSet(
								VmsSelectionSet.LOCK,
								VmsLockFieldFlags.DESCRIPTION)) {
							buffer.skipString();
						} else {
							buffer.readString();
						}

						description = buffer.readString();
						break;

					case DATE_CREATED:
						if (selection != null
							&& !selection.isAtLeastOneSet(
								VmsSelectionSet.LOCK,
								VmsLockFieldFlags.TIME_LOCKED)) {
							buffer.skipDate();
						} else {
							timeLocked = buffer.readDate();
						}

						break;

					case LOCKR2_NEW_REVISION_NUMBER:
						// As elsewhere, the byte count must be even because the revision is stored
						// as words.
						length = buffer.readByte();

						if (length % 2 != 0) {
							throw new VmsCorruptArchiveException(
								16,
								header
									.getBlock()
									.getArchiveFile()
									.getName());
						}

						/* If the revision number of the lock is not
						 * the proposed revision, the data read so far
						 * does not belong to this lock; discard it and
						 * stop scanning.
						 */

						if (!new VmsRevisionNumber(buffer.readWords(length / 2))
								.equals(
									lockFields
										.getProposedRevisionNumber())) {
								workitemPath = null;
								description = null;
								timeLocked = null;
							break scan;
						}

							break;
					default:

						/*
						 * Unknown tag.
						 */

						throw new VmsCorruptArchiveException(
							17,
							header.getBlock().getArchiveFile().getName());
				}

				tag = buffer.readByte();
			    }

			    /* Save the data that was read */

			    if (workitemPath != null) {
					lockFields.setWorkitemPath(workitemPath);
			    }

			    if (description != null) {
				lockFields.setDescription(description);
			    }

			    if (timeLocked != null) {
				lockFields.setTimeLocked(timeLocked);
			    }

				break;
		}

		return result;
	}

	/**
	 * Check if fields from the LOCKER record are to be stored.
	 * @param selection the selection set
	 * @return <code>true</code> if fields from the record are to be stored
	 */
	public boolean isLOCKERSelected(final VmsSelectionSet selection) {

		// A null selection means every field is wanted.
		return selection == null ||
			selection.isAtLeastOneSet(VmsSelectionSet.LOCK,
			VmsLockFieldFlags.LOCKER | VmsLockFieldFlags.LOCKED_REVISION);
	}

	/**
	 * Check if fields from the LOCKR2 record are to be stored.
	 * @param selection the selection set
	 * @return <code>true</code> if fields from the record are to be stored
	 */
	public boolean isLOCKR2Selected(final VmsSelectionSet selection) {

		return selection == null ||
			selection.isAtLeastOneSet(VmsSelectionSet.LOCK,
				VmsLockFieldFlags.PROMOTION_GROUP
				| VmsLockFieldFlags.PROPOSED_REVISION);
	}

	/**
	 * Check if fields from the LOCKR3 record are to be stored.
	 * @param selection the selection set
	 * @return <code>true</code> if fields from the record are to be stored
	 */
	public boolean isLOCKR3Selected(final VmsSelectionSet selection) {

		return selection == null ||
			selection.isAtLeastOneSet(VmsSelectionSet.LOCK,
				VmsLockFieldFlags.WORKITEM_PATH
				| VmsLockFieldFlags.DESCRIPTION
				| VmsLockFieldFlags.TIME_LOCKED);
	}

	/**
	 * Check if any of the fields of this record is selected.
	 * @param selection selection set to check against
	 * @return <code>true</code> if this record must be read,
	 *         <code>false</code> otherwise
	 * @see VmsRecord#isSelected(VmsSelectionSet)
	 */
	public boolean isSelected(final VmsSelectionSet selection) {

		// The record must be read if any of its three parts is wanted.
		return selection == null || isLOCKERSelected(selection)
			|| isLOCKR2Selected(selection) || isLOCKR3Selected(selection);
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

		// Every LOCKER record adds a new lock to the archive, even when none of its fields end up
		// selected.
		final VmsLockFields lockFields = new VmsLockFields();

		archiveFields.addLock(lockFields);

		return lockFields;
	}

	/**
	 * Return the archive blocks that this record is valid in.
	 * @return An array holding the archive blocks that this record is valid in.
	 * @see VmsRecord#getBlocks()
	 */
	public int[] getBlocks() {

		// Lock records are only accepted in block 4.
		return new int[] { 4 };
	}

}
