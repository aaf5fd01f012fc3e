/*
 * Keeps an ordered list of strings with an optional object attached to each position, and reads or
 * writes the strings as lines of a text file. The strings and the objects live in two vectors that
 * stay aligned by index only while entries go through addStrWithObj or loadFromFile, because
 * addStr extends the string vector alone. File errors are shown through the shared message
 * processor with localized text rather than thrown.
 */
package pvcs.util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;

public class StringList implements Serializable {
	
	/**
	 * Strings, indexed the same way as the objects in o.
	 */
	Vector v;
	Vector o;
	
	public StringList() {
		v = new Vector();
		o = new Vector();
	}
	
	
	public int count() {
		return v.size();
	}
	
	public String getStr(int aIndex){
		return (String) v.elementAt(aIndex);
	}
	
	public Object getObj(int aIndex) {
		return o.elementAt(aIndex);
	}
	
	public void setStr(int aIndex, String aString) {
		v.setElementAt(aString, aIndex);
	}
	
	public void setObj(int aIndex,Object aObj) {
		o.setElementAt(aObj,aIndex);
	}
	
	public void addStr(String aString) {
		v.addElement(aString);
	}
	
	public void addStrWithObj(String aString, Object aObj) {
		v.addElement(aString);
		o.addElement(aObj);
	}
	
	/**
	 * Replaces each string in place; the enumeration only counts off the elements while the index
	 * does the updating.
	 */
	public void toUpperCase() {
		Enumeration eStrings = v.elements();
		int index = 0;
		while (eStrings.hasMoreElements()) {
			v.setElementAt( ((String) v.elementAt(index)).toUpperCase(), index);
			eStrings.nextElement();
			index++;
		}	
	}
	
	public void toLowerCase() {
		Enumeration eStrings = v.elements();
		int index = 0;
		while (eStrings.hasMoreElements()) {
			v.setElementAt( ((String) v.elementAt(index)).toLowerCase(), index);
			eStrings.nextElement();
			index++;
		}	
	}
	
	// Return index or -1 if not found
	public int indexOf(String s) {
		
		Enumeration eStrings = v.elements();
		int index = 0;
		while (eStrings.hasMoreElements()) {
			String tmpStr = (String) eStrings.nextElement();
			// Matches exact equality only, unlike find.
			if (s.compareTo(tmpStr) == 0) {
				return index;
			}
			index++;
		}

		return -1;
	}
	
	// Check if obj is in the object list
	// Return index or -1 if not found
	
	public int indexOfObj(Object aObj) {
		
		Enumeration eObjects = o.elements();
		int index = 0;
		while (eObjects.hasMoreElements()) {
			Object tmpObj = eObjects.nextElement();
			// Compares by identity, so an equal but distinct object is not found.
			if (aObj == tmpObj) {
				return index;
			}
			index++;
		}

		return -1;
	}
	
	public int find(String s) {
		Enumeration eStrings = v.elements();
		int index = 0;
		while (eStrings.hasMoreElements()) {
			String tmpStr = (String)(eStrings.nextElement());
			// Matches a substring, so searching for "bc" returns the first element that contains
			// it, such as "abcd".
			if (tmpStr.indexOf(s) >= 0) return index;
			index++;
		}
		return -1;
	}
	
	
	public void saveToFile(String aFileName) {
		FileOutputStream l_stream = null;
		PrintWriter l_writer = null;
		try {
			l_stream = new FileOutputStream(aFileName);
		}
		catch (IOException ex) {
			MsgProcessor.getMsgProcessor().show(I18n.getStr(this,
						"ERROR_SAVING_FILE",
						"Error trying to save to file: {0}",
						aFileName),
					MsgProcessor.ERROR);
			return;
		}
		// PrintWriter records write errors instead of throwing, so only a failure to open the file
		// is reported; close flushes the lines and closes the stream.
		l_writer = new PrintWriter(l_stream);
		Enumeration eStrings = v.elements();
		int index = 0;
		while (eStrings.hasMoreElements()) {
			l_writer.println((String)(eStrings.nextElement()));
		}
		l_writer.close();
		
	}
	
		
	public void loadFromFile(String fileName) {
		// Load data from file
		DataInputStream l_stream = null;
		BufferedReader l_reader = null;
		
		String nextLine = new String();
		try {
			// The old contents are cleared only after this succeeds, so a file that cannot be
			// opened leaves the list unchanged.
			l_stream = new DataInputStream(new FileInputStream(fileName));
			l_reader = new BufferedReader( new InputStreamReader(l_stream));
			
		}
		catch (Exception e) {
			MsgProcessor.getMsgProcessor().show(I18n.getStr(this,
						"ERROR_LOADING_FILE",
						"Error trying to load from file: {0}",
						fileName),
					MsgProcessor.ERROR);
			return;
		}
		
		// remove old data
		v.removeAllElements();
		o.removeAllElements();
		
		try {
			nextLine = l_reader.readLine();
			while(nextLine != null) {				
				v.addElement(nextLine);
				// A null placeholder keeps each loaded line paired with an object slot.
				o.addElement(null);
				nextLine = l_reader.readLine();
			}
			
		}
		catch (Exception e) {
			// A read failure part way through keeps the lines already loaded.
			MsgProcessor.getMsgProcessor().show(I18n.getStr(this,
						"ERROR_READING_FILE",
						"Error trying to read from file: {0}",
						fileName),
					MsgProcessor.ERROR);
		}
	}

}  // StringList
