package pvcs.vm.vms.file;

import com.objectspace.jgl.BinaryPredicate;

import java.io.StringReader;

/**
 * Delta revision number.
 */
public class VmsRevisionNumber {

	/*----------------------------------------------------------------------------
	 * Constants
	 *---------------------------------------------------------------------------*/

	/**
	 * The maximum number of segment numbers that can be handled.
	 */
	private static final int MAX_NUMBERS = 127;

	/*----------------------------------------------------------------------------
	 * Private data members
	 *---------------------------------------------------------------------------*/

	/**
	 * An array of numbers, one for each segment of the revision number.
	 */
	int m_numbers[];

	/*----------------------------------------------------------------------------
	 * Constructor
	 *---------------------------------------------------------------------------*/

    /**
     * Constructor. The given array is used as is.
     *
     * @param p_numbers The index of each segment of the revision number.
     */
	public VmsRevisionNumber(int[] p_numbers) {
		// The array is stored without a copy; a later change to it by the caller changes this
		// revision number and its hash code.
		m_numbers = p_numbers;
	}

	/*----------------------------------------------------------------------------
	 * Public methods
	 *---------------------------------------------------------------------------*/

	/**
	 * Compares this revision number with another revision number for equality.
	 * @param p_that The other revision number to be checked.
	 */
	public boolean equals(VmsRevisionNumber p_that) {
		// Numbers of different length are never equal, so 1.2 is not equal to 1.2.0.
		if (m_numbers.length == p_that.m_numbers.length) {
			int i = 0;
			while (i < m_numbers.length && m_numbers[i] == p_that.m_numbers[i]) {
				i++;
			}
			if (i == m_numbers.length) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares this revision number with another revision number for sorting.
	 * Returns zero if both are equal, otherwise a negative or positive value
	 * depending on their order.
	 * @param p_that The other revision number to be compared.
	 */
	public int sortCompare(VmsRevisionNumber p_that) {
		int[] thisNums = m_numbers;
		int[] thatNums = p_that.m_numbers;

		int thisLen = thisNums.length;
		int thatLen = thatNums.length;

		// With two or more segments, the first two segments are compared in reverse, so a higher
		// root or branch number sorts first; later segments sort in ascending order, and for equal
		// prefixes the shorter number sorts first.
		if (thisLen >= 2 && thatLen >= 2) {
			//Compare the highest-branch numbers.
			if (thatNums[1] == thisNums[1]) {
				//Compare the root version numbers.
				if (thatNums[0] == thisNums[0]) {
					//Numbers are equal up to the length of the shortest number.
					int len = thisLen < thatLen ? thisLen : thatLen;
					int i = 2;
					while (i < len && thisNums[i] == thatNums[i]) {
						i++;
					}
					if (i < len) {
						//Compare the unequal segment numbers.
						return thisNums[i] - thatNums[i];
					} else {
						//Compare the number of segments.
						return thisLen - thatLen;
					}
				} else {
					// Reversed order: for 2.1 against 1.1 this returns 1 - 2 = -1, so 2.1 sorts
					// before 1.1.
					return thatNums[0] - thisNums[0];
				}
			} else {
				//Compare the root version numbers.
				if (thatNums[0] == thisNums[0]) {
					return thatNums[1] - thisNums[1];
				} else {
					return thatNums[0] - thisNums[0];
				}
			}
			//One or both of the numbers has fewer than two segments.
		} else if (thatLen > 0) {
			// When either number has fewer than two segments, only the first segments are
			// compared, still in reverse; an empty number sorts after a non-empty one.
			if (thisLen > 0) {
				return thatNums[0] - thisNums[0];
			} else {
				return 1;
			}
		} else {
			// Reached only when the other number is empty; two empty numbers are equal, and a
			// non-empty this sorts first.
			return (thatLen == thisLen) ? 0 : -1;
		}
	}

	/** 
	 * Returns true if the number of segments is odd, indicating 
	 * that the revision represents a branch revision.
	 */
	public boolean isBranch() {
		// For example 1.2 (two segments) is a revision and 1.2.1 (three segments) is a branch.
		return (m_numbers.length % 2 != 0);
	}

	/**
	 * Indicates if the revision number is a sub-branch of another revision number.
	 *
	 * @return True if the revision is a sub-branch of another revision.
	 */
	public boolean isASubBranchOf(VmsRevisionNumber p_that) {
		int[] thisNums = m_numbers;
		int[] thatNums = p_that.m_numbers;

		int thisLen = thisNums.length;
		int thatLen = thatNums.length;

		// A number is a sub-branch of another when the other is a prefix of it; a number counts as
		// a sub-branch of itself.
		if (thisLen >= thatLen) {
			int i = 0;
			while (i < thatLen && thisNums[i] == thatNums[i]) {
				i++;
			}
			return i == thatLen;
		} else {
			return false;
		}
	}

	/**
	 * Returns an integer level. The RootBranch level is considered 1.
	 */
	public int getLevel() {
		return ((m_numbers.length - 1) / 2) + 1;
	}

	/**
	 * Returns the string representation of the revision number.
	 */
	public String toString() {
		// Note that isBranch is true when the length of m_numbers is odd.
		return VmsFormat.toRevisionString(m_numbers) + (isBranch() ? ".*" : "");
	}

	/**
	 * Returns an integer hashcode value. This is a quick hashing method, tuned to work best
	 * for "typical" revision numbers.
	 */
	public int hashCode() {
		int value;

		// Equal numbers always have equal arrays, so these hash codes agree with equals();
		// different numbers may share a hash code because segments are combined with OR.
		switch (m_numbers.length) {
			case 0 :
				{
					value = 0;
					break;
				}

			case 1 :
				{
					value = m_numbers[0];
					break;
				}

			case 2 :
				{
					// For example 1.2 gives 1 << 24 | 2 = 0x01000002.
					value = m_numbers[0] << 24 | m_numbers[1];
					break;
				}

			case 3 :
				{
					value = m_numbers[0] << 24 | m_numbers[1] | m_numbers[2] << 28;
					break;
				}

			case 4 :
				{
					value = m_numbers[0] << 24 | m_numbers[1] | m_numbers[2] << 28 | m_numbers[3] << 12;
					break;
				}

			default :
				{
					value = m_numbers[0] << 24 | m_numbers[1] | m_numbers[2] << 28 | m_numbers[3] << 12;
					int i = 4;
					// Stops while at least four segments are left past i, so the tail switch below
					// handles lengths one to three and a tail of exactly four adds nothing.
					for (; i < m_numbers.length - 4; i += 4) {
						value |= m_numbers[i] << 24 | m_numbers[i + 1] | m_numbers[i + 2] << 28 | m_numbers[i + 3] << 12;
					}
					switch (m_numbers.length - i) {
						case 1 :
							{
								// The tail cases use the first segments again, not those at
								// position i, which the earlier OR has already included.
								value |= m_numbers[0];
								break;
							}

						case 2 :
							{
								value |= m_numbers[0] << 24 | m_numbers[1];
								break;
							}

						case 3 :
							{
								value |= m_numbers[0] << 24 | m_numbers[1] | m_numbers[2] << 28;
								break;
							}
					}
				}
		}
		return value;
	}
	
	/**
	 * Parses a revision string such as "1.2.3" into its segments; any run of non-digit characters
	 * separates segments and is otherwise ignored, so "1..2" and "1.2" parse the same. Returns
	 * null for null input or on any error, such as more than MAX_NUMBERS segments, while
	 * ThreadDeath is still rethrown.
	 */
	public static VmsRevisionNumber parse(String p_revision) {
		VmsRevisionNumber revision = null;
		try {
			int numbers[];
			int number[] = new int[MAX_NUMBERS]; //The maximum number of segments within a revision number;
			int numberCount = 0;
			if (p_revision == null) {
				return null;
			} else {
				StringReader instream = new StringReader(p_revision);
				int ch, num = 0;
				boolean readingNum = false;
				while ((ch = instream.read()) >= 0) {
					if (Character.isDigit((char) ch)) {
						if (readingNum) {
							// Large digit runs overflow int silently rather than failing.
							num = num * 10 + Character.digit((char) ch, 10);
						} else {
							num = Character.digit((char) ch, 10);
							readingNum = true;
						}
					} else {
						if (readingNum) {
							number[numberCount++] = num;
						}
						readingNum = false;
					}
				}
				if (readingNum) {
					number[numberCount++] = num;
				}
				
				// A string with no digits gives a revision number with zero segments, not null.
				numbers = new int[numberCount];
				for (int j = 0; j < numberCount; j++) {
					numbers[j] = number[j];
				}
			}
			revision = new VmsRevisionNumber(numbers);
		}
		//If parsing fails, return null.
		catch (ThreadDeath td) {
			throw td;
		} catch (Throwable tex) {
			return null;
		}
		return revision;
	}

	/**
	 * Gets a binary predicate that returns true if two VmsRevisionNumbers are the same number.
	 */
	public static BinaryPredicate getEQPredicate() {
		return new BinaryPredicate() {
			public boolean execute(Object p_here, Object p_there) {
				// Unlike the equals(VmsRevisionNumber) method, this predicate accepts Object
				// arguments, and a non-VmsRevisionNumber argument causes a ClassCastException.
				int[] thisNums = ((VmsRevisionNumber) p_here).m_numbers;
				int[] thatNums = ((VmsRevisionNumber) p_there).m_numbers;

				int thisLen = thisNums.length;
				int thatLen = thatNums.length;
				if (thisLen != thatLen) {
					return false;
				}
				int i = 0;
				while (i < thisLen && thisNums[i] == thatNums[i]) {
					i++;
				}
				return i == thisLen;
			}
		};
	}

	/**
	 * Gets a binary predicate that returns true if the first revision number
	 * is less than the second, comparing segment by segment.
	 */
	public static BinaryPredicate getLTPredicate() {
		return new BinaryPredicate() {
			public boolean execute(Object p_here, Object p_there) {
				// Compares plain segment by segment in ascending order, unlike sortCompare(), so
				// 1.1 is less than 2.1 here and 1.2 is less than 1.2.1.
				int[] thisNums = ((VmsRevisionNumber) p_here).m_numbers;
				int[] thatNums = ((VmsRevisionNumber) p_there).m_numbers;

				int thisLen = thisNums.length;
				int thatLen = thatNums.length;

				//Compare segments up to the length of the shorter number.
				int len = thisLen < thatLen ? thisLen : thatLen;
				int i = 0;
				while (i < len && thisNums[i] == thatNums[i]) {
					i++;
				}
				if (i < len) {
					//Compare the unequal segment numbers.
					return thisNums[i] < thatNums[i];
				} else {
					//Compare the number of segments.
					return thisLen < thatLen;
				}
			}
		};
	}

} //End of the VmsRevisionNumber class
