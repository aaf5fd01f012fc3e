/*
 * Writes a SendFileRequest as a "Chunk" element: command name, base-class fields, the byte count
 * and, when there are bytes, the data as a CDATA field. read rebuilds the request and fills its
 * bytes through readData.
 */
package pvcs.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;
import pvcs.util.XmlDataStringConverter;

public class SendFileRequestCommHandler extends FileRequestCommHandler
{
  public static final String TAG = "Chunk";
  public static final String FLD_CMD = "cmd";
  public static final String FLD_CT = "size";
  public static final String FLD_DATA = "data";

  public String getTag ()
  {
    return TAG;
  }

  public Object read (CommInputStreamReader input) throws IOException
  {
    String str;

    input.startElement (TAG);

    str = input.readStringField (FLD_CMD);

    // Built uncompressed so readData takes the plain branch and copies the decoded CDATA stream as
    // is.
    SendFileRequest sfr = new SendFileRequest (str, false); // SendFileRequest is always uncompressed

    readSimpleFields (sfr, input);

    int size = input.readIntField (FLD_CT);

    readObjectFields (sfr, input);

    // A count of -1 leaves the bytes null, 0 gives an empty array, and only a positive count has a
    // data field to read.
    if (size > 0)
    {
      str = input.readCDATAField (FLD_DATA);

      InputStream is = XmlDataStringConverter.toInputStream (str);

      sfr.readData (is, size);
    }
    else if (size == 0)
    {
      sfr.setFilebytes (new byte[0]);
    }

    input.endElement (TAG);

    return sfr;
  }

  public void write (Object obj, CommOutputStreamWriter output) throws IOException
  {
    SendFileRequest sfr = (SendFileRequest) obj;

    output.startElement (TAG);

    writeSimpleFields (sfr, output);

    output.writeField (FLD_CMD, sfr.getCommandName ());

    byte[] input = sfr.getFilebytes ();
    // -1 stands for null bytes, so read can tell null from an empty array.
    int size = (input == null) ? -1 : input.length;

    output.writeField (FLD_CT, size);

    writeObjectFields (sfr, output);

    if (size > 0)
    {
      ByteArrayInputStream is = new ByteArrayInputStream (input);
      output.writeCDATAField (FLD_DATA, is);
      is.close ();
    }

    output.endElement (TAG);
  }
}
