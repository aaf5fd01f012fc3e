package pvcs.io;

import java.io.IOException;

/**
 * Interface to a stream for communications, which may use either
 * Java Object Serialization or an XML-based mechanism.
 * 
 * Classes that have handlers are available in XML;
 * other information in the stream uses Java serialization.
 */
public interface CommOutputStream
{

	/**
	 * Marshals an object to the stream.
	 *
	 * @param obj the object to write
	 */
	public void writeObject(Object obj)
		throws IOException;

	/**
	 * Flushes this output stream and ensures
	 * that any buffered output bytes are written out.
	 *
	 * @exception  IOException  if an I/O error occurs.
	 */
	public void flush()
		throws IOException;

	/**
	 * Explicitly closes this stream.
	 * 
	 * @exception IOException if some kind of I/O error
	 *     has been detected
	 */
	public void close()
		throws IOException;
}
