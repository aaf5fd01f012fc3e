/*
 * Sorts a Vector, an Object array or a String array in place through two callbacks that work only
 * on positions: a Compare that orders the elements at two indexes and a Swap that exchanges them.
 * Each public quicksort overload wraps its container in a matching Compare and Swap pair and hands
 * them, with the element count, to the index-only quicksort, which runs a comb sort. Because only
 * indexes pass between the two callbacks, both must refer to the same container.
 */
package pvcs.util;

import java.util.Vector;

public class Sort {

	/**
	 * The sort swaps a pair only when this returns exactly 1 (ascending) or -1 (descending), so
	 * any other positive or negative value never causes a swap.
	 */
	public static interface Compare {
		public int doCompare(int v1, int v2);
	}

	/**
	 * Passes the Comparison's result through unchanged, so that Comparison must itself return -1,
	 * 0 or 1 for the swap test to work.
	 */
	public static class VectorCompare implements Compare {

		Vector m_vector;
		Comparison m_comparison;

		public VectorCompare(Vector aVector, Comparison aComparison) {
			m_vector = aVector;
			m_comparison = aComparison;
		}

		public int doCompare(int v1, int v2) {
			return m_comparison.perform(m_vector.elementAt(v1), m_vector.elementAt(v2));
		}

	}

	public static class ArrayCompare implements Compare {

		Object[] m_array;
		Comparison m_comparison;

		public ArrayCompare(Object[] anArray, Comparison aComparison) {
			m_array = anArray;
			m_comparison = aComparison;
		}

		public int doCompare(int v1, int v2) {
			return m_comparison.perform(m_array[v1], m_array[v2]);
		}

	}

	public static class StringArrayCompare implements Compare { // Case-insensitive comparison for String arrays

		String[] m_array;

		public StringArrayCompare(String[] anArray) {
			m_array = anArray;
		}

		/**
		 * Clamps the case-insensitive difference to -1, 0 or 1 to meet the exact-match swap test;
		 * e.g. "pear" against "Apple" gives 'p' - 'a' = 15, clamped to 1, so an ascending sort
		 * swaps them.
		 */
		public int doCompare(int v1, int v2) {
			int l_compare = compareToIgnoreCase(m_array[v1], m_array[v2]);

			if( l_compare > 0 )
				return 1;
			else if ( l_compare < 0 )
				return -1;
			else
				return 0;
		}

	    /**
     	 * Compares this <code>String</code> to another <code>String</code>, ignoring
     	 * case considerations.  Two strings are considered equal ignoring case
     	 * if they are of the same length, and corresponding characters in the
     	 * two strings are equal ignoring case.
     	 *
     	 * @return	   a negative integer, zero, or a positive integer as this object
     	 *		  is less than, equal to, or greater than the specified
     	 *		  object.
     	 *
     	 * @see        java.lang.String#toUpperCase()
     	 * @see        java.lang.String#toLowerCase()
     	 */
		private static int compareToIgnoreCase(String a, String b) {
        	// Lowercases and compares characters over the shorter length, and the first difference
        	// decides; if one string is a prefix of the other, the shorter sorts first, e.g. "ab"
        	// against "ABC" gives 2 - 3 = -1. A null element makes length() throw
        	// NullPointerException.
        	int len1 = a.length();
        	int len2 = b.length();
        	int n = len1 < len2 ? len1 : len2;
        	int i = 0;
			int j = 0;

			char v2[];
			char v1[];

			v1 = new char[len1];
			v2 = new char[len2];
			int k = 0;
			int l = 0;
			a.getChars(0, len1, v1, k);
			b.getChars(0, len2, v2, l);

        	while (n-- != 0) {
        	    char c1 = Character.toLowerCase(v1[i++]);
            	char c2 = Character.toLowerCase(v2[j++]);
            	if (c1 != c2) {
                	return c1 - c2;
            	}
        	}
        	return len1 - len2;
    	}

	}

	/**
	 * Exchanges the elements at two positions; it must act on the same container the paired
	 * Compare reads.
	 */
	public static interface Swap {
		public void doSwap(int v1, int v2);
	}

	public static class VectorSwap implements Swap {

		Vector m_vector;

		public VectorSwap(Vector aVector) {
			m_vector = aVector;
		}

