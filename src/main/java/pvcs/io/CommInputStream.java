package pvcs.io;

import java.io.IOException;

/**
 * Read side of the comm stream; readObject returns the next object, whichever format carried it.
 */
public interface CommInputStream
{
	Object readObject() throws IOException;

	/**
	 * Explicitly closes this stream.
	 * 
	 * @exception IOException if some kind of I/O error
	 *     has been detected
	 */
	public void close() throws IOException;
}
