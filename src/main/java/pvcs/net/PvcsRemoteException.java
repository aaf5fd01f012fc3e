package pvcs.net;

import pvcs.exception.PvcsRuntimeException;

/**
 * Any exception that occurs during PVCS RMI call.  This gives you a
 * unified runtime Exception to catch, and it contains the original
 * exception (getRemoteException).
 */
public class PvcsRemoteException extends PvcsRuntimeException {
  protected Throwable m_detail;    // nested exception

  /**
   * Construct a PvcsRemoteException with the detail of a Throwable.
   *
   * @see #getRemoteException
   */
  public PvcsRemoteException(Throwable in) {
    super(in == null? "" : in.getMessage());
    m_detail = in;
  }

  /**
   * Construct a PvcsRemoteException with the detail of a PvcsNetException.
   *
   * @see PvcsNetException
   * @see #getRemoteException
   */
  public PvcsRemoteException(PvcsNetException e) {
    super(e.getMessage());
    m_detail = e.getDetail();
  }

  /**
   * Return the detail or original Throwable that caused this exception.
   */
  public Throwable getRemoteException() {
    return m_detail;
  }
}
