/*
 * Exercises ToParsableString.toParsableString on a wide range of values and prints each result for
 * a reader to check by eye; nothing is asserted. main builds each input and passes it with a label
 * to test, which prints the label and the formatted string. Inputs cover strings with each newline
 * style, Date, every primitive array type, Vector and Hashtable. The nested classes supply objects
 * that lack toParsableString, define it, override it or only inherit it. ComplexObject nests all
 * of these and formats each field through ToParsableString again in its own toParsableString.
 */
package pvcs.util.test;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.i18n.S;
import pvcs.util.ToParsableString;

/**
 * Tests the various PVCS 'parsability' classes and interfaces.
 */
public class Parsable {
	public static void main(String [] args) {
		// null
		try {
			// The label expects a NullPointerException for null. Catching it prints the trace and
			// lets the remaining cases run, while any other exception type would end main here.
			test("null, should generate exception", null);
		} catch (NullPointerException e) { e.printStackTrace(); }
		
		// Unix newlines.
		
		test("String \"foo\"", "foo");
		// The empty string comes first. The newline cases after it place the break alone, between
		// words, at the end, doubled, before a trailing space and at the start.
		test("String \"\"", "");
		test("String \"\\n\"", "\n");
		test("String \"foo\\nbar\"", "foo\nbar");
		test("String \"foo\\n\"", "foo\n");
		test("String \"foo\\n\\n\"", "foo\n\n");
		test("String \"foo\\n \"", "foo\n ");
		test("String \"\\nfoo bar\"", "\nfoo bar");
		
		// Macintosh newlines.
		
		test("String \"\\r\"", "\r");
		// These are the same placements as the Unix group, with a lone carriage return as the
		// break.
		test("String \"foo\\rbar\"", "foo\rbar");
		test("String \"foo\\r\"", "foo\r");
		test("String \"foo\\r\\r\"", "foo\r\r");
		test("String \"foo\\r \"", "foo\r ");
		test("String \"\\rfoo bar\"", "\rfoo bar");

		// DOS newlines.
		
		test("String \"\\r\\n\"", "\r\n");
		// These are the same placements again with the CR LF pair, where each break is two
		// characters long.
		test("String \"foo\\r\\nbar\"", "foo\r\nbar");
		test("String \"foo\\r\\n\"", "foo\r\n");
		test("String \"foo\\r\\n\\r\\n\"", "foo\r\n\r\n");
		test("String \"foo\\r\\n \"", "foo\r\n ");
		test("String \"\\r\\nfoo bar\"", "\r\nfoo bar");
		
		// longer multi-line text
		
		test("String \"General Kenobi, ...\"",
			"General Kenobi, years ago you served my father in the\n" +
		    "Clone Wars. Now he begs you to help him in his\n" +
		    "struggle against the Empire. I regret that I am\n" +
		    "unable to present my father's request to you in\n" +
		    "person, but my ship has fallen under attack and I'm\n" +
		    "afraid my mission to bring you to Alderan has failed.\n" +
		    "I have placed information vital to the survival of\n" +
		    "the Rebellion into the memory systems of this R2\n" +
		    "unit. My father will know how to retrieve it. You\n" +
		    "must see this droid safely delivered to him on\n" +
		    "Alderan. This is our most desperate hour. Help me\n" + 
		    "Obi-Wan Kenobi. You're my only hope...");
		    
		// Date
	
		test("Date(0)", new Date(0));
		// Date(0) is the epoch. This one is a fixed later instant given in milliseconds.
		test("Date(930962025593L)", new Date(930962025593L));
		
		// primitive array types
		
		test("boolean[false, true]", new boolean[] {false, true});
		// Each primitive array type is tried with contents and then empty, so the empty form is
		// covered for all eight types.
		test("boolean[]", new boolean[] {});
		
		test("char['a', '\\u03c9']", new char[] {'a', 'ω'});
		test("char[]", new char[] {});
		
		// The integral cases use both extremes of each type, so the sign and the full width both
		// show in the output.
		test("byte[...]", new byte[] {Byte.MIN_VALUE, Byte.MAX_VALUE});
		test("byte[]", new byte[] {});
		
		test("short[...]", new short[] {Short.MIN_VALUE, Short.MAX_VALUE});
		test("short[]", new short[] {});
		
		test("int[...]", new int[] {Integer.MIN_VALUE, Integer.MAX_VALUE});
		test("int[]", new int[] {});

		test("long[...]", new long[] {Long.MIN_VALUE, Long.MAX_VALUE});
		test("long[]", new long[] {});
		
		// Float.MIN_VALUE and Double.MIN_VALUE are the smallest positive values, not the most
		// negative ones. These two cases therefore pair a tiny magnitude with a huge one rather
		// than testing the sign.
		test("float[...]", new float[] {Float.MIN_VALUE, Float.MAX_VALUE});
		test("float[]", new float[] {});
		
		test("double[...]", new double[] {Double.MIN_VALUE, Double.MAX_VALUE});
		test("double[]", new double[] {});

		// some strings and things
		
		test("String[\"foo\", \"bar\"]", new String[] {"foo", "bar"});
		test("String[]", new String[] {} );
		// The elements carry newlines at either end, plus one empty element, to show how embedded
		// breaks appear inside a list.
		test("String[\"foo\\n\", \"\", \"\\nbar\"]", new String[] {"foo\n", "", "\nbar"});
		
		// vectors
		
		Vector vector = new Vector();
		// One Vector is reused: it is filled, printed, emptied and refilled, so each test call
		// sees only the contents present at that moment.
		vector.addElement("foo");
		vector.addElement("bar");
		test("Vector(\"foo\", \"bar\")", vector);
		vector.removeAllElements();
		test("Vector()", vector);
		vector.addElement("\nfoo");
		// This mixes a non-String element with strings that have leading, inner and trailing
		// newlines and non-ASCII letters.
		vector.addElement(new Integer(2));
		vector.addElement("bar\nbαω\n");
		test("Vector(\"\\nfoo\", Integer(2), \"bar\\nb\\u03b1\\u03c9\\n\")", vector);
		vector.removeAllElements();
		
		// hashtables
		
		Hashtable htable = new Hashtable();
		// Hashtable iteration follows hashing, not insertion, so the printed pairs may not appear
		// in the order the label lists them.
		htable.put(new Integer(2), "foo");
		htable.put("bar", new Integer(3));
		test("Hashtable(Integer(2) -> \"foo\", \"bar\" -> Integer(3))", htable);
		htable.clear();
		test("Hashtable()", htable);
		
		// fancy hashtable, includes array types as keys and values
		
		htable.put(new boolean[] {false}, new Date(1234) );
		// Arrays used as keys hash by identity, so each new array is a separate key. The values
		// mix a Date and an empty double array.
		htable.put(new String[] {"foo\r", "\rbar"}, new double[] {} );
		test("Hashtable(boolean[false] -> Date(1234), String[\"foo\\r\", \"\\rbar\"] -> double[])", htable);
		htable.clear();
		
		// stuff that implements java.lang.Object only; normal toString()
		// will be used
		
		test("ObjectThatDoesntImplementParsable(\"foo\", \"\")", 
			new ObjectThatDoesntImplementParsable("foo", ""));
		// finalString is appended after the closing quote in toString, so these cases test breaks
		// that come from toString output rather than from a String input.
		test("ObjectThatDoesntImplementParsable(\"foo\", \"\\n\")", 
			new ObjectThatDoesntImplementParsable("foo", "\n"));
		test("ObjectThatDoesntImplementParsable(\"foo\", \"\\r\")", 
			new ObjectThatDoesntImplementParsable("foo", "\r"));
		test("ObjectThatDoesntImplementParsable(\"foo\", \"\\r\\n\")", 
			new ObjectThatDoesntImplementParsable("foo", "\r\n"));
			
		// stuff that implements Parsable
		
		test("ObjectThatImplementsParsable(\"foo\", \"\")",
			new ObjectThatImplementsParsable("foo", ""));
		test("ObjectThatImplementsParsable(\"foo\", \"\\n\")",
			new ObjectThatImplementsParsable("foo", "\n"));
		test("ObjectThatImplementsParsable(\"foo\", \"\\r\")",
			new ObjectThatImplementsParsable("foo", "\r"));
		test("ObjectThatImplementsParsable(\"foo\", \"\\r\\n\")",
			new ObjectThatImplementsParsable("foo", "\r\n"));
	
		// stuff that overrides Parsable.toParsableString()
		
		test("ObjectThatOverridesToParsableString(\"foo\", \"\")",
			new ObjectThatOverridesToParsableString("foo", ""));
		test("ObjectThatOverridesToParsableString(\"foo\", \"\\n\")",
			new ObjectThatOverridesToParsableString("foo", "\n"));
		test("ObjectThatOverridesToParsableString(\"foo\", \"\\r\")",
			new ObjectThatOverridesToParsableString("foo", "\r"));
		test("ObjectThatOverridesToParsableString(\"foo\", \"\\r\\n\")",
			new ObjectThatOverridesToParsableString("foo", "\r\n"));
		
		// stuff that only inherits Parsable.toParsableString()
		
		test("ObjectThatInheritsToParsableString(\"foo\", \"\")",
			new ObjectThatInheritsToParsableString("foo", ""));
		test("ObjectThatInheritsToParsableString(\"foo\", \"\\n\")",
			new ObjectThatInheritsToParsableString("foo", "\n"));
		test("ObjectThatInheritsToParsableString(\"foo\", \"\\r\")",
			new ObjectThatInheritsToParsableString("foo", "\r"));
		test("ObjectThatInheritsToParsableString(\"foo\", \"\\r\\n\")",
			new ObjectThatInheritsToParsableString("foo", "\r\n"));
		
		// nested complex object mixing all of the above
		
		Vector compV = new Vector();
		compV.addElement("one");
		compV.addElement(new Integer(2));
		compV.addElement("iii");
		Vector compV2 = new Vector();
		compV2.addElement("asdf");
		Hashtable compH = new Hashtable();
		compH.put(new Integer(1), "i");
		compH.put("ii", "two");
		compH.put("three", new Integer(3));
		Hashtable compH2 = new Hashtable();
		compH2.put("qwerty", "zxcv");
		// The outer ComplexObject holds an inner one as its last field, so the inner object's
		// whole output is the value of the outer "object = " entry. The inner one passes an
		// int[][] where Object[] is declared, which is legal because int[][] is an Object[]. Its
		// last field is a bare Object with no fields of its own.
		test("complex object", new ComplexObject(
			"\nfoo\rbar\r\n",
			new Date(54321),
			new boolean[] {true},
			new char[] {'a'},
			new byte[] {0, 1},
			new short[] {-1},
			new int[] {1, 2},
			new long[] {},
			new float[] {3.1416F},
			new double[] {2.718281828},
			new Object[] {
				new ObjectThatDoesntImplementParsable("foo", ""),
				new ObjectThatImplementsParsable("bar", ""),
				new ObjectThatOverridesToParsableString("qwerty\rasdf\rjkl;", "\r"),
				new ObjectThatInheritsToParsableString("baz", "\n")
			},
			compV,
			compH,
			new ComplexObject(
				"asdf",
				new Date(0),
				new boolean[] {false},
				new char[] {'z'},
				new byte[] {-1},
				new short[] {7},
				new int[] {3},
				new long[] {9},
				new float[] {1.0F},
				new double[] {2.0},
				new int[][]{{1, 0}, {0, 1}},
				compV2,
				compH2,
				new Object()
			)
		));
	}

