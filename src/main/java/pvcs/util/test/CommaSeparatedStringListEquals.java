/*
 * Prints seven CommaSeparatedStringList instances, then the equals result for every ordered pair,
 * covering a shared instance, equal content, a longer list, an empty Vector, an empty string and a
 * null Vector.
 */
package pvcs.util.test;

import java.util.Vector;

import pvcs.util.CommaSeparatedStringList;

public class CommaSeparatedStringListEquals
{
	public static void main(String[] argArray)
	{
		Vector v = new Vector();
		v.addElement("two");
		v.addElement("three");
		v.addElement("five");

		Vector v1 = new Vector();
		v1.addElement("two");
		v1.addElement("three");
		v1.addElement("five");

		Vector v2 = new Vector();
		v2.addElement("two");
		v2.addElement("three");
		v2.addElement("five");
		v2.addElement("seven");

		Vector v3 = new Vector();
		Vector v4 = null;

		CommaSeparatedStringList[] c = new CommaSeparatedStringList[7];
		c[0] = new CommaSeparatedStringList(v);
		c[1] = c[0];	// same instance
		c[2] = new CommaSeparatedStringList(v1);
		c[3] = new CommaSeparatedStringList(v2);
		c[4] = new CommaSeparatedStringList(v3);
		c[5] = new CommaSeparatedStringList("");
		// c[6] is built from a null Vector reference.
		c[6] = new CommaSeparatedStringList(v4);

		for (int i = 0; i < c.length; i++)
			System.out.println("test[" + i + "] = " + c[i]);
		// Each instance is compared with all seven, itself included, giving 49 lines.
		for (int i = 0; i < c.length; i++)
			for (int j = 0; j < c.length; j++)
			{
				System.out.println("test[" + i + "].equals(test[" + j + "]) = " 
					+ c[i].equals(c[j]));
			}
	}
}
