package pvcs.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * A dictionary of strings, the keys of which correspond to header fields and
 * values to header values.  HttpHeader objects are meant for communicating
 * with a browser over Http.  The fromStream and toStream methods will
 * automatically do case-insensitive get and put operations against the header
 * information (inherited from TypedHashtable).
 */
public class HttpHeader extends TypedHashtable
{
    private String m_encoding;

    /**
     * Get Http header fields from a stream.  Stop reading from the stream once
     * a blank line is encountered.
     *
     * @param inStream InputStream to read from
     *
     * @return int Number of key-value fields read
     */
    public int fromStream(InputStream inStream) throws IOException
    {
        // Counts only "key: value" lines; continuation lines add to the previous value without
        // being counted.
        int count = 0;
        String line;
        String field = null;
        String value = null;
        int delim;

        // Lines are read from inStream one byte at a time, so no bytes after the header's blank
        // line are taken from the stream.
        while ((line = readHeaderLine(inStream)) != null)
        {
            // Only ": " with a space counts as a separator; "Key:value" is treated as a
            // continuation line.
            delim = line.indexOf(": ");
            if (delim != -1)
            {
                field = line.substring(0, delim);
                value = line.substring(delim + 2);  // Offset for ': '
                putString(field.toUpperCase(), value);
                count++;
            }
            else if (line.length() > 0)
            {
                // A continuation line is joined directly to the previous value with no space; if
                // it comes before any field, field is null and toUpperCase throws.
                value = value + line;
                putString(field.toUpperCase(), value);
            }
            else
            {
                // A blank line ends the header, so any body that follows is not read.
                break;
            }
        }
        return count;
    }

    /**
     * Read one line of bytes from the stream without reading past its end.
     *
     * @param inStream InputStream to read from
     *
     * @return String Line without its terminator, or null at end of stream
     */
    private String readHeaderLine(InputStream inStream) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b = inStream.read();
        if (b == -1)
        {
            return null;
        }
        while (b != -1 && b != '\n')
        {
            bytes.write(b);
            b = inStream.read();
        }
        byte[] data = bytes.toByteArray();
        int len = data.length;
        if (len > 0 && data[len - 1] == '\r')
        {
            len--;
        }
        // With no encoding set, the platform default charset is used.
        return (m_encoding != null) ? new String(data, 0, len, m_encoding) : new String(data, 0, len);
    }

    /**
     * Write HTTP header fields to a stream.
     *
     * @param outStream OutputStream to write to
     * @param newLine Flag to add a new line character
     *
     * @return int Number of fields written
     */
    public int toStream(OutputStream outStream, boolean newLine) throws IOException
    {
        int count = 0;
        OutputStreamWriter out = null;

        if (m_encoding != null)
        {
            out = new OutputStreamWriter(outStream, m_encoding);
        }
        else
        {
            out = new OutputStreamWriter(outStream);
        }

        // Auto-flush pushes each println through, so the caller does not need to flush the writer.
        PrintWriter writer = new PrintWriter(out, true);
        Enumeration keys = keys();

        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            // Keys come out upper-cased, in hashtable order rather than the order they were put
            // in.
            writer.println(key + ": " + getString(key));
            count++;
        }

        if (newLine)
        {
            // The blank line marks the end of the header for the reader.
            writer.println("");
        }
        return count;
    }

    /**
     * Set a character encoding for reading/writing header fields
     *
     * @return String Previous encoding
     */
    public String setEncoding(String newEncoding)
    {
        String originalEncoding = m_encoding;

        m_encoding = newEncoding;
        return originalEncoding;
    }

    /**
     * Coerce the key value to upper case before the base class does the put
     * operation.  The entry is now case-insensitive.
     *
     * @param key Key to associate string with.
     * @param string String data to put in the dictionary.
     *
     * @return String Previously associated string or null if there is none.
     */
    public String putString(String key, String string)
    {
    	String retval = null;
    	
    	// Null keys are ignored and give back null instead of reaching the base table.
    	if (key != null)
    		retval = super.putString(key.toUpperCase(), string);
    	
        return retval;
    }

    /**
     * Coerce the key value to upper case before the base class does the get
     * operation.  The entry is now case-insensitive.
     *
     * @param key Identifies the string to retrieve
     *
     * @return String Data associated with key
     */
    public String getString(String key)
    {
    	String retval = null;
    	
    	if (key != null)
    		retval = super.getString(key.toUpperCase());
    	
    	return retval;
    }
}
