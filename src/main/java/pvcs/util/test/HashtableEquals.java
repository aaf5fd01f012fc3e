/*
 * Builds fourteen Hashtable fixtures and prints grids showing whether
 * HashtableUtils.hashtableEquals reports each ordered pair equal, first with the two-argument form
 * and then with four combinations of the key and value case flags. Rows and columns are labelled
 * with right-aligned two-digit indices, and '=' marks an equal pair.
 */
package pvcs.util.test;

import java.util.Hashtable;

import pvcs.util.HashtableUtils;

public class HashtableEquals
{
	private static Hashtable[] c_test = new Hashtable[14];
	static
	{
		// Fixtures cover null with null, an aliased pair, and copies of entry 5 differing in key
		// case (8), value case (9), both (10), one value's type (11), or a changed value plus an
		// extra entry (12).
		c_test[0] = null;
		c_test[1] = null;
		c_test[2] = new Hashtable();
		c_test[3] = c_test[2];
		c_test[4] = new Hashtable();
		c_test[5] = new Hashtable();
		c_test[5].put("two", new Integer(2));
		c_test[5].put(new Integer(3), "three");
		c_test[6] = c_test[5];
		c_test[7] = new Hashtable();
		c_test[7].put("two", new Integer(2));
		c_test[7].put(new Integer(3), "three");
		c_test[8] = new Hashtable();
		c_test[8].put("Two", new Integer(2));
		c_test[8].put(new Integer(3), "three");
		c_test[9] = new Hashtable();
		c_test[9].put("two", new Integer(2));
		c_test[9].put(new Integer(3), "Three");
		c_test[10] = new Hashtable();
		c_test[10].put("Two", new Integer(2));
		c_test[10].put(new Integer(3), "Three");
		c_test[11] = new Hashtable();
		c_test[11].put("two", new Integer(2));
		c_test[11].put(new Integer(3), new Integer(2));
		c_test[12] = new Hashtable();
		c_test[12].put("two", "II");
		c_test[12].put(new Integer(3), "three");
		c_test[12].put("v", new Integer(5));
		c_test[13] = new Hashtable();
		c_test[13].put("twO", new Integer(2));
	}

	public static void main(String[] argArray)
	{
		for (int i = 0; i < c_test.length; i++)
		{
			String s = String.valueOf(i);
			// Pads single-digit indices to two characters so rows line up with the header.
			if (s.length() < 2)
				s = ' ' + s;
			System.out.println("test[" + s + "] = " + c_test[i]);
		}

		testOneEqualsCase(true, false, false);
		testOneEqualsCase(false, false, false);
		testOneEqualsCase(false, true, false);
		testOneEqualsCase(false, false, true);
		testOneEqualsCase(false, true, true);
	}
	private static void testOneEqualsCase(boolean simple, boolean caseKeys, boolean caseValues)
	{
		String s = "\nequals(";
		if (!simple)
			s += "ignoreCaseKeys = " + caseKeys + ", ignoreCaseValues = " + caseValues;
		s += "):";
		System.out.println(s);

		s = "  ";
		for (int i = 0; i < c_test.length; i++)
		{
			String s0 = String.valueOf(i);
			if (s0.length() < 2)
				s0 = ' ' + s0;
			s += s0;
		}
		System.out.println(s);

		for (int i = 0; i < c_test.length; i++)
		{
			String s0 = String.valueOf(i);
			if (s0.length() < 2)
				s0 = ' ' + s0;
			for (int j = 0; j < c_test.length; j++)
			{
				// Each cell is two characters wide, matching the two-digit column labels.
				if (simple)
				{
					if (HashtableUtils.hashtableEquals(c_test[i], c_test[j]))
						s0 += " =";
					else
						s0 += "  ";
				}
				else
				{
					if (HashtableUtils.hashtableEquals(c_test[i], c_test[j], caseKeys, caseValues))
						s0 += " =";
					else
						s0 += "  ";
				}
			}
			System.out.println(s0);
		}
	}
}
