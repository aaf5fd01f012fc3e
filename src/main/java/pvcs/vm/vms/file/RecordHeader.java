package pvcs.vm.vms.file;

/**
 * The RecordHeader class represents a record header.
 */

public class RecordHeader implements VmsRecordHeader
{
	/**
	 * Size of a record header with a long length field.
	 */

	private static final int RECORD_HEADER_SIZE1=5;

	/**
	 * Size of a record header with a short length field.
	 */

	private static final int RECORD_HEADER_SIZE2=3;

	/**
	 * The records read by this class, indexed by record type.
	 */

	private static VmsRecord[] s_records;

	/**
	 * The type of the record.
	 */

	private int m_recordType;

	/**
	 * The offset of the record.
	 */

	private long m_offset;

	/**
	 * The number of bytes used by the record header.
	 */

	private int m_headerLength;

	/**
	 * The length of the record.
	 */

	private int m_recordLength;

	/**
	 * The block containing the record.
	 */

	private VmsBlock m_block;

	/**
	 * The wrapper used to store information from the record.
	 */

	private VmsRecord m_record;

	/**
	 * The continuation record associated with this record.
	 */

	private RecordHeader m_contRecordHeader;

	/**
	 * The next record header.
	 */

	private RecordHeader m_nextRecordHeader;

	/**
	 * Items to be selected.
	 */

	private VmsSelectionSet m_selection;

	/**
	 * Items already seen.
	 */

	private VmsSelectionSet m_alreadySeen;

	/**
	 * Static initializer for the records array.
	 */

	static
	{
		// Handlers are indexed by the record type byte, so the table covers 0 to 255.
		s_records=new VmsRecord[256];

		s_records[EndOfBlockRecord.ID]=
				new EndOfBlockRecord();
		s_records[HeaderArchiveVersionRecord.ID]=
				new HeaderArchiveVersionRecord();
		s_records[RevisionNumberRecord.ID]=new RevisionNumberRecord();
		s_records[RevisionModTimeRecord.ID]=new RevisionModTimeRecord();
		s_records[RevisionCheckinTimeRecord.ID]=
				new RevisionCheckinTimeRecord();
		s_records[RevisionCommentRecord.ID]=new RevisionCommentRecord();
		s_records[TextImageRecord.ID]=new TextImageRecord();
		s_records[ArchiveWorkitemNameRecord.ID]=new ArchiveWorkitemNameRecord();
		s_records[ArchiveDescriptionRecord.ID]=new ArchiveDescriptionRecord();
		s_records[ArchiveRevisionCountRecord.ID]=new ArchiveRevisionCountRecord();
		s_records[RevisionDIMRecord.ID]=new RevisionDIMRecord();
		s_records[RevisionCreatorRecord.ID]=new RevisionCreatorRecord();
		s_records[ArchiveAttributeRecord.ID]=new ArchiveAttributeRecord();
		s_records[LockRecord.ID]=new LockRecord();
		s_records[VersionLabelRecord.ID]=new VersionLabelRecord();
		s_records[ArchiveCommentPrefixRecord.ID]=new ArchiveCommentPrefixRecord();
		s_records[ArchiveCreatorRecord.ID]=new ArchiveCreatorRecord();
		s_records[ArchiveAccessListRecord.ID]=new ArchiveAccessListRecord();
		s_records[ArchiveCommentNewlineRecord.ID]=
				new ArchiveCommentNewlineRecord();
		s_records[ArchiveCreationTimeRecord.ID]=new ArchiveCreationTimeRecord();
		s_records[ArchiveRecordLengthRecord.ID]=new ArchiveRecordLengthRecord();
		s_records[ArchiveColumnMaskRecord.ID]=new ArchiveColumnMaskRecord();
		s_records[ArchiveRenumberRecord.ID]=new ArchiveRenumberRecord();
		s_records[PromotionGroupRecord.ID]=new PromotionGroupRecord();
		s_records[HeaderSignatureRecord.ID]=new HeaderSignatureRecord();
		s_records[HeaderSecureSignatureRecord.ID]=
				new HeaderSecureSignatureRecord();
		s_records[HeaderSplitSignatureRecord.ID]=
				new HeaderSplitSignatureRecord();
		s_records[RevisionLibraryPathRecord.ID]=
				new RevisionLibraryPathRecord();

		// Types with no handler of their own get an UnknownRecord.
		for (int i=0;i < 255;i++)
		{
			if (s_records[i]==null)
			{
				s_records[i]=new UnknownRecord(i);
			}
		}
	}

