/*
 * Reads characters from a path through PvcsFileInputStream, decoding them with the platform
 * default charset.
 */
package pvcs.io.file;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class PvcsFileReader extends InputStreamReader
{
	public PvcsFileReader(String p_path) throws FileNotFoundException, IOException
	{
		super(new PvcsFileInputStream(p_path));
	}

	public PvcsFileReader(PvcsFile p_file) throws FileNotFoundException, IOException
	{
		super(new PvcsFileInputStream(p_file));
	}
}
