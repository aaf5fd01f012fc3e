/*
 * Converts a ping response to and from an empty PingResponse element. No fields are carried, so
 * read builds a fresh PingCmdResponse after matching the opening and closing tags.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class PingCmdRespCommHandler implements CommClassHandler{

  public static final String TAG = "PingResponse";

  public PingCmdRespCommHandler() {
  }


  public String getTag() {
    return TAG;
  }

  public Object read(CommInputStreamReader input)
        throws IOException {
    input.startElement(TAG);
    input.endElement(TAG);
    return new PingCmdResponse();
  }

  /**
   * The object argument is never read, since the element has no content.
   */
  public void write(Object o, CommOutputStreamWriter output)
        throws IOException {
    output.startElement(TAG);
    output.endElement(TAG);
  }


}