	/**
	 * Prints a rule, the label, a dashed rule, then the result wrapped in double quotes, so
	 * leading and trailing spaces and breaks stay visible. Any exception from the conversion
	 * passes straight up to main.
	 */
	private static void test(String label, Object object) {
		System.out.println("================================================================");
		System.out.println(label);
		System.out.println(" - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -");
		String s = ToParsableString.toParsableString(object);
		System.out.println("\"" + s + "\"");
	}
		
	/**
	 * A plain object with no toParsableString. Its toString puts finalString right after the
	 * closing quote. For example, ("foo", "\n") gives obj w/o tps: "foo" followed by a newline.
	 */
	public static class ObjectThatDoesntImplementParsable {
		private String m_myData;
		private String m_finalString;
		public ObjectThatDoesntImplementParsable(String myData, String finalString) {
			m_myData = myData;
			m_finalString = finalString;
		}
		public String getMyData() { return m_myData; }
		public String getFinalString() { return m_finalString; }
		public String toString() {
			return "obj w/o tps: \"" + getMyData() + "\"" + getFinalString();
		}
	}

	/**
	 * toParsableString gives the class name and the quoted data, then finalString. toString
	 * carries a SHOULD NEVER GET CALLED marker, so seeing that text in the output shows that
	 * toString was used in its place.
	 */
	public static class ObjectThatImplementsParsable 
		implements pvcs.util.Parsable {
		private String m_myData;
		private String m_finalString;
		public ObjectThatImplementsParsable(String myData, String finalString) {
			m_myData = myData;
			m_finalString = finalString;
		}
		public String getMyData() { return m_myData; }
		public String getFinalString() { return m_finalString; }
		public String toParsableString() {
			return "ObjectThatImplementsParsable(\"" + getMyData() + 
				"\")" + getFinalString();
		}
		public String toString() {
			return "obj w/ tps: \"" + getMyData() + 
				"\" -- SHOULD NEVER GET CALLED!!" + getFinalString();
		}
	}