	/**
	 * Create a record header at the specified position in the block.
	 * @param block the block containing the record
	 * @param offset the offset in the block of the record
	 * @param selection the items to be selected
	 * @param alreadySeen items already seen
	 * @exception VmsCorruptArchiveException if the archive is corrupt
	 * @exception VmsArchiveIOException if an I/O error occurs
	 */

	public RecordHeader(final VmsBlock block,final long offset,
			final VmsSelectionSet selection,final VmsSelectionSet alreadySeen)
			throws VmsCorruptArchiveException,VmsArchiveIOException
	{
		m_block=block;

		m_offset=offset;

		m_nextRecordHeader=null;

		m_contRecordHeader=null;

		m_selection=selection;

		m_alreadySeen=alreadySeen;

		// Up to 5 bytes are buffered, enough for the type byte plus the long length form.
		VmsBuffer buffer=m_block.
				getArchiveFile().getBuffer(m_offset,RECORD_HEADER_SIZE1);

		m_recordType=buffer.readByte();

		m_recordLength=buffer.readLength();

		// If readLength used up the whole buffer, the long form was read and the header is 5
		// bytes; otherwise it is 3 bytes: the type byte and a 2-byte length. For example, a short
		// header at offset 100 with length 20 puts the next header at 123.
		m_headerLength=(buffer.endOfBuffer())?RECORD_HEADER_SIZE1:
			RECORD_HEADER_SIZE2;
	}

	/**
	 * Clone constructor.
	 */

	protected RecordHeader(final RecordHeader recordHeader)
	{
		// The selection sets are not copied, so a clone has null selection and alreadySeen.
		m_recordType=recordHeader.m_recordType;

		m_offset=recordHeader.m_offset;

		m_headerLength=recordHeader.m_headerLength;

		m_recordLength=recordHeader.m_recordLength;

		m_block=recordHeader.m_block;

		m_record=recordHeader.m_record;

		m_contRecordHeader=recordHeader.m_contRecordHeader;

		m_nextRecordHeader=recordHeader.m_nextRecordHeader;
	}

	/**
	 * Clone this object.
	 * @return A clone of this object.
	 */

	public Object clone()
	{
		return new RecordHeader(this);
	}

	/**
	 * Read the record referenced by this header.
	 * @param archiveFields the archive fields
	 * @param revisionFields current revision fields
	 * @exception VmsCorruptArchiveException if the archive is corrupt
	 * @exception VmsArchiveIOException if an I/O error occurs
	 */

	public final void read(final VmsArchiveFields archiveFields,
			final VmsRevisionFields revisionFields)
			throws VmsCorruptArchiveException,VmsArchiveIOException
	{
		// The handler is chosen only when the record is read, using the type decoded in the
		// constructor.
		m_record=s_records[m_recordType];

		/*
		 * Read the record.
		 */

		m_record.read(this,
				archiveFields,revisionFields,m_selection,m_alreadySeen);
	}

	/**
	 * Get the next record header. Read this record header if it has not yet
	 * been read.
	 * @return The next record header.
	 * @exception VmsCorruptArchiveException if the archive is corrupt
	 * @exception VmsArchiveIOException if an I/O error occurs
	 */

	public final VmsRecordHeader nextRecordHeader()
			throws VmsCorruptArchiveException,VmsArchiveIOException
	{
		RecordHeader nextRecordHeader;

		// Moving on clears any continuation found for the previous record.
		m_contRecordHeader=null;

		// A header already found by readCont is reused instead of being parsed again.
		if (m_nextRecordHeader==null)
		{

			/*
			 * The next record header is still inside the block.
			 */

			if (m_offset+m_headerLength+m_recordLength <=
					m_block.getBlockEnd())
			{
				m_nextRecordHeader=new RecordHeader(m_block,
						m_offset+m_headerLength+m_recordLength,
						m_selection,m_alreadySeen);
			}

			/*
			 * The record extends beyond the end of the block.
			 */

			else if (m_offset+m_headerLength+m_recordLength >
					m_block.getBlockEnd()+1)
			{
				throw new VmsCorruptArchiveException(
						5,
						m_block.getArchiveFile().getName());
			}

			/*
			 * The end of this block has been reached.
			 */

			else
			{
				m_nextRecordHeader=null;
			}
		}

		// The cached header is handed out once, then cleared so the next call works out a new one.
		nextRecordHeader=m_nextRecordHeader;

		m_nextRecordHeader=null;

		return nextRecordHeader;
	}

