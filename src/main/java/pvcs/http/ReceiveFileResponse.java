/*
 * Abstract file response that can carry a CopyWorkItem, either given at construction or set later.
 * The handle-only constructor leaves the work item null.
 */
package pvcs.http;

import pvcs.workitem.CopyWorkItem;

public abstract class ReceiveFileResponse extends FileResponse {

  protected CopyWorkItem m_copyWorkItem;

  public ReceiveFileResponse(AppletCmdHandle handle) {
    super(handle);
  }

  public ReceiveFileResponse(CopyWorkItem copyWorkItem, AppletCmdHandle handle) {
    super(handle);
    m_copyWorkItem = copyWorkItem;
  }

  public CopyWorkItem getCopyWorkItem() {
    return m_copyWorkItem;
  }

  public void setCopyWorkItem(CopyWorkItem copyWorkItem) {
    m_copyWorkItem = copyWorkItem;
  }
}
