package pvcs.util;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public class ReaderUtils
{
	public static final int BUFFER_SIZE = 4096;


	/**
	 * copy the contents of the given Reader to the given Writer and close both
	 * @param reader Reader to be copied and closed
	 * @param writer Writer to which reader will be copied and then closed
	 */
	public static void copy(Reader reader, Writer writer) throws IOException
	{
		char[] buffer = new char[BUFFER_SIZE];
		int    n      = 0;
		// The first write of zero chars is harmless; the loop stops when read returns -1, and an
		// IOException skips the closing of both streams.
		while ( n != -1 )
		{
			writer.write(buffer, 0, n);
			n = reader.read(buffer, 0, BUFFER_SIZE);
		}

		reader.close();
		writer.flush();
		writer.close();
	}
}