	/**
	 * Attempt to read the continuation record of the type specified. If there
	 * is no such continuation record, remember the record header of the next
	 * record header to avoid having to reread it.
	 * @param recordType the record type
	 * @return <code>true</code> if the continuation record was read
	 * @exception VmsCorruptArchiveException if the archive is corrupt
	 * @exception VmsArchiveIOException if an I/O error occurs
	 */

	public final boolean readCont(final int recordType)
			throws VmsCorruptArchiveException,VmsArchiveIOException
	{
		boolean found=false;

		if (m_nextRecordHeader==null)
		{
			// The following header is parsed without checking the block end, because a
			// continuation is expected to follow directly.
			m_nextRecordHeader=new RecordHeader(m_block,
					m_offset+m_headerLength+m_recordLength,
					m_selection,m_alreadySeen);
		}

		if (m_nextRecordHeader.getRecordType()==recordType)
		{
			// On a match, the continuation is kept for getContRecordOffset and
			// getContRecordLength, and the header after it becomes the new "next".
			m_contRecordHeader=m_nextRecordHeader;

			m_nextRecordHeader=new RecordHeader(m_block,
					m_nextRecordHeader.getNextRecordHeaderOffset(),
					m_selection,m_alreadySeen);

			found=true;
		}
		else
		{
			// On a mismatch, the parsed header stays cached for nextRecordHeader.
			m_contRecordHeader=null;
		}

		return found;
	}

	/**
	 * Get the block that this record belongs to.
	 * @return The block that this record belongs to.
	 */

	public final VmsBlock getBlock()
	{
		return m_block;
	}

	/**
	 * Get the offset of the record header in the archive.
	 * @return The offset of the record header in the archive.
	 */

	public final long getRecordHeaderOffset()
	{
		return m_offset;
	}

	/**
	 * Get the offset of the next record in the archive.
	 * @return The offset of the next record in the archive.
	 */

	public final long getNextRecordHeaderOffset()
	{
		return m_offset+m_headerLength+m_recordLength;
	}

	/**
	 * Get the offset of the record in the archive.
	 * @return The offset of the record in the archive.
	 */

	public final long getRecordOffset()
	{
		return m_offset+m_headerLength;
	}

	/**
	 * Get the offset of the continuation record in the archive.
	 * @return The offset of the continuation record in the archive.
	 */

	public final long getContRecordOffset()
	{
		// Only valid after readCont has returned true; otherwise the continuation header is null.
		return m_contRecordHeader.getRecordOffset();
	}

	/**
	 * Get the length of the record in the archive.
	 * @return The length of the record in the archive.
	 */

	public final int getRecordLength()
	{
		return m_recordLength;
	}

	/**
	 * Get the length of the continuation record in the archive.
	 * @return The length of the continuation record in the archive.
	 */

	public final int getContRecordLength()
	{
		// Same precondition as getContRecordOffset.
		return m_contRecordHeader.getRecordLength();
	}

	/**
	 * Get the type of the record in the archive.
	 * @return The type of the record in the archive.
	 */

	public final int getRecordType()
	{
		return m_recordType;
	}

	/**
	 * Get a String representation of this record header.
	 * @return A String representation of this record header.
	 */

	public String toString()
	{
		return VmsFormat.toDoubleWordString(m_offset);
	}

	/**
	 * Check if this record is enabled.
	 * @return <code>true</code> if this record is enabled
	 */

	public final boolean isRecordSelected()
	{
		// A null selection means every record is wanted.
		return m_selection==null ||
				s_records[m_recordType].isSelected(m_selection);
	}

	/**
	 * Check if this record in this block is enabled.
	 * @return <code>true</code> if this record in this block is enabled
	 */

	public final boolean isSelectedInBlock()
	{
		return isSelectedInBlock(m_block.getId(),m_selection,m_alreadySeen);
	}

	/**
	 * Check if the specified block has to be read for the selection. This
	 * method has to be kept in sync with the records stored in each block.
	 * @param blockId the id of the block to check
	 * @param selection the items to be selected
	 * @param alreadySeen items already seen
	 * @return <code>true</code> if the specified block has to be read
	 */

