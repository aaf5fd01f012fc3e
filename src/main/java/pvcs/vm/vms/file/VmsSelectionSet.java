package pvcs.vm.vms.file;

/**
 * This is a collection of flag objects derived from VmsFieldFlags.
 * Each type of flag object provides flags for a type of PVCS record.
 */
public class VmsSelectionSet {

	/*******************************************************************************
	* Constants
	*******************************************************************************/

	/**
	 * A constant, the array index for the archive field flags.
	 */
	public static final int ARCHIVE = 0;

	/**
	 * A constant, the array index for the revision field flags.
	 */
	public static final int REVISION = 1;

	/**
	 * A constant, the array index for the revision attribute field flags.
	 */
	public static final int REVISION_ATTRIBUTE = 2;

	/**
	 * A constant, the array index for the lock field flags.
	 */
	public static final int LOCK = 3;

	/**
	 * A constant, the count of array elements.
	 */
	public static final int COUNT = 4;

	/*******************************************************************************
	* Private data members
	*******************************************************************************/

	/**
	 * An array of field flags.
	 */
	private VmsFieldFlags[] m_flags;

	/*******************************************************************************
	* Constructors
	*******************************************************************************/

	/**
	 * Constructs an empty VmsSelectionSet object.
	 */
	public VmsSelectionSet() {
		// A null array means that no flags are set in any type; methods that write to it create it
		// with init().
		m_flags = null;
	}

	/**
	 * A private constructor, for the clone() method, to copy the state of another object.
	 *
	 * @param p_flags An array of flag objects to be copied.
	 */
	private VmsSelectionSet(VmsFieldFlags[] p_flags) {
		if (p_flags != null) {
			// Each flag object is copied bit by bit into a new one of its type, so a flag set or
			// cleared later on either object does not show in the other.
			m_flags = new VmsFieldFlags[COUNT];
			for (int i = 0; i < COUNT; i++) {
				if (p_flags[i] != null) {
					init(i);
					for (int bit = 1; bit != 0; bit <<= 1) {
						if (p_flags[i].isAtLeastOneSet(bit)) {
							m_flags[i].setFlag(bit);
						}
					}
				} else {
					m_flags[i] = null;
				}
			}
		} else {
			m_flags = null;
		}
	}

	/*******************************************************************************
	* Overridden java.lang.Object methods.
	*******************************************************************************/

	/**
	 * Clones the object.
	 */
	public final Object clone() {
		return new VmsSelectionSet(m_flags);
	}

	/*******************************************************************************
	* Public read methods.
	*******************************************************************************/

	/**
	 * Returns the VmsFieldFlags object for a specified type.
	 */
	public final VmsFieldFlags getFlags(int p_type) {
		if (m_flags != null) {
			// The type must be one of ARCHIVE to LOCK; any other index throws
			// ArrayIndexOutOfBoundsException when flags exist.
			return m_flags[p_type];
		} else {
			return null;
		}
	}

	/**
	 * Returns true if at least one specified flag is set.
	 */
	public final boolean isAtLeastOneSet(int p_type, int p_field) {
		if (m_flags != null && m_flags[p_type] != null) {
			return m_flags[p_type].isAtLeastOneSet(p_field);
		} else {
			return false;
		}
	}

	/**
	 * Returns true if at least one specified flag is set.  All and any
	 * flags in p_excludeSelect that are set for this type, however, will
	 * be ignored.
	 */
	public final boolean isAtLeastOneSet(int p_type, int p_field, VmsSelectionSet p_excludeSelect) {
		if (m_flags != null && m_flags[p_type] != null) {
			// The exclusion applies only when p_excludeSelect has flags for the same type;
			// otherwise the plain check is used.
			if (p_excludeSelect != null && p_excludeSelect.m_flags != null && p_excludeSelect.m_flags[p_type] != null) {
				return m_flags[p_type].isAtLeastOneSet(p_field, p_excludeSelect.m_flags[p_type]);
			} else {
				return m_flags[p_type].isAtLeastOneSet(p_field);
			}
		} else {
			return false;
		}
	}

