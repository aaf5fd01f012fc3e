/*
 * Converts a SimpleLockInfo to and from a "LockInfo" element holding its path, new revision and
 * description as string fields, written and read in that same order.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class SimpleLockInfoCommHandler implements CommClassHandler
{
  public static final String TAG = "LockInfo";
  public static final String PATH = "path";
  public static final String NEWREV = "newrev";
  public static final String DESC = "desc";

  public String getTag ()
  {
    return TAG;
  }

  public Object read (CommInputStreamReader is) throws IOException
  {
    is.startElement (TAG);

    String path = is.readStringField (PATH);
    String newRev = is.readStringField (NEWREV);
    String desc = is.readStringField (DESC);

    // The constructor takes revision, description and path, so the fields read in path-first order
    // are rearranged here.
    SimpleLockInfo info = new SimpleLockInfo (newRev, desc, path);

    is.endElement (TAG);

    return info;
  }

  public void write (Object obj, CommOutputStreamWriter os) throws IOException
  {
    SimpleLockInfo info = (SimpleLockInfo) obj;

    os.startElement (TAG);

    os.writeField (PATH, info.getPath ());
    os.writeField (NEWREV, info.getRev ());
    os.writeField (DESC, info.getDescription ());

    os.endElement (TAG);
  }
}