	public final static boolean isSelectedInBlock(final int blockId,
			final VmsSelectionSet selection,final VmsSelectionSet alreadySeen)
	{
		boolean selected=false;

		if (selection==null)
		{
			selected=true;
		}
		else
		{
			// This switch must match the records each block holds, as listed in getBlocks; blocks
			// other than 2, 3 and 4 are never needed for a non-null selection.
			switch (blockId)
			{
				case DeltaBlock.BLOCK_ID:
				case TextBlock.BLOCK_ID:

					/*
					 * Block 3 is needed for the last check-in time or the
					 * tip revision size.
					 */

					if (blockId==TextBlock.BLOCK_ID)
					{
					    // Block 3 holds the tip revision and the last check-in time; fields
					    // already seen do not count.
					    selected=selection.
						isAtLeastOneSet(VmsSelectionSet.ARCHIVE,
							VmsArchiveFieldFlags.LAST_CHECKIN_TIME
							|VmsArchiveFieldFlags.TIP_REVISION_SIZE,
							alreadySeen);
					}

					/*
					 * Otherwise the block is needed if any revision-level
					 * field is selected.
					 */

					if (!selected)
					{
					    selected=selection.
						isAtLeastOneSet(VmsSelectionSet.REVISION,
							VmsRevisionFieldFlags.NUMBER
							|VmsRevisionFieldFlags.WORKITEM
							|VmsRevisionFieldFlags.DESCRIPTION
							|VmsRevisionFieldFlags.CREATOR
							|VmsRevisionFieldFlags.CHECKIN_TIME
							|VmsRevisionFieldFlags.MODIFICATION_TIME
							|VmsRevisionFieldFlags.LINES_DELETED
							|VmsRevisionFieldFlags.LINES_INSERTED
							|VmsRevisionFieldFlags.LINES_MOVED);
					}

					break;

				case ControlBlock.BLOCK_ID:

					/*
					 * Block 4 must be read if any of the archive-level items
					 * stored in its records is selected.
					 */

				    selected=
					selection.isAtLeastOneSet(VmsSelectionSet.ARCHIVE,
					    VmsArchiveFieldFlags.REVISIONS
					    |VmsArchiveFieldFlags.VERSION_LABELS
					    |VmsArchiveFieldFlags.PROMOTION_GROUPS
					    |VmsArchiveFieldFlags.LOCKS
					    |VmsArchiveFieldFlags.REVISION_ATTRIBUTES)
					|| selection.isAtLeastOneSet(VmsSelectionSet.ARCHIVE,
					    VmsArchiveFieldFlags.WORKITEM_NAME
					    |VmsArchiveFieldFlags.DESCRIPTION
					    |VmsArchiveFieldFlags.CREATOR
					    |VmsArchiveFieldFlags.CREATION_TIME
					    |VmsArchiveFieldFlags.REVISION_COUNT
					    |VmsArchiveFieldFlags.ACCESS_LIST
					    |VmsArchiveFieldFlags.ATTRIBUTES
					    |VmsArchiveFieldFlags.COMMENT_PREFIX
					    |VmsArchiveFieldFlags.NEWLINE
					    |VmsArchiveFieldFlags.COLUMN_MASK
					    |VmsArchiveFieldFlags.RECORD_LENGTH
					    |VmsArchiveFieldFlags.RENUMBER_START_COLUMN
					    |VmsArchiveFieldFlags.RENUMBER_END_COLUMN
					    |VmsArchiveFieldFlags.RENUMBER_START_VALUE
					    |VmsArchiveFieldFlags.RENUMBER_STEP_VALUE
					    |VmsArchiveFieldFlags.REVLIB_PATH,
					    alreadySeen);

					break;

				default:

					selected=false;

					break;
			}
		}

		return selected;
	}

	/**
	 * Check if any block has to be read for the selection.
	 * @param selection the items to be selected
	 * @param alreadySeen items already seen
	 * @param skipBlock4 if <code>true</code>, block 4 is not checked
	 * @return <code>true</code> if any block has to be read
	 */

	public final static boolean isSelectedInAnyBlock(
		final VmsSelectionSet selection,final VmsSelectionSet alreadySeen,
		final boolean skipBlock4)
	{
		// Block 2 is not checked here; only blocks 3 and 4 decide whether any block is needed.
		return selection==null||
			(!skipBlock4&&
				isSelectedInBlock(ControlBlock.BLOCK_ID,selection,alreadySeen))||
			isSelectedInBlock(TextBlock.BLOCK_ID,selection,alreadySeen);
	}
}