	/**
	 * Overrides both methods so the output names this subclass. Its toString carries the same
	 * marker for the same check.
	 */
	public static class ObjectThatOverridesToParsableString
		extends ObjectThatImplementsParsable {
		public ObjectThatOverridesToParsableString(String myData, String finalString) {
			super(myData, finalString);
		}
		public String toParsableString() {
			return "ObjectThatOverridesToParsableString(\"" + getMyData() + 
				"\")" + getFinalString();
		}
		public String toString() {
			return "obj that overrides tps: \"" + getMyData() + 
				"\" -- SHOULD NEVER GET CALLED!!" + getFinalString();
		}			
	}
	
	/**
	 * Defines no methods, so it uses the parent's toParsableString, whose output starts with the
	 * parent's name. For example, ("foo", "\n") gives ObjectThatImplementsParsable("foo") followed
	 * by a newline, not the subclass name used in the label.
	 */
	public static class ObjectThatInheritsToParsableString
		extends ObjectThatImplementsParsable {
		public ObjectThatInheritsToParsableString(String myData, String finalString) {
			super(myData, finalString);
		}
	}
	
	/**
	 * Holds one field of each kind tested above. It formats every field through the same static
	 * ToParsableString call used at top level, so nested values go through the same path.
	 */
	public static class ComplexObject implements pvcs.util.Parsable {
		private String m_string;
		private Date m_date;
		private boolean[] m_booleanArray;
		private char[] m_charArray;
		private byte[] m_byteArray;
		private short[] m_shortArray;
		private int[] m_intArray;
		private long[] m_longArray;
		private float[] m_floatArray;
		private double[] m_doubleArray;
		/**
		 * Declared as Object[], so it also accepts arrays of arrays such as the int[][] passed in
		 * main.
		 */
		private Object[] m_objectArray;
		private Vector m_vector;
		private Hashtable m_hashtable;
		private Object m_object;

