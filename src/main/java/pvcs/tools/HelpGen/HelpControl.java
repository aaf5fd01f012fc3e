package pvcs.tools.HelpGen;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.OrderedSet;
import com.objectspace.jgl.OrderedSetIterator;

import java.io.IOException;
import java.io.Writer;

import pvcs.util.FastString;
import pvcs.util.HTMLSpecialChars;

/**
 * This class is responsible for collecting all the @controlhelp assignments
 * and producing a property type file that has all the info in it, all
 * alphabetized.
 */

public class HelpControl {

	// System property for newline characters.
	private final static String ENDL = System.getProperty("line.separator");

	// Returned by the String.indexOf method.
	private final static int SUBSTRING_NOT_FOUND = -1;

	// List of help strings sorted by the property name.
	private OrderedSet m_list;

	private String m_filename;
	private String m_prefix;

	/**
	 * Creates an empty control list.
	 */
	public HelpControl( ) {
		// Strict less-than ordering; the false argument is passed to OrderedSet together with the
		// comparator.
		m_list = new OrderedSet( new LessControl(), false );
	}

	/**
	 *	Put an item in the controls list
	 *	@param key The key for this item
	 *	@param value The value of this item
	 */
	public void put( String key, String value ) {
		String newkey = "";

		// A null or empty prefix leaves the key as it is, e.g. prefix "app." and key "ok" give
		// "app.ok".
		if ( m_prefix != null && m_prefix.length() > 0 ) {
			newkey += m_prefix;
		}

		newkey += key;

		// Collapse the help text.
		value = FastString.collapse( value );

		// Duplicate detection depends on how OrderedSet.add behaves; a non-null return is treated
		// as a duplicate and only produces a warning.
		if( m_list.add( new ControlItem( newkey, value ) ) != null ) {

			// The warning names the key without the prefix.
			String s = "Duplicate Controlhelp \"" + key + "\" ignored";

			ErrorWriter.println( s, ErrorWriter.WARNING );

		}
	}

	/**
	 *	A debug print which shows each item in the list
	 */
	public void debugPrint() {
		// The set keeps the items sorted by property name.
		OrderedSetIterator iter = m_list.begin();

		while( !iter.atEnd() ) {

			ControlItem control = (ControlItem)iter.get();
			System.out.println( control.getPropName() + "=" + control.getHelpString() );
			iter.advance();
		}
	}

	/**
	 *	Output this document to a writer style object.
	 *	@param output The output destination for this document writer.
	 */
	public void outputPage( Writer output ) {
		// Not read anywhere in this method.
		String keyword = ".";

		try {

			output.write( "# Generated control help" + ENDL );

			// The set keeps the items sorted by property name.
			OrderedSetIterator iter = m_list.begin();

			while( !iter.atEnd() ) {

				ControlItem control = (ControlItem)iter.get();
				// Special characters in the help text are substituted before writing; the key is
				// written as it is.
				String s = HTMLSpecialChars.substituteSpecialChars( control.getHelpString() );
				output.write( control.getPropName() + "=" + s + ENDL );
				iter.advance();

			}

			output.flush();
		}
		catch ( IOException e ) {
			// The exception is printed and the output is left partly written.
			System.err.print(e);
		}
	}

	/**
	 * Set the prefix string.
	 */

	public void setPrefix( String prefix ) {
		m_prefix = prefix;
	}

	/**
	 * Set the output filename.
	 */

	public void setFilename( String filename ) {
		m_filename = filename;
	}

	/**
	 * LessControl
	 * Function object to help with alphabetizing the control list.
	 */
	class LessControl implements BinaryPredicate {
		public boolean execute( Object o1, Object o2 ) {
			// Sorting compares names by String.compareTo, so upper-case letters sort before
			// lower-case ones.
			return ( ((ControlItem)o1).getPropName().compareTo( ((ControlItem)o2).getPropName() ) < 0 );
		}
	}


	/**
	 *	ControlItem
	 *	Data structure to help with storing control info
	 */
	class ControlItem {

		private String m_propName;
		private String m_helpString;

		public ControlItem( String propName, String helpString ) {
			// The copies keep the item's own String instances.
			m_propName = new String( propName );
			m_helpString = new String( helpString );
		}

		public String getPropName() {
			return m_propName;
		}

		public String getHelpString() {
			return m_helpString;
		}

	}

}
