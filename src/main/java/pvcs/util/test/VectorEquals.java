/*
 * Prints a 12 by 12 grid of VectorUtils.vectorEquals results over a fixed set of slots, marking
 * each pair that compares equal with =. The slots pair up cases: two nulls, one empty Vector held
 * twice, a separate empty one, a one-element Vector shared and copied, and two elements in both
 * orders.
 */
package pvcs.util.test;

import java.util.Vector;

import pvcs.util.VectorUtils;

public class VectorEquals {
	public static void main(String argv[]) {
		Vector test[] = new Vector[12];
		test[0] = null;
		test[1] = null;
		test[2] = new Vector();
		test[3] = test[2];
		test[4] = new Vector();
		test[5] = new Vector();
		test[5].addElement("one");
		test[6] = test[5];
		test[7] = new Vector();
		test[7].addElement("one");
		test[8] = new Vector();
		test[8].addElement("one"); test[8].addElement(new Integer(2));
		test[9] = test[8];
		test[10] = new Vector();
		test[10].addElement("one"); test[10].addElement(new Integer(2));
		test[11] = new Vector();
		test[11].addElement(new Integer(2)); test[11].addElement("one");
		
		// The two leading spaces leave room for the row-index column in each grid row.
		String output = "  ";
		for ( int ii = 0; ii < 12; ++ii ) {
			String col = String.valueOf(ii);
			// Pads each index to two characters, so 5 becomes " 5" and lines up with its column.
			if ( col.length() < 2 )
				col = ' ' + col;
			output += col;
			System.out.println("test[" + col + "] = " + test[ii]);
		}
		System.out.println(output);
		for ( int ii = 0; ii < 12; ++ii ) {
			String row = String.valueOf(ii);
			if ( row.length() < 2 )
				row = ' ' + row;
			for ( int jj = 0; jj < 12; ++jj ) {
				// Null slots are passed as they are. For example, row 10, column 11 compares
				// ("one", 2) with (2, "one").
				if ( VectorUtils.vectorEquals(test[ii], test[jj]) )
					row += " =";
				else
					row += "  ";
			}
			System.out.println(row);
		}
	}
}