		public ComplexObject(
			String string,
			Date date,
			boolean[] booleanArray,
			char[] charArray,
			byte[] byteArray,
			short[] shortArray,
			int[] intArray,
			long[] longArray,
			float[] floatArray,
			double[] doubleArray,
			Object[] objectArray,
			Vector vector,
			Hashtable hashtable,
			Object object
		) {
			// References are stored without copying, so this object shares the arrays, Vector and
			// Hashtable that main built.
			m_string = string;
			m_date = date;
			m_booleanArray = booleanArray;
			m_charArray = charArray;
			m_byteArray = byteArray;
			m_shortArray = shortArray;
			m_intArray = intArray;
			m_longArray = longArray;
			m_floatArray = floatArray;
			m_doubleArray = doubleArray;
			m_objectArray = objectArray;
			m_vector = vector;
			m_hashtable = hashtable;
			m_object = object;
		}
			
		/**
		 * Builds one "name = value" entry per field in declaration order, with S.CR appended after
		 * every entry except the last. For example, the string field yields "string = " followed
		 * by the formatted m_string.
		 */
		public String toParsableString() {
			StringBuffer sb = new StringBuffer();
			sb.append("string = " + 		ToParsableString.toParsableString(m_string)); sb.append(S.CR);
			sb.append("date = " + 			ToParsableString.toParsableString(m_date)); sb.append(S.CR);
			sb.append("booleanArray = " + 	ToParsableString.toParsableString(m_booleanArray)); sb.append(S.CR);
			sb.append("charArray = " + 		ToParsableString.toParsableString(m_charArray)); sb.append(S.CR);
			sb.append("byteArray = " + 		ToParsableString.toParsableString(m_byteArray)); sb.append(S.CR);
			sb.append("shortArray = " + 	ToParsableString.toParsableString(m_shortArray)); sb.append(S.CR);
			sb.append("intArray = " + 		ToParsableString.toParsableString(m_intArray)); sb.append(S.CR);
			sb.append("longArray = " + 		ToParsableString.toParsableString(m_longArray)); sb.append(S.CR);
			sb.append("floatArray = " + 	ToParsableString.toParsableString(m_floatArray)); sb.append(S.CR);
			sb.append("doubleArray = " + 	ToParsableString.toParsableString(m_doubleArray)); sb.append(S.CR);
			sb.append("objectArray = " + 	ToParsableString.toParsableString(m_objectArray)); sb.append(S.CR);
			sb.append("vector = " + 		ToParsableString.toParsableString(m_vector)); sb.append(S.CR);
			sb.append("hashtable = " + 		ToParsableString.toParsableString(m_hashtable)); sb.append(S.CR);
			sb.append("object = " + 		ToParsableString.toParsableString(m_object));
			return sb.toString();
		}
	}
}
