/*
 * Abstract file request that adds only two constructors, with and without a command handle, both
 * passing straight to FileRequest.
 */
package pvcs.http;

public abstract class ReceiveFileRequest extends FileRequest {

  public ReceiveFileRequest() {
    super();
  }

  public ReceiveFileRequest(AppletCmdHandle handle) {
    super(handle);
  }
}
