package pvcs.io;

import java.io.IOException;

/**
 * Classes which implement this interface are used to
 * read and write objects of another class to or from
 * a stream.
 */
public interface CommClassHandler
{
	/**
	 * Name of a type field; nothing in this interface reads it, so any use lies with implementers.
	 */
	public static final String TYPE_FLD = "type";
	
	/**
	 * Returns the element tag this handler writes and expects to read back.
	 */
	String getTag();

	/**
	 * Reads back an object.
	 * @param in the stream to read from
	 * @return the object read from the stream.
	 */
	Object read(CommInputStreamReader in) throws IOException;

	/**
	 * Writes an object to a stream.
	 * 
	 * @param obj the object to write
	 * @param os the stream to write to.
	 */
	void write(Object obj, CommOutputStreamWriter os) throws IOException;
}