		public void doSwap(int v1, int v2) {
			Object temp = m_vector.elementAt(v1);
			m_vector.setElementAt(m_vector.elementAt(v2), v1);
			m_vector.setElementAt(temp, v2);
		}

	}

	public static class ArraySwap implements Swap {

		Object[] m_array;

		public ArraySwap(Object[] anArray) {
			m_array = anArray;
		}

		public void doSwap(int v1, int v2) {
			Object temp = m_array[v1];
			m_array[v1] = m_array[v2];
			m_array[v2] = temp;
		}

	}

	public static class StringArraySwap implements Swap {

		String[] m_array;

		public StringArraySwap(String[] anArray) {
			m_array = anArray;
		}

		public void doSwap(int v1, int v2) {
			String temp = m_array[v1];
			m_array[v1] = m_array[v2];
			m_array[v2] = temp;
		}

	}

	/**
	 * Each overload builds its Compare and Swap over one container, so the sort reorders that
	 * container in place; the Vector is sorted over the size it has at call time.
	 */
	public static void quicksort(Vector aVector, boolean inAscendingOrder, Comparison aComparison) {
		quicksort(aVector.size(), inAscendingOrder, new VectorCompare(aVector, aComparison), new VectorSwap(aVector));
	}

	public static void quicksort(Object[] anArray, boolean inAscendingOrder, Comparison aComparison) {
		quicksort(anArray.length, inAscendingOrder, new ArrayCompare(anArray, aComparison), new ArraySwap(anArray));
	}

	public static void quicksort(String[] anArray, boolean inAscendingOrder) {
		quicksort(anArray.length, inAscendingOrder, new StringArrayCompare(anArray), new StringArraySwap(anArray));
	}

	public static void quicksort(int aVectorSize, boolean inAscendingOrder, Compare aCompare, Swap aSwap) {
		// Comb sort: each pass compares elements a gap apart and the gap
		// shrinks by 8/11 per pass; gaps of 9 and 10 are replaced by 11.
		// Passes continue until the gap is 1 and nothing was swapped.

		int sort_order = inAscendingOrder ? 1 : -1;
		int gap = aVectorSize;
		int swapped;

		do {
			// Shrinking the gap by 8/11, 20 elements give gaps 14, 10 raised to 11, 8, 5, 3, 2, 1,
			// then 0 raised to 1 for every later pass; integer division can reach 0, hence the
			// case that forces 1.
			gap = gap * 8 / 11;
			switch (gap) {
				case 0:
					gap = 1;
					break;
				case 9:
				case 10:
					gap = 11;
					break;
				default:
					break;
			}

			// The counter is reset every pass, and the loop ends only after a pass at gap 1 with
			// no swaps, which means every adjacent pair is already in order.
			swapped = 0;
			// Keeping v1 below size minus gap keeps v2 in range; with 0 or 1 elements the limit is
			// at most 0, so no comparison runs and the loop stops after one pass.
			int limit = aVectorSize - gap;
			for (int v1 = 0; v1 < limit; v1++) {
				int v2 = v1 + gap;
				// With sort_order 1 a pair is swapped when the earlier element compares greater,
				// with -1 when it compares less; equal elements stay put.
				if (aCompare.doCompare(v1, v2) == sort_order) {
					aSwap.doSwap(v1, v2);
					swapped++;
				}
			}
		} while (swapped != 0 || gap > 1);
	}

	/**
	 * Demo that fills 1000 random ten-character strings, prints them, sorts them ascending
	 * ignoring case, and prints them again.
	 */
	public static void main(String[] argv) {
		final int SIZE = 1000;

		String[] l_strings = new String[SIZE];
		for (int i = 0; i < l_strings.length; i++) {
			StringBuffer l_buffer = new StringBuffer();

			for (int j = 0; j < 10; j++)
				l_buffer.append((char) (65 + (Math.random() * 2 * 26)));
			l_strings[i] = l_buffer.toString(); ;
		}

		for (int i = 0; i < l_strings.length; i++)
			System.out.print(l_strings[i] + " ");

		Sort.quicksort(l_strings, true);
		System.out.println("\n\n*****************************************\n");

		for (int i = 0; i < l_strings.length; i++)
			System.out.print(l_strings[i] + " ");

	}
}
