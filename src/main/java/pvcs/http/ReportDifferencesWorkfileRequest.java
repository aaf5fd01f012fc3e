/*
 * Request for the reportdifferences command: a file request plus the client's CopyWorkItem. equals
 * compares that copy after the parent's checks, and toString wraps the parent's text along with
 * it.
 */
package pvcs.http;

import pvcs.util.EqualityTester;
import pvcs.workitem.CopyWorkItem;

public class ReportDifferencesWorkfileRequest extends FileRequest {

  public static final String CMDNAME = "reportdifferences";

  protected CopyWorkItem m_clientCopy;

  /**
   * Leaves the client copy and the handle unset. The comm handler builds the request this way and
   * then fills it in from the stream.
   */
  public ReportDifferencesWorkfileRequest() {
  }

  public ReportDifferencesWorkfileRequest(AppletCmdHandle handle) {
    super(handle);
  }

  public CopyWorkItem getClientCopy() {
    return m_clientCopy;
  }

  public void setClientCopy(CopyWorkItem copy) {
    m_clientCopy = copy;
  }

  public String getCommandName() {
    return CMDNAME;
  }

    public String toString() {
    return "ReportDifferencesWorkfileRequest(" +
        super.toString() + ",\n" + 
        "clientCopy = " + m_clientCopy + ")";
  }

  public boolean equals(Object o) {
    if (!super.equals(o))
      return false;
    // This cast relies on super.equals having returned true. The client copy is then the only
    // field this class adds to the comparison.
    ReportDifferencesWorkfileRequest req = (ReportDifferencesWorkfileRequest) o;

    return 
        EqualityTester.equals(m_clientCopy, req.m_clientCopy);
  }
}
