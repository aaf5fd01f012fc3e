package pvcs.vm.vms.file;

import com.objectspace.jgl.InputIterator;

/**
 * Wrapper class for the PVCS record api.
 * This class provides an abstraction for blocked records.
 */
public class VmsRecordIterator implements InputIterator {

	/*----------------------------------------------------------------------------
	 * Private data members
	 *---------------------------------------------------------------------------*/

	/**
	 * The current PVCS record header.
	 */
	VmsRecordHeader m_recordHeader;

	/**
	 * A selection of record fields used the get the next block in the
	 * iterator.
	 */
	VmsSelectionSet m_selection;

	/**
	 * A selection of record fields used to ignoring blocks in the iterator.
	 */
	VmsSelectionSet m_alreadySeen;

	/**
	 * Boolean to indicate if we are at the first item.
	 */
	boolean m_firstRecordHeader;

	/*----------------------------------------------------------------------------
	 * Constructors
	 *---------------------------------------------------------------------------*/

	/**
	 * Constructor
	 */
	public VmsRecordIterator(VmsRecordHeader deltaTables, VmsSelectionSet selection, VmsSelectionSet alreadySeen) {
		// The constructor skips to the first selected record only when a selection is given; with
		// no selection the starting header is used as is, even if it is not selected.
		m_recordHeader = deltaTables;
		m_selection = selection;
		m_alreadySeen = alreadySeen;
		if (m_recordHeader != null && m_selection != null && !m_recordHeader.isRecordSelected()) {
			advance();
		}
		// Set after the possible advance(), because advance() clears this flag and the iterator
		// must still report atBegin() at its first selected record.
		m_firstRecordHeader = true;
	}

	/**
	 * Constructor, specifically for the "clone" method.
	 */
	private VmsRecordIterator(VmsRecordHeader deltaTables, VmsSelectionSet selection, VmsSelectionSet alreadySeen, boolean isFirstDeltaTables) {
		// Takes the state as given, without skipping to a selected record, so a clone stays on the
		// same record and keeps its atBegin() state.
		m_recordHeader = deltaTables;
		m_selection = selection;
		m_alreadySeen = alreadySeen;
		m_firstRecordHeader = isFirstDeltaTables;
	}

	/*----------------------------------------------------------------------------
	 * InputIterator methods
	 *---------------------------------------------------------------------------*/

	/**
	 * @see com.objectspace.jgl.InputIterator#clone()
	 */
	public Object clone() {
		// Clones the header and both selections so that advancing the clone does not move this
		// iterator.
		return new VmsRecordIterator(
			m_recordHeader == null ? null : (VmsRecordHeader) m_recordHeader.clone(),
			m_selection == null ? null : (VmsSelectionSet) m_selection.clone(),
			m_alreadySeen == null ? null : (VmsSelectionSet) m_alreadySeen.clone(),
			m_firstRecordHeader);
	}

	/**
	 * @see com.objectspace.jgl.Iterator#atBegin()
	 */
	public boolean atBegin() {
		return m_firstRecordHeader;
	}

	/**
	 * @see com.objectspace.jgl.Iterator#atEnd()
	 * @see com.objectspace.jgl.InputIterator#hasMoreElements()
	 */
	public boolean atEnd() {
		// The end is marked by a null header; advance() sets it to null when no further record is
		// found.
		return m_recordHeader == null;
	}

	/**
	 * @see com.objectspace.jgl.InputIterator#hasMoreElements()
	 */
	public boolean hasMoreElements() {
		return !atEnd();
	}

	/**
	 * @see com.objectspace.jgl.Iterator#get()
	 * @see com.objectspace.jgl.InputIterator#nextElement()
	 */
	public Object get() {
		// Returns the current header without advancing; after the end this is null.
		return m_recordHeader;
	}

	/**
	 * This is same as the get() method, except it returns VmsRecordHeader.
	 *
	 * @return The internal VmsRecordHeader object.
	 */
	public VmsRecordHeader getRecordHeader() {
		return m_recordHeader;
	}

	/**
	 * @see com.objectspace.jgl.Iterator#advance()
	 * @see com.objectspace.jgl.InputIterator#nextElement()
	 */
	public void advance() {
		// Any move, even one that reaches the end, leaves the iterator no longer at its beginning.
		m_firstRecordHeader = false;
		try {
			// Without a selection every record is visited in order and no filtering is done.
			if (m_selection == null) {
				if (m_recordHeader != null) {
					m_recordHeader = m_recordHeader.nextRecordHeader();
				}
			} else {
				boolean found = false;
				// Only moves on while the current header reports a selected record within its
				// block; the first following header whose record is selected stops the loop.
				while (!found && m_recordHeader != null && m_recordHeader.isSelectedInBlock()) {
					m_recordHeader = m_recordHeader.nextRecordHeader();
					if (m_recordHeader != null && m_recordHeader.isRecordSelected()) {
						found = true;
					}
				}
				// If the block runs out, or the chain ends, before a selected record is found, the
				// iterator ends rather than stopping on an unselected header.
				if (!found) {
					m_recordHeader = null;
				}
			}
		} catch (VmsException e) {
			// Wraps the checked VmsException in the unchecked VmsProxyException so that it can
			// pass through the InputIterator methods.
			throw new VmsProxyException(e);
		}
	}

	/**
	 * @see com.objectspace.jgl.InputIterator#nextElement()
	 */
	public Object nextElement() {
		// Returns the current header and then advances, so the header the iterator started on is
		// returned first and the last header is returned by the final call.
		try {
			Object current = get();
			advance();
			return current;
		} catch (VmsProxyException vpe) {
			// Rethrows a new VmsProxyException around the same underlying VmsException.
			throw new VmsProxyException(vpe.getException());
		}
	}

	/**
	 * @see com.objectspace.jgl.Iterator#advance(int)
	 */
	public void advance(int n) {
		// A zero or negative count leaves the iterator where it is; there is no backward movement.
		for (int i = 0; i < n; i++) {
			advance();
		}
	}

	/*----------------------------------------------------------------------------
	 * JGLData methods
	 *---------------------------------------------------------------------------*/

	/**
	 * @see com.objectspace.jgl.JGLData#isCompatibleWith(com.objectspace.jgl.InputIterator)
	 */
	public boolean isCompatibleWith(InputIterator i) {
		// Compatibility depends only on the type; the other iterator's position and selection are
		// not compared.
		return i instanceof VmsRecordIterator;
	}
}
