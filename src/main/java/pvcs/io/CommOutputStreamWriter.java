package pvcs.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Write side used by handlers. Each startElement must be matched by endElement with the same tag,
 * in nested order.
 */
public interface CommOutputStreamWriter extends CommOutputStream
{
	/**
	 * Starts a new data element for an object.
	 * 
	 * @param tag the name of the element to write
	 */
	void startElement(String tag)
		throws IOException;

	/**
	 * Ends a data element, which must already be started.
	 * 
	 * @param tag the name of the element to end
	 */
	void endElement(String tag)
		throws IOException;

	/**
	 * Marshals an object inside the current stream as the named field.
	 *
	 * @param name the name of the field to write
	 * @param obj the value of the field
	 */
	public void writeObject(String name, Object obj)
		throws IOException;


	/**
	 * Marshals a Java boolean as a field to the stream. 
	 * 
	 * @param name the name of the field to write
	 * @param value the value of the field
	 */
	public void writeField(String name, boolean value)
		throws IOException;
	/**
	 * Marshals a Java int as a field to the stream.
	 * 
	 * @param name the name of the field to write
	 * @param value the value of the field
	 */
	public void writeField(String name, int value)
		throws IOException;

	/**
	 * Marshals a Java long as a field to the stream.  
	 * 
	 * @param name the name of the field to write
	 * @param value the value of the field
	 */
	public void writeField(String name, long value)
		throws IOException;



	/**
	 * Marshals an object as a field to the stream.  
	 * 
	 * @param name the name of the field to write
	 * @param value the value of the field, or null if no value is present.
	 */
	public void writeField(String name, Object value)
		throws IOException;

	/**
	 * Marshals a String array as a field to the stream.  
	 * 
	 * @param name the name of the field to write
	 * @param value the value of the field, or null if no value is present.
	 */
	public void writeField(String name, String[] value)
		throws IOException;

	/**
	 * Sets whether or not to suppress warnings about 
	 * whitespace in text fields.
	 * 
	 * @param suppressWarnings set true to suppress the warnings.
	 * @return The old value of this flag.
	 */
	public boolean suppressWhiteSpaceWarning(boolean suppressWarnings);

	/**
	 * Writes un-parsed character data as a field, within an XML CDATA
	 * element in XML mode.
	 * 
	 * @param name the name of the field to write
	 * @param istream the input stream to copy as the value of the field.
	 * @throws IOException if the stream could not be read.
	 */
	public void writeCDATAField(String name, InputStream istream)
		throws IOException;
}
