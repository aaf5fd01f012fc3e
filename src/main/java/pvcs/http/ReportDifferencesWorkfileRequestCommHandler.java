/*
 * Converts a ReportDifferencesWorkfileRequest to and from a Diff element. Both directions handle
 * the simple fields first, then the clientCopy object, then the remaining object fields, using the
 * helpers inherited from FileRequestCommHandler.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;
import pvcs.workitem.CopyWorkItem;

public class ReportDifferencesWorkfileRequestCommHandler extends FileRequestCommHandler {

  public static final String TAG = "Diff";

  public ReportDifferencesWorkfileRequestCommHandler() {
  }

  public String getTag() {
    return TAG;
  }

  public Object read(CommInputStreamReader input)
        throws IOException {

    input.startElement(TAG);
    ReportDifferencesWorkfileRequest diff = new ReportDifferencesWorkfileRequest();
    // The read order mirrors write exactly: simple fields, then clientCopy, then the object
    // fields.
    readSimpleFields(diff, input);
    // This cast throws ClassCastException if the clientCopy slot holds any object that is not a
    // CopyWorkItem.
    CopyWorkItem copy = (CopyWorkItem) input.readObject("clientCopy");
    diff.setClientCopy(copy);
    readObjectFields(diff, input);
    input.endElement(TAG);
    return diff;
  }

  public void write(Object o, CommOutputStreamWriter output)
        throws IOException {

    ReportDifferencesWorkfileRequest diff = (ReportDifferencesWorkfileRequest) o;
    output.startElement(TAG);

    writeSimpleFields(diff, output);

    output.writeObject("clientCopy", diff.getClientCopy());
    writeObjectFields(diff, output);

    output.endElement(TAG);

  }
}
