package pvcs.net;

import pvcs.exception.PvcsException;

/**
 * An exception from a factory or socket, or other basic installed
 * object, used to encapsulate the Throwable of a remote exception that
 * occurs during PVCS RMI call.
 *
 * @see PvcsRemoteException
 */
public class PvcsNetException extends PvcsException {
  protected Throwable m_detail;    // nested exception

  /**
   * Construct an exception with a string message and without further
   * details.
   */
  public PvcsNetException(String message) {
    super(message);
  }

  /**
   * Construct an exception from any Throwable.
   *
   * @see #getDetail
   */
  public PvcsNetException(Throwable in) {
    super(in == null? "" : in.getMessage());
    m_detail = in;
  }

  /**
   * Construct an exception from any Throwable, with a string message
   *
   * @see #getDetail
   */
  public PvcsNetException(String message, Throwable in) {
    super(message);
    m_detail = in;
  }

  /**
   * Returns the detail or original Throwable of a remote exception.
   *
   * @see PvcsRemoteException
   */
  public Throwable getDetail() {
    return m_detail;
  }
}
