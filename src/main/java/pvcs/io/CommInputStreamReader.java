package pvcs.io;

import java.io.IOException;
import java.util.Date;

/**
 * Field-level reading for handlers. Field reads must follow the order in which the matching writer
 * wrote them.
 */
public interface CommInputStreamReader extends CommInputStream
{

	/**
	 * Reads the tag of the next object in the stream.
	 * If no tag is present, returns null.
	 * See also {@link #readObject(String) readObject(String)}.
	 *
	 * @return The tag of the next object in the stream, or null if no tag is present.
	 * @throws IOException if there is some kind of I/O error reading the stream.
	 */
	String readTag() throws IOException;

	/**
	 * Reads an object from the stream, consuming the next tag.
	 *
	 * @param tag the required tag for the next object.  See {@link #readTag() readTag()}.
	 * @return the object read from the stream, whose tag was specified.
	 *
	 * @throws UnregisteredClassException If no handler has been defined
	 *     which can un-marshall an object with the specified tag from stream data.
	 * @throws IOException if there is some kind of I/O error reading the stream.
	 */
	Object readObject(String tag) throws IOException;

	/**
	 * Reads the next element from the stream and checks it is the one we expect
	 * to find.
	 * <P>
	 * If the element is optional, use 
	 * {@link #startOptionalElement(String) startOptionalElement(tag)}.
	 * 
	 * @param tag the name of the element we expect to find
	 * @exception IOException if there is a format error, or I/O problem starting the new element.
	 * @see #readTag()
	 * @see #readObject(String)
	 * @see #startOptionalElement(String)
	 */
	void startElement(String tag) throws IOException;

	
	/**
	 * Reads the next element from the stream if it is the one expected.
	 * If it is not, nothing is read.  Otherwise, it behaves
	 * as {@link #startElement(String) startElement}.
	 * 
	 * @param tag the name of the optional element we probe for.
	 * @return true if we found it, false if not.
	 * @exception IOException if there is a format error, or I/O problem starting the new element.
	 */
	public boolean startOptionalElement(String tag) throws IOException;
	
	/**
	 * Ends an element.
	 * 
	 * @param tag the name of the element to end
	 * @exception IOException if there is some I/O failure ending the element
	 */
	void endElement(String tag) throws IOException;

	/**
	 * Reads a Java boolean from the stream. 
	 * 
	 * @param name the name of the primitive field
	 * @return the value of the field.
	 */
	boolean readBoolField(String name) throws IOException;
	
	/**
	 * Reads a Java Date from the stream. 
	 * 
	 * @param name the name of the primitive field
	 * @return the value of the field.
	 */
	public Date readDateField(String name) throws IOException;
	
	/**
	 * Reads a Java int from the stream. 
	 * 
	 * @param name the name of the primitive field
	 * @return the value of the field.
	 */
	int readIntField(String name) throws IOException;

	/**
	 * Reads a Java long from the stream.  
	 * 
	 * @param name the name of the primitive field
	 * @return the value of the field.
	 */
	long readPrimitiveLongField(String name) throws IOException;

	/**
	 * Reads a Java Integer from the stream.
	 *
	 * @param name the name of the Integer field.
	 * @return the Integer field value, or null if no value is recorded
	 *     in the stream.
	 */
	Integer readIntegerField(String name) throws IOException;

	/**
	 * Reads a Java Long from the stream.
	 * 
	 * @param name the name of the field to read
	 * @return the Long field value, or null if no value is recorded
	 *     in the stream.
	 */
	Long readLongField(String name) throws IOException;

	/**
	 * Reads a String from the stream.
	 * For text whose whitespace matters, use readCDATAField().
	 *
	 * @param name the name of the field to read
	 * @return the value of the String field, which may be empty or null.
	 */
	String readStringField(String name) throws IOException;
	
	/**
	 * Reads an array field from the stream.
	 *
	 * @param name the name of the field to read
	 * @return the value of the array field.
	 */
	Object readArrayField(String name) throws IOException;
	

	/**
	 * Reads character data from an XML CDATA element, or a String stored
	 * in native <code>java.io.ObjectOutputStream</code> format.
	 * 
	 * @param fieldName the field name.
	 */
	public String readCDATAField(String fieldName)
		throws IOException;

}