	/*******************************************************************************
	* Public write methods.
	*******************************************************************************/

	/*******************************************************************************
	* Sets all field flags.
	*******************************************************************************/
	public final void setFlags() {
		for (int i = 0; i < COUNT; i++) {
			// Creates every type of flag object, setting all of its flags.
			setFlags(i);
		}
	}

	/*******************************************************************************
	* Sets all field flags for the specified type.
	*
	* @param p_type The type of field flag object.
	*******************************************************************************/
	public final void setFlags(int p_type) {
		init(p_type);
		// A type outside the four constants passes init() without an object and so fails here with
		// an exception.
		m_flags[p_type].setFlags();
	}

	/*******************************************************************************
	* Sets a specified flag.
	*
	* @param p_type The type of field flag object.
	* @param p_field The specific field flag to be set.
	*******************************************************************************/
	public final void setFlags(int p_type, int p_field) {
		init(p_type);
		m_flags[p_type].setFlag(p_field);
	}

	/*******************************************************************************
	* Clears all field flags.
	*******************************************************************************/
	public final void clearFlags() {
		m_flags = null;
	}

	/*******************************************************************************
	* Clears all field flags of the specified type.
	*
	* @param p_type The type of field flag object.
	*******************************************************************************/
	public final void clearFlags(int p_type) {
		if (m_flags != null) {
			m_flags[p_type] = null;
			boolean noFlagsAreSet = true;
			// When the last type is cleared, the array is reset to null so that the set returns to
			// its empty state.
			for (int i = 0; i < COUNT && noFlagsAreSet; i++) {
				noFlagsAreSet &= m_flags[i] == null;
			}
			if (noFlagsAreSet) {
				m_flags = null;
			}
		}
	}

	/*******************************************************************************
	* Clears the specified field flag of the specified type.
	*
	* @param p_type The type of field flag object.
	* @param p_field A specific field flag to be cleared.
	*******************************************************************************/
	public final void clearFlag(int p_type, int p_field) {
		if (m_flags != null && m_flags[p_type] != null) {
			m_flags[p_type].clearFlag(p_field);
			// A type with no remaining flags is removed, which also empties the whole set when no
			// other type remains.
			if (!m_flags[p_type].isAtLeastOneSet()) {
				clearFlags(p_type);
			}
		}
	}

	/*******************************************************************************
	* Private methods.
	*******************************************************************************/

	/**
	 * Initializes the array of field flag objects.
	 *
	 * @param p_type The type of field flag object to initialize.
	 */
	private final void init(int p_type) {
		// Creates only the objects needed, so getFlags() returns null for types that were never
		// set.
		if (m_flags == null) {
			m_flags = new VmsFieldFlags[COUNT];
		}
		if (m_flags[p_type] == null) {
			switch (p_type) {
				case ARCHIVE :
					m_flags[p_type] = new VmsArchiveFieldFlags();
					break;
				case REVISION :
					m_flags[p_type] = new VmsRevisionFieldFlags();
					break;
				case REVISION_ATTRIBUTE :
					m_flags[p_type] = new VmsRevisionAttributeFieldFlags();
					break;
				case LOCK :
					m_flags[p_type] = new VmsLockFieldFlags();
					break;
				// Unknown types are ignored here and leave a null entry.
				default :
			}
		}
	}

	/**
	 * Returns the string representation.
	 */
	public final String toString() {
		StringBuffer sb = new StringBuffer();

		if (m_flags != null) {
			for (int i = 0; i < COUNT; i++) {
				if (m_flags[i] != null) {
					// Types are listed in array order, with nothing between them; an empty set
					// gives an empty string.
					sb.append(m_flags[i].toString());
				}
			}
		}
		return sb.toString();
	}

}
