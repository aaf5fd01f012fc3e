/*
 * Writes characters to a path through PvcsFileOutputStream, using the platform default charset and
 * the default buffer size.
 */
package pvcs.io.file;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class PvcsFileWriter extends OutputStreamWriter
{
    public PvcsFileWriter(String p_path) throws IOException
    {
        super(new PvcsFileOutputStream(p_path));
    }

    public PvcsFileWriter(PvcsFile p_file) throws IOException
    {
        super(new PvcsFileOutputStream(p_file));
    }
}
